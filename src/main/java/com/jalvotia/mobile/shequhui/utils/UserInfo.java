/*
 * Holds the signed-in user's profile, home estate, parking and default delivery address as a
 * process-wide singleton. shareUserInfo creates it on first use and purge blanks it and drops it,
 * so the next call builds a fresh one. init fills it from a login response and initByRegister from
 * a registration response. The has*, isSameCommunity and getParking* methods then read these
 * fields. String fields start as "" and JSON nulls read as the text "null" are turned into "" in
 * several places, so most checks test for emptiness rather than null.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	
	

	private static final long serialVersionUID = 2361103643623218230L;
	private static final boolean OFFLINE = false;
	private static UserInfo s_instance = null;
	public String username = "";
	public String cid = "";
	public String cname = "";
	public String mobile = "";
	public String skey = "";//验证身份标志(登录后)
	public String headUrl = "";//头像URL
	public String jifen = "";//积分
	public String nickname = "";
	public String chinesename = "";//真实姓名
	public String xid = "";
	public String community = "";//小区
	public String building = "";//楼栋
	public String unit = "";//单元
	public String room = "";//房间
	public String contact = "";//物业公司名称
	public String logoUrl = "";//物业 LOGO
	public String partner = "";
	public String parkid = "";// 停车缴费小区id
	public String parkname = "";
	public String parkpot = "";
	public String parkLogo = "";
	public String consigne = "";//收货地址-联系人
	public String consigneMoblie = "";//收货地址-电话
	public String address = "";//收货地址-地址
	public String aid = "";//收货地址id
	public String cosigneId = "";//收货地址小区id
	
	/**
	 * Default point rate and maximum point-use ratio, restored by init when the server values do
	 * not parse as numbers.
	 */
	public Double rate = 0.01;
	public Double maxRate = 0.5;
	
	public boolean bVisitor = false;

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	/**
	 * Lazily creates the single instance with no locking, so callers share one object.
	 */
	public static UserInfo shareUserInfo() {
		if (s_instance == null)
			s_instance = new UserInfo();
		return s_instance;
	}

	/**
	 * Requires a prior shareUserInfo call, since it dereferences s_instance. Clearing the fields
	 * before dropping the reference also blanks any copy a caller still holds. rate and maxRate go
	 * to 0.0 here, not to their initial defaults.
	 */
	public static void purge() {
		s_instance.address="";
		s_instance.aid="";
		s_instance.building="";
		s_instance.bVisitor=false;
		s_instance.chinesename="";
		s_instance.cid="";
		s_instance.cname="";
		s_instance.community="";
		s_instance.consigne="";
		s_instance.consigneMoblie="";
		s_instance.contact="";
		s_instance.cosigneId="";
		s_instance.headUrl="";
		s_instance.jifen="";
		s_instance.logoUrl="";
		s_instance.maxRate=0.0;
		s_instance.mobile="";
		s_instance.nickname="";
		s_instance.parkid="";
		s_instance.parkname="";
		s_instance.parkpot="";
		s_instance.rate=0.0;
		s_instance.room="";
		s_instance.skey="";
		s_instance.unit="";
		s_instance.username="";
		s_instance.xid="";
		s_instance.partner="";
		s_instance = null;
		
	}

	/**
	 * Each getString throws on a missing key and the outer catch ends the parse there, so fields
	 * read earlier keep their new values while later ones keep old ones.
	 */
	public void init(JSONObject obj) {
		bVisitor = false;
		
		try {	
			username = obj.getString("username");
			xid = obj.getString("xid");
			cid = obj.getString("cid");
			cname = obj.getString("cname");
			mobile = obj.getString("mobile");
			skey = obj.getString("skey");
			nickname = obj.getString("nickname");
			headUrl = obj.getString("photo");
			chinesename = obj.getString("xingming");
			jifen = obj.getString("jifen");
			
			// An absent default address clears all five address fields; a present one maps each
			// JSON "null" text to "".
			JSONObject defaultAddr = obj.optJSONObject("defaultAddr");
			if (defaultAddr != null) {
				consigne = defaultAddr.getString("lianxiren");
				if ("null".equals(consigne)) consigne = "";
				consigneMoblie = defaultAddr.getString("phone");
				if ("null".equals(consigneMoblie)) consigneMoblie = "";
				address = defaultAddr.getString("address");
				if ("null".equals(address)) address = "";
				aid = defaultAddr.getString("aid");
				if ("null".equals(aid)) aid = "";
				cosigneId = defaultAddr.getString("xid");
				if ("null".equals(cosigneId)) cosigneId = "";
			} else {
				consigne = consigneMoblie = address = aid = cosigneId = "";
			}
			
			// Example: a "jifen_rate" of "abc" yields 0.01, while a missing key throws
			// JSONException and skips the rest of init.
			try {
				rate = Double.parseDouble(obj.getString("jifen_rate"));
			} catch (NumberFormatException e) {
				rate = 0.01;
			}
			try {
				maxRate = Double.parseDouble(obj.getString("max_jifen_num_rate"));
			} catch (NumberFormatException e) {
				maxRate = 0.5;
			}
			
			// Runs last, so an estate entry of type "1" replaces the xid read above, and a
			// top-level "xqname" replaces the community taken from that entry.
			parseEstateInfo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseEstateInfo(JSONObject obj) {
		try {
			if (!obj.isNull("defaultWy")) {

				JSONArray info = obj.getJSONArray("defaultWy");
				// Entries with wtype "1" set the home estate fields and every other entry sets the
				// parking fields; with several of one kind, the last one wins.
				for (int i = 0; i < info.length(); i++) {
					JSONObject item = info.getJSONObject(i);
					if (TextUtils.equals(item.getString("wtype"), "1")) {
						xid = item.getString("xid");
						unit = item.getString("unit");
						if (unit.equals("null"))
							unit = "";
						building = item.getString("loudong");
						if (building.equals("null"))
							building = "";
						community = item.getString("xqname");
						room = item.getString("wno");
						if (room.equals("null"))
							room = "";
					} else {
						parkid = item.getString("xid");
						parkname = item.getString("xqname");
						parkpot = item.getString("wno");
					}
				}

			}
			
			if (!obj.isNull("xqlogo"))
				logoUrl = obj.getJSONObject("xqlogo").getString("thumb");
			if (obj.has("xqname"))
				community = obj.getString("xqname");
			
			// Its own try means a missing key here stops only the estate parse, after fields
			// already set.
			partner = obj.getString("is_wy_partner");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the identity, key and rate fields and leaves every other field, such as the
	 * address, untouched.
	 */
	public void initByRegister(JSONObject obj) {
		bVisitor = false;
		
		try {
			cid = obj.getString("cid");
			mobile = obj.getString("phone_number");
			skey = obj.getString("skey");
			// Unlike init, a rate that cannot be read as a number throws here and leaves maxRate
			// unchanged.
			rate = obj.getDouble("jifen_rate");
			maxRate = obj.getDouble("max_jifen_num_rate");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean hasEstate() {

		// True only when all four parts of the home address are non-empty.
		return (community.length() > 0 && building.length() > 0
				&& unit.length() > 0 && room.length() > 0);
	}

	public boolean hasEstateCompany() {
		return (community.length() > 0 && contact.length() > 0 && logoUrl
				.length() > 0);
	}

	public boolean hasParkpot() {
		return (parkpot.length() > 0 && !parkpot.equals("null")
				&& parkname.length() > 0 && !parkname.equals("null"));
	}

	public boolean isSameCommunity(String name, String _unit, String loudong,
			String _room) {
		// Compares the joined strings, so only the combined text must match, with the parts in the
		// order community, building, unit, room.
		String from = community + building + unit + room;
		String to = name + loudong + _unit + _room;
		return TextUtils.equals(from, to);

	}

	public boolean isPartnerWy() {
		return TextUtils.equals("1", partner);
	}

	/**
	 * Falls back to the home estate xid when no parking estate is known, and stores it in parkid
	 * for later calls.
	 */
	public String getParkingId() {
		String xid = parkid;
		if (TextUtils.equals(xid, "null") || xid.isEmpty()) {
			xid = this.xid;
			this.parkid = xid;
		}
		return xid;
	}

	/**
	 * Falls back to the home community and also rewrites parkid to xid, so a later getParkingId
	 * returns that xid.
	 */
	public String getParkingName() {
		String name = parkname;
		if (TextUtils.equals(name, "null") || name.isEmpty()) {
			name = community;
			parkname = name;
			parkid = xid;
		}
		return name;
	}

	/**
	 * Copies only the listed fields, each only when the source value is non-null; skey, xid, rates
	 * and address fields keep their values.
	 */
	public void copy(UserInfo src) {

		if (null != src.username)
			username = src.username;
		if (null != src.jifen)
			jifen = src.jifen;
		if (null != src.community)
			community = src.community;
		if (null != src.building)
			building = src.building;
		if (null != src.unit)
			unit = src.unit;
		if (null != src.room)
			room = src.room;
		
		if (null != src.headUrl)
			headUrl = src.headUrl;
		if (null != src.jifen)
			jifen = src.jifen;
		if (null != src.cid)
			cid = src.cid;
		if (null != src.cname)
			cname = src.cname;
		if (null != src.mobile)
			mobile = src.mobile;
		if (null != src.username)
			username = src.username;
		if (null != src.contact)
			contact = src.contact;
		if (null != src.logoUrl)
			logoUrl = src.logoUrl;
		if (null != src.parkpot)
			parkpot = src.parkpot;

	}

}
