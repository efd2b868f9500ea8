/*
 * Lets a signed-in user submit a repair request with text and the image paths held in the
 * inherited imageUrls. submitRepair turns away visitors and users for whom isPartnerWy() is false,
 * and requires non-empty text. It then builds the parameters and sign, attaches each image file,
 * posts, and disables the submit button until a reply comes. On status 1, a SubmitSuccessDialog is
 * shown for the returned bxid with this activity as its listener. A message of the form
 * "submit_success&<id>" then opens RepairDetailActivity and closes this screen. Every failure path
 * re-enables the button.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class UserRepairPersonActivity extends EstateBaseRepairActivity implements OnItemTypeClickListener {

	private Button submitBtn;
	private EditText etContent;
	/**
	 * Sent as "ftype" and "wtype" and also placed in the sign, so changing one means changing
	 * both.
	 */
	private  final String FTYPE = "2";   
	private  final String WTYPE = "1";     
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_repair_person_new);
		initView();
		// Used by the post call, which only happens on a later button click, after this
		// assignment.
		context=this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("user_repair");
        MobclickAgent.onResume(this);       
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("user_repair");
		MobclickAgent.onPause(this);
	}
	private void initView(){
		String strTitle = getString(R.string.huigj_repair_person);       
		// initBaseRepair comes from the base activity and sets up the shared repair screen with
		// this title.
		initBaseRepair(strTitle);
		initGridView();
	}
	private void initGridView(){
		submitBtn =  (Button) findViewById(R.id.repair_person_submit);
		submitBtn.setOnClickListener(mySubmitListener);
		etContent = (EditText) findViewById(R.id.repair_person_content);
	}

	private View.OnClickListener mySubmitListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			submitRepair();  
		}
	};
	
	private void submitRepair(){
		
		UserInfo ui = UserInfo.shareUserInfo();
		if (ui.bVisitor) {
			UtilTools.showVisitorDialog(this);
		}else if (!ui.isPartnerWy()){
			Toast.makeText(this, this.getString(R.string.huigj_wy_notpartner), Toast.LENGTH_LONG).show();
		}
		else {

			etContent.getText().toString();
			String repairContent = etContent.getText().toString();
			// Empty text stops the submission with an error toast and sends nothing.
			if (!repairContent.isEmpty()) {
				RequestParams params = new RequestParams();
				params.add("xid", ui.xid);
				params.add("ftype", FTYPE);
				params.add("ctype", "4");
				params.add("wtype", WTYPE);
				params.add("content", repairContent);
				params.add("loudong", ui.building);
				params.add("unit", ui.unit);
				params.add("wno", ui.room);
				
				// The sign joins the values in this order: xid, ftype, the literal "4", wtype,
				// content, building, unit, room. It matches the parameters above, so any change to
				// a parameter must be repeated here.
				String sign = ui.xid+ FTYPE + "4" + WTYPE + repairContent +ui.building + ui.unit + ui.room;
				httpclientWrapper.addCommonParams(params, sign);
				for (int i=0;i<imageUrls.size();i++) {
					try {
						// Keys follow the list index. A missing file is skipped without
						// renumbering, so if the second of three images is gone, picname0 and
						// picname2 are sent.
						params.put("picname"+i, new File(imageUrls.get(i)));
					} catch (FileNotFoundException e) {
						continue;
					}
				}
				httpclientWrapper.getInstance().post(context, "https://www.service.example/index.php/AppInterface/UserWyBaoxiu/addWyBx" ,params, getResponseHandler());
				// Disabled only once the request is sent, which blocks repeat submissions until a
				// reply handler turns it back on.
				submitBtn.setEnabled(false);
				UtilTools.showToast(this, "sent person repair");
			} else {
				Toast.makeText(this, getString(R.string.huigj_repair_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private ResponseHandlerInterface getResponseHandler() {
		return new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				success(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Re-enabled so the user can retry after a failed request.
				submitBtn.setEnabled(true);
				UtilTools.showToast(getApplicationContext(), responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				submitBtn.setEnabled(true);
				UtilTools.showToast(getApplicationContext(), throwable.getMessage());
			}
			
		};
	}
	
	private void success(JSONObject obj) {
		try {
			int status = obj.getInt("status");

			if (status == 1) {
				JSONObject data = obj.getJSONObject("data");
				// A missing "data" or "bxid" lands in the catch block, which re-enables the
				// button.
				String mBxid = data.getString("bxid"); 
				
				SubmitSuccessDialog dialog = new SubmitSuccessDialog(this, R.style.EstateDialogStyle, mBxid);
				dialog.setListItemClickListener(this);
				dialog.show();
				UtilTools.showToast(this, "response ok");
			} else {
				// The server refused the request, so the button is re-enabled for another attempt.
				submitBtn.setEnabled(true);
				UtilTools.showToast(this, "response failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			submitBtn.setEnabled(true);
			UtilTools.showToast(this, "parse json failed");
		}
	}
	@Override
	public void onItemClick(String type) {
		// The message is expected as "submit_success&<id>". Anything with fewer than two parts, or
		// a different first part, is ignored.
		String[] contents = type.split("&");
		if (contents != null && contents.length >= 2) {
			if (contents[0].equals("submit_success")) {
			     Intent intent = new Intent(this, RepairDetailActivity.class);   
			     intent.putExtra(UtilTools.repair_detail_id, contents[1]);
			     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     startActivity(intent);
			     // Finishing after opening the detail screen keeps Back from returning to a form
			     // that has already been submitted.
			     finish();
			}  
		}
	}
}
