/*
 * Hub for repairs, with entries for a personal repair, a shared-area repair, the repair records
 * and a phone call. Both repair entries apply the same checks in order. A visitor gets a dialog
 * and a non-partner gets a toast. A partner with an estate goes straight to the form, and a
 * partner without one is sent to CommunityCompleteActivity for a result, tagged with which form
 * was wanted. onActivityResult reads that tag back and opens the matching form. The records entry
 * has no checks.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;

public class HuigjRepairActivity extends EstateBaseActivity {

    /**
     * Request code for the community-completion screen; onActivityResult compares against it.
     */
    private int COMPLETE_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_estate_repair);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("estate_repairhome ");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("estate_repairhome ");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        initGridView();
        initBaseView(getString(R.string.huigj_feelist));

        View v = findViewById(R.id.brand_title);
        // The title bar's jump button opens the popup from showWindow, anchored to the clicked
        // button.
        Button btnBack = (Button)v.findViewById(R.id.title_jump_img);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });
    }

    private void initGridView() {
        View v = findViewById(R.id.estate_repair_person);
        v.setOnClickListener(myOnClickListener);
        v = findViewById(R.id.estate_repair_public);
        v.setOnClickListener(myOnClickListener);
        v = findViewById(R.id.estate_repair_record);
        v.setOnClickListener(myOnClickListener);
        v = findViewById(R.id.estate_repair_phone_call);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the on-screen text at click time. ACTION_CALL dials
                // directly rather than opening the dialer, so the app needs the CALL_PHONE
                // permission.
                TextView tv = (TextView)findViewById(R.id.estate_repair_phone_num);
                String number = tv.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
    }

    private void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.estate_repair_person:
                    //repair privately
                    if (UserInfo.shareUserInfo().bVisitor) {
                        //this is visitor
                        UtilTools.showVisitorDialog(HuigjRepairActivity.this);
                    } else if (UserInfo.shareUserInfo().isPartnerWy()) {
                        if (UserInfo.shareUserInfo().hasEstate()) {
                            //goto user repair
                            gotoActivity(UserRepairPersonActivity.class);
                        } else {
                            // The flag is sent with the request and must come back in the result,
                            // so the right form opens after the community is completed.
                            gotoCompleteCommunity(UtilTools.user_repair);
                        }
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.huigj_wy_notpartner),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                    break;
                case R.id.estate_repair_public:
                    //public repair
                    if (UserInfo.shareUserInfo().bVisitor) {
                        //this is visitor
                        UtilTools.showVisitorDialog(HuigjRepairActivity.this);
                    } else if (UserInfo.shareUserInfo().isPartnerWy()) {
                        //goto estate repair
                        if (UserInfo.shareUserInfo().hasEstate()) {
                            gotoActivity(EstateRepairPublicActivity.class);
                        } else {
                            gotoCompleteCommunity(UtilTools.estate_repair);
                        }
                    } else {
                        Toast.makeText(
                               getApplicationContext(),
                               getString(R.string.huigj_wy_notpartner),
                               Toast.LENGTH_LONG
                        ).show();
                    }
                    break;
                case R.id.estate_repair_record:
                    //repair records
                    gotoActivity(RepairRecordActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private void gotoCompleteCommunity(String flag) {
        Intent intent = new Intent(this, CommunityCompleteActivity.class);
        // The same extra key is used to read the flag back in onActivityResult.
        intent.putExtra(UtilTools.community_extar, flag);
        this.startActivityForResult(intent, COMPLETE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result returns without opening anything.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == COMPLETE_CODE) {
            // The result intent is expected to be non-null when RESULT_OK. TextUtils.equals
            // accepts a null flag, and a flag matching neither value opens nothing.
            String flag = data.getStringExtra(UtilTools.community_extar);
            if (TextUtils.equals(flag, UtilTools.estate_repair)) {
                gotoActivity(EstateRepairPublicActivity.class);
            } else if (TextUtils.equals(flag, UtilTools.user_repair)) {
                gotoActivity(UserRepairPersonActivity.class);
            }

        }
    }

}
