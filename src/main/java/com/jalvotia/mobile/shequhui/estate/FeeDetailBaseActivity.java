/*
 * Shared base for fee-detail screens. initBaseView fills a header: a FEETYPE of "2" shows the
 * parking name, spot and logo, and any other value shows the community, the address and the
 * community logo. The fields current and detail are set by subclasses and drive the other helpers.
 * current picks the entry in both zone and the time_zone string array. detail supplies the end
 * time passed to the period picker and the fee passed to the payment screen.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeDetailBaseActivity extends ThirdTitleBaseActivity {

    protected DisplayImageOptions options;
    protected TextView tvRoom;
    protected ImageView ivLogo;

    private final boolean OFFLINE = false;
    /**
     * Subclasses must set this before calling initBaseView, because the header branch is chosen
     * there.
     */
    protected String FEETYPE = "1";
    protected int REQUEST_CODE = 1;
    /**
     * Index into zone and into the time_zone string array, so it must stay in the range 0 to 5.
     * For example, current 2 sends zone "2" and shows months[2].
     */
    protected int current = 1;
    protected String[] zone = new String[]{"0", "1", "2", "3", "6", "12"};
    protected JSONObject detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initBaseView() {
        // One options object serves every logo load; it shows the default community icon while
        // loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_default_community)
                .showImageForEmptyUri(R.drawable.ico_default_community)
                .showImageOnFail(R.drawable.ico_default_community)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
        .build();

        //set estate name
        UserInfo ui = UserInfo.shareUserInfo();
        TextView tv = (TextView)findViewById(R.id.fee_detail_community);
        tvRoom = (TextView)findViewById(R.id.fee_detail_room);
        ivLogo = (ImageView)findViewById(R.id.fee_detail_head);
        if (FEETYPE.equals("2")) {
            tv.setText(ui.getParkingName());
            //set parking pot
            tvRoom.setText(ui.parkpot);
            ImageLoader.getInstance().displayImage(UserInfo.shareUserInfo().parkLogo, ivLogo, options);
        } else {
            tv.setText(ui.community);

            tvRoom.setText(UtilTools.getFullEstateText(ui.building, ui.unit, ui.room));
            ImageLoader.getInstance().displayImage(UserInfo.shareUserInfo().logoUrl, ivLogo, options);
        }
    }

    protected void startPayTimeActivity() {
        Intent intent = new Intent(this, PayTimeActivity.class);
        // When detail is null or has no endtime, the picker is still started, just without the
        // start and current extras.
        if (detail != null) {
            try {
                // endtime is read as seconds and multiplied by 1000 to get milliseconds, so
                // 1500000000 is sent as 1500000000000. The picker receives current minus one as
                // its position.
                long currentMills = detail.getLong("endtime");
                intent.putExtra("start", currentMills * 1000);
                intent.putExtra("current", current-1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, REQUEST_CODE);
        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
    }

    protected void startFeePayActivity(Class<?> cls) {
        Intent intent = new Intent(FeeDetailBaseActivity.this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // detail must already hold a "fee" entry. A missing key is caught and only skips the fee
        // extra, but a null detail is not guarded here.
        intent.putExtra("zone", zone[current]);
        try {
            intent.putExtra("fee", detail.getString("fee"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    protected String generateHtmlStr(long millSeconds, int interval) {
        // The interval is passed to UtilTools.getDate as a string, together with the start time in
        // milliseconds.
        String endDay = UtilTools.getDate(millSeconds, String.valueOf(interval));
        String[] months = getResources().getStringArray(R.array.time_zone);
        // Builds two lines of HTML: the period label from months[current] in dark grey, then the
        // computed end day in lighter grey.
        String htmlStr =
                "<font color=" + "#333333" + ">" +
                        months[current] +
                        "</font>" +
                        "<br>" +
                        "<font color=" + "#999999" + ">" +
                        endDay +
                        "</font>";
        return htmlStr;
    }
}
