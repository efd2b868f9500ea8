/*
 * Home screen of the estate section. onClickButton dispatches by view id: repairs and estate fees
 * open only for users whose isPartnerWy() is true, and others get a toast. Parking fees open for
 * everyone, with a "type" extra of "parking". Page views and session time are reported to the
 * analytics agent on resume and pause.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class HuiGuanjiaActivity extends EstateBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView(), which builds the base header through
        // initBaseView.
        setContentView(R.layout.layout_estate_home);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("estate_home ");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page name as onPageStart, including the trailing space.
        MobclickAgent.onPageEnd("estate_home ");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        initBaseView(getString(R.string.huigj_name));
    }

    /**
     * Receives the clicked view; any id not listed falls through to default and does nothing.
     */
    public void onClickButton(View v) {
        switch (v.getId()) {
            case R.id.estate_item_2:
                if (UserInfo.shareUserInfo().isPartnerWy()) {
                    gotoActivity(HuigjRepairActivity.class);
                } else {
                    Toast.makeText(
                            HuiGuanjiaActivity.this,
                            getString(R.string.huigj_wy_notpartner),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            case R.id.estate_item_3:
                if (UserInfo.shareUserInfo().isPartnerWy()) {
                    gotoActivity(EstateFeeActivity.class);
                } else {
                    Toast.makeText(
                            HuiGuanjiaActivity.this,
                            getString(R.string.huigj_wy_notpartner),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            case R.id.estate_item_4:
                Intent intent = new Intent(HuiGuanjiaActivity.this, ParkingFeeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The parking screen receives "parking" under the "type" key.
                intent.putExtra("type", "parking");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given screen with FLAG_ACTIVITY_NEW_TASK and passes no extras.
     */
    private void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(HuiGuanjiaActivity.this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
