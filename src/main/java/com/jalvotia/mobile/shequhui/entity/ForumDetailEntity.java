/*
 * Carries a flat set of text values and one nested list of ForumUserEntity objects through Java
 * serialization. Each of the 23 String fields and the list has a getter and setter that store or
 * return the value exactly as given, with no parsing, checks or copying. No field has an
 * initializer, so every value reads as null until its setter runs. Callers must null-check before
 * they parse a value or iterate the list.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

public class ForumDetailEntity implements Serializable {

    /**
     * Fixed stream identifier that deserialization checks, so changing it makes bytes written
     * under the old value fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -20717254787736426L;
    private String hid;
    private String cname;
    /**
     * Each time appears twice, once as this text field and once as a matching *_stamp field below.
     * The setters are independent, so nothing keeps a pair in agreement, and a caller that sets
     * one must also set the other.
     */
    private String reg_starttime;
    private String reg_endtime;
    private String deadline_time;
    private String now_time;
    /**
     * Stamps are kept as String rather than long, so comparing them needs Long.parseLong first.
     * Comparing the strings themselves would put "9" after "10".
     */
    private String reg_starttime_stamp;
    private String reg_endtime_stamp;
    private String initial_time_stamp;
    private String deadline_time_stamp;
    /**
     * Coordinates are held as text: Double.parseDouble on the null default throws
     * NullPointerException, and on an empty string it throws NumberFormatException.
     */
    private String lat;
    private String lng;
    private String initial_time;
    private String h_title;
    private String h_detail;
    private String h_address;
    private String join_zige;
    private String status;
    private String activity_img;
    private String activity_img1;

    /**
     * Count and flag values are text too. For example, Integer.parseInt(getReg_count()) gives 12
     * for "12" but throws NumberFormatException for null or "".
     */
    private String reg_count;
    private String is_registered;
    private String is_qiandao;

    /**
     * Serializing this object also writes this list, which succeeds only if the List
     * implementation and every element in it are Serializable.
     */
    private List<ForumUserEntity> reginfo;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getReg_starttime() {
        return reg_starttime;
    }

    public void setReg_starttime(String reg_starttime) {
        this.reg_starttime = reg_starttime;
    }

    public String getReg_endtime() {
        return reg_endtime;
    }

    public void setReg_endtime(String reg_endtime) {
        this.reg_endtime = reg_endtime;
    }

    public String getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(String deadline_time) {
        this.deadline_time = deadline_time;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getReg_starttime_stamp() {
        return reg_starttime_stamp;
    }

    public void setReg_starttime_stamp(String reg_starttime_stamp) {
        this.reg_starttime_stamp = reg_starttime_stamp;
    }

    public String getReg_endtime_stamp() {
        return reg_endtime_stamp;
    }

    public void setReg_endtime_stamp(String reg_endtime_stamp) {
        this.reg_endtime_stamp = reg_endtime_stamp;
    }

    public String getInitial_time_stamp() {
        return initial_time_stamp;
    }

    public void setInitial_time_stamp(String initial_time_stamp) {
        this.initial_time_stamp = initial_time_stamp;
    }

    public String getDeadline_time_stamp() {
        return deadline_time_stamp;
    }

    public void setDeadline_time_stamp(String deadline_time_stamp) {
        this.deadline_time_stamp = deadline_time_stamp;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getInitial_time() {
        return initial_time;
    }

    public void setInitial_time(String initial_time) {
        this.initial_time = initial_time;
    }

    public String getH_title() {
        return h_title;
    }

    public void setH_title(String h_title) {
        this.h_title = h_title;
    }

    public String getH_detail() {
        return h_detail;
    }

    public void setH_detail(String h_detail) {
        this.h_detail = h_detail;
    }

    public String getH_address() {
        return h_address;
    }

    public void setH_address(String h_address) {
        this.h_address = h_address;
    }

    public String getJoin_zige() {
        return join_zige;
    }

    public void setJoin_zige(String join_zige) {
        this.join_zige = join_zige;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_img1() {
        return activity_img1;
    }

    public void setActivity_img1(String activity_img1) {
        this.activity_img1 = activity_img1;
    }

    public String getReg_count() {
        return reg_count;
    }

    public void setReg_count(String reg_count) {
        this.reg_count = reg_count;
    }

    public String getIs_registered() {
        return is_registered;
    }

    public void setIs_registered(String is_registered) {
        this.is_registered = is_registered;
    }

    public String getIs_qiandao() {
        return is_qiandao;
    }

    public void setIs_qiandao(String is_qiandao) {
        this.is_qiandao = is_qiandao;
    }

    public List<ForumUserEntity> getReginfo() {
        return reginfo;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getReginfo, and the reverse.
     */
    public void setReginfo(List<ForumUserEntity> reginfo) {
        this.reginfo = reginfo;
    }

}
