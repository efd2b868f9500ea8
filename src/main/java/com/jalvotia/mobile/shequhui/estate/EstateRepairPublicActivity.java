/*
 * Lets a resident submit a repair request for a shared area and then opens its detail screen.
 * Submission is refused for visitors and for users whose isPartnerWy() is false. Otherwise the
 * typed text and any files in the inherited imageUrls list are posted as a multipart form. The
 * submit button stays disabled until a response arrives. On status 1, a SubmitSuccessDialog is
 * shown with this activity as its listener. That dialog and the RepairTypeDialog both report back
 * through onItemClick, which uses the string it receives either to open the detail screen or to
 * relabel the type field.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateRepairPublicActivity extends EstateBaseRepairActivity implements OnItemTypeClickListener {
    /**
     * FTYPE and WTYPE are sent as form fields and are also concatenated into the string given to
     * addCommonParams, so a change must keep both uses in step.
     */
    private final String FTYPE = "1";
    private final String WTYPE = "1";

    /**
     * Assigned after initView(); it is only read in submitRepair, which runs on a click after
     * onCreate has finished.
     */
    private Context context;
    private Button submitBtn;
    private EditText etContent;
    private String repairContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView(), because initGridView looks up its views
        // with findViewById.
        setContentView(R.layout.estate_repair_pulic);
        initView();
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("public_reapir ");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart, including the trailing space,
        // for the two calls to pair up.
        MobclickAgent.onPageEnd("public_reapir ");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        initBaseRepair(getString(R.string.huigj_repair_public));
        initGridView();
    }


    private void initGridView() {
        submitBtn = (Button)findViewById(R.id.estate_public_submit);
        submitBtn.setOnClickListener(mySubmitListener);

        View v = findViewById(R.id.repair_public_which);
        v.setOnClickListener(myWhichTypeListener);

        etContent = (EditText)findViewById(R.id.repair_public_content);
    }

    //submit the repair info you input
    private void submitRepair() {
        // Three outcomes in this order: a visitor gets a dialog, a non-partner gets a toast, and
        // only then is the text checked and sent.
        UserInfo ui = UserInfo.shareUserInfo();
        if (ui.bVisitor) {
            //this is visitor
            UtilTools.showVisitorDialog(this);
        } else if (!ui.isPartnerWy()) {
            Toast.makeText(this, getString(R.string.huigj_wy_notpartner), Toast.LENGTH_LONG).show();
        } else {
            repairContent = etContent.getText().toString();
            // Only a zero-length string is rejected, so text made only of spaces is still
            // submitted.
            if (repairContent.isEmpty()) {
                Toast.makeText(this, getString(R.string.huigj_repair_error), Toast.LENGTH_LONG).show();
            } else {
                RequestParams params = new RequestParams();
                String xid = UserInfo.shareUserInfo().xid;
                params.add("xid", xid);
                params.add("ftype", FTYPE);
                params.add("ctype", "1");
                params.add("wtype", WTYPE);
                params.add("content", repairContent);
                // The second argument joins the field values in form order: xid, ftype, ctype,
                // wtype, content. For example, xid "42" and content "leak" give "42111leak".
                httpclientWrapper.addCommonParams(params, xid + FTYPE + "1" + WTYPE + repairContent);

                // Each image is added as picname0, picname1 and so on by list position. A file
                // that cannot be opened adds no part, but the index still advances past it.
                if (imageUrls != null) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        try {
                            params.put("picname" + i, new File(imageUrls.get(i)));
                        } catch (FileNotFoundException e) {
                        }
                    }
                }

                // The post is asynchronous, and its result arrives in the handler from
                // getResponseHandler().
                httpclientWrapper
                        .getInstance()
                        .post(context, "https://www.app-host.example/index.php/AppInterface/UserWyBaoxiu/addWyBx", params, getResponseHandler());

                // Disabling the button stops a second submission until success() or an onFailure
                // callback enables it again.
                if (submitBtn != null) {
                    submitBtn.setEnabled(false);
                }

                UtilTools.showToast(this, "sent public repair");
            }
        }
    }

    //redirect to which type you want repair
    private View.OnClickListener myWhichTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RepairTypeDialog dialog = new RepairTypeDialog(EstateRepairPublicActivity.this, R.style.DialogSlideAnim);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListItemClickListener(EstateRepairPublicActivity.this);
            dialog.show();
        }
    };

    //display the which type
    public void updateWhichType(String type) {
        ViewGroup vg = (ViewGroup)findViewById(R.id.repair_public_which);
        // Assumes the first child of the type container is the TextView that shows the chosen
        // type.
        TextView tv = (TextView)vg.getChildAt(0);
        tv.setText(type);
    }

    //listened the which clicked
    @Override
    public void onItemClick(String type) {
        // A string of the form "submit_success&57" opens the detail screen for id "57". Any other
        // string, including one that contains '&', is shown whole as the repair type.
        String[] content = type.split("&");
        if (content[0].equals("submit_success")) {
            Intent intent = new Intent(EstateRepairPublicActivity.this, RepairDetailActivity.class);
            intent.putExtra(UtilTools.repair_detail_id, content[1]);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing this screen means Back from the detail screen does not return to the
            // already-sent form.
            EstateRepairPublicActivity.this.finish();

        } else {
            updateWhichType(type);
        }
    }

    //submit listener
    private View.OnClickListener mySubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitRepair();
        }
    };

    private ResponseHandlerInterface getResponseHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                success(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure variants re-enable the button so the user can retry, and each shows
                // the best message available to it.
                submitBtn.setEnabled(true);
                UtilTools.showToast(getApplicationContext(), responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                submitBtn.setEnabled(true);
                UtilTools.showToast(getApplicationContext(), throwable.getMessage());
            }
        };
    }

    /**
     * Status 1 reads data.bxid and shows the success dialog, whose callback goes to onItemClick.
     * Any other status, or a parse error, shows a short toast. The finally block re-enables the
     * button in every case.
     */
    private void success(JSONObject obj) {
        try {
            int status = obj.getInt("status");
            if (status == 1) {
                JSONObject jsonObj = obj.getJSONObject("data");
                String bxid = jsonObj.getString("bxid");
                SubmitSuccessDialog dialog = new SubmitSuccessDialog(EstateRepairPublicActivity.this, R.style.EstateDialogStyle, bxid);
                dialog.setListItemClickListener(this);
                dialog.show();

                UtilTools.showToast(EstateRepairPublicActivity.this, "response ok");
            } else {
                UtilTools.showToast(EstateRepairPublicActivity.this, "response failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UtilTools.showToast(EstateRepairPublicActivity.this, "parse json failed");
        } finally {
            submitBtn.setEnabled(true);
        }
    }
}
