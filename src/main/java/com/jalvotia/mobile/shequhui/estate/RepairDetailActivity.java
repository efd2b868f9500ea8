/*
 * Shows the details of one repair request. The request id comes from the launching intent, a GET
 * request fetches the record, and the reply fills a fixed set of text views and up to three
 * thumbnail images. onCreate has to find the views before calling getDetail, because the reply
 * handler writes straight into them. A network failure shows a short toast; a reply whose status
 * is not 1 leaves the screen unfilled.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairDetailActivity extends Activity{
	private TextView tvState, tvContent, tvTime, tvOnline, tvType;
	private TextView tvCommunity, tvOwner, tvDealTime, tvFinish, tvDealer;
	private TextView tvPhone, tvAddress;
	private ImageView ivImage1, ivImage2, ivImage3;
	private DisplayImageOptions options;
	/**
	 * Holds the whole last reply whose status was 1.
	 */
	private JSONObject detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_record_detail);
		initView();
		getDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RepairDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RepairDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		initTitle();
		tvState = (TextView)findViewById(R.id.repair_detail_state);
		tvContent = (TextView)findViewById(R.id.repair_detail_content);
		tvTime = (TextView)findViewById(R.id.repair_detail_time);
		tvOnline = (TextView)findViewById(R.id.repair_detail_online);
		tvType = (TextView)findViewById(R.id.repair_detail_type);
		tvCommunity = (TextView)findViewById(R.id.repair_detail_community);
		tvOwner = (TextView)findViewById(R.id.repair_detail_owner);
		tvDealTime = (TextView)findViewById(R.id.repair_detail_dealtime);
		tvDealer = (TextView)findViewById(R.id.repair_detail_whodeal);
		tvFinish = (TextView)findViewById(R.id.repair_detail_finishtime);
		tvPhone = (TextView)findViewById(R.id.repair_detail_phone);
		tvAddress = (TextView)findViewById(R.id.repair_detail_room);
		
		ivImage1 = (ImageView)findViewById(R.id.repair_detail_image1);
		ivImage2 = (ImageView)findViewById(R.id.repair_detail_image2);
		ivImage3 = (ImageView)findViewById(R.id.repair_detail_image3);
		
		// The default community icon is shown while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_community)  
		.showImageForEmptyUri(R.drawable.ico_default_community)  
		.showImageOnFail(R.drawable.ico_default_community)  
		.cacheInMemory(true)  
		.cacheOnDisk(true)
		.considerExifParams(true)  
		.build();
	}
	
	private void initTitle(){
		View view = findViewById(R.id.brand_title);
		// The title's logo image acts as the back button and just finishes the activity.
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView)view.findViewById(R.id.title_name);
		tv.setText(R.string.huigj_repair_detail);
		
		Button btnJump = (Button)view.findViewById(R.id.title_jump_img);
		// The jump button may be absent from the title layout. When it is present, it opens a
		// MenuPopWindow anchored at the button.
		if(btnJump!=null){
			btnJump.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					new MenuPopWindow(null, RepairDetailActivity.this).showWindow(v);
				}
			});
		}
	}
	
	private void getDetail(){
		Intent intent = this.getIntent();
		String id = intent.getStringExtra(UtilTools.repair_detail_id);
		// The query is built by plain concatenation of the shared token, the key, the repair id
		// and UserInfo.xid. The values are not URL-encoded, and a missing repair id extra is
		// concatenated as the text null.
		String url = "http://www.community-service.example/index.php/AppInterface/UserWyBaoxiu/getBxDetail?"+"token="+Url.token+"&key=YOUR_API_KEY"+"&bxid="+id+"&xid="+UserInfo.shareUserInfo().xid;
		httpclientWrapper.getInstance().get(url, getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Every JSON-object reply goes to success(), which checks the status field itself.
				success(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Both failure paths show the same toast and leave the fields as they were.
				showLoadFailed();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				showLoadFailed();
			}
		};
	}
	
	private void showLoadFailed(){
		Toast.makeText(RepairDetailActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
	}
	
	private void success(JSONObject obj){
		try {
			int status = obj.getInt("status");
			if(status==1){
				detail = obj;
				JSONObject data = obj.getJSONObject("data");
				// tupian is optional, but when present it must hold a thumb array; otherwise the
				// exception skips every field below.
				if(data.has("tupian"))
				{
					JSONObject tu = data.getJSONObject("tupian");
					JSONArray array = tu.getJSONArray("thumb");
					// Thumbnails go to image1, image2 and image3 by index, and extra URLs are
					// ignored. With fewer than three, say two, the third view is left as it was.
					for(int i=0;i<array.length(); i++)
					{
						if(i==0){
							String url = array.getString(i);
							ImageLoader.getInstance().displayImage(url, ivImage1, options);
						}else if(i==1){
							String url = array.getString(i);
							ImageLoader.getInstance().displayImage(url, ivImage2, options);
						}else if(i==2){
							String url = array.getString(i);
							ImageLoader.getInstance().displayImage(url, ivImage3, options);
						}
					}
				}

				// Each getString throws if its key is missing, which stops the sequence at that
				// point. Fields already set keep their new text and the rest stay as they were.
				tvState.setText(data.getString("status"));
				tvContent.setText(data.getString("content"));
				tvTime.setText(data.getString("dateline"));
				tvOnline.setText(data.getString("fangshi"));
				tvType.setText(data.getString("ftype"));
				tvCommunity.setText(data.getString("xqname"));
				tvOwner.setText(data.getString("baoxiuren"));
				
				tvDealTime.setText(data.getString("starttime"));
				tvDealer.setText(data.getString("chuliren_name"));
				tvFinish.setText(data.getString("endtime"));
				tvPhone.setText(data.getString("bxr_mobile"));
				tvAddress.setText(data.getString("wyinfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
