/*
 * Drives a full-screen order form for one household-service category, sent to the server as type
 * "4" in both of its requests. When the view is created, it fetches the selectable item types and
 * binds them to a hidden list through an adapter. The user then fills in the date, duration and
 * community through popups or another activity. postData turns the form and the list counts into a
 * signed POST, and a successful reply opens the order-detail screen. One loading dialog covers
 * both requests and is dismissed on every success, failure and early-exit path.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.adapter.JiaDianQingjieArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerBaoMu;
import com.jalvotia.mobile.shequhui.date.DateTimePickerJiaDian;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieEntity;
import com.jalvotia.mobile.shequhui.entity.JieZhengBaoJieResponseData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.login.RegisterLocationNewActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class YueSaoOrderFragment extends Fragment implements View.OnClickListener {
	
	private View view;
	private TextView datetime;
	private TextView address;
	private TextView time;
	private TextView submit;
	private EditText remark;
	private View jiadian_type_linear;
	private View detail_linear;
	
	/**
	 * Both popup builders assign this one field, and their listeners dismiss through it, so it
	 * always refers to the most recently opened popup.
	 */
	private PopupWindow pop_time;
	/**
	 * This list is static, so every instance of the fragment shares it. The adapter is built over
	 * this same list, and postData later reads each entry's count from it.
	 */
	public static List<JiaZhengQingJieEntity> jiaDianQingJieData = null;
	private JiaDianQingjieArrayAdapter adapter;
	private ListView jiaDianList;
	private FragmentActivity context;
	/**
	 * Holds the community id returned by the picker activity; while it is null or empty, postData
	 * falls back to the stored user's xid.
	 */
	private String address_xid;
	private LoadingProgress loadingProgress;
	/**
	 * Set inside postData to record whether at least one item has a positive count; it is reset at
	 * the start of every submit.
	 */
	private boolean submitFlag = false;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent and returned as the fragment's root view.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_homemake_yuesao_order, null);

		context = getActivity();
		
		loadingProgress = new LoadingProgress(context);

		initView();
		
		// The item-type request starts as soon as the view exists, and the loading dialog it shows
		// stays up until that request's handler dismisses it.
		getOrderDefault();
		
		return view;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(
                this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(
                this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

	private void initView() {
		jiadian_type_linear = view.findViewById(R.id.jiadian_type_linear);
		datetime = (TextView) view.findViewById(R.id.datetime);
		time = (TextView) view.findViewById(R.id.time);
		address = (TextView) view.findViewById(R.id.address);
		submit = (TextView) view.findViewById(R.id.submit);
		// Pre-fills the community with the stored user's community, so the address check in
		// onClick can pass without opening the picker.
		address.setText(UserInfo.shareUserInfo().community);
		remark = (EditText) view.findViewById(R.id.remark);
		jiaDianList = (ListView) view.findViewById(R.id.jiadian_list);
		detail_linear = view.findViewById(R.id.detail_linear);
		// The item list starts hidden and is shown or hidden again only by clicking the type
		// header.
		jiaDianList.setVisibility(View.GONE);

		datetime.setOnClickListener(this);
		time.setOnClickListener(this);
		jiadian_type_linear.setOnClickListener(this);
		submit.setOnClickListener(this);
		address.setOnClickListener(this);
		detail_linear.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.address:// 选择小区
			Intent intent = new Intent(context,
					RegisterLocationNewActivity.class);
			// 设置来源
			intent.putExtra("FROM_XIYI", "DianOrder");
			// The picker's reply arrives in onActivityResult, which ignores this request code.
			startActivityForResult(intent, 1);
			break;
		case R.id.datetime:
			ShowDateTime(view);
			break;
		case R.id.time:
			ShowTime(view);
			break;
		case R.id.submit:
			// The checks run in order (date, then duration, then community), so only the first
			// empty field produces a toast and no request is sent.
			if ("".equals(datetime.getText().toString())) {
				Toast.makeText(context, "请填写服务日期。",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(time.getText().toString())) {
				Toast.makeText(context, "请服务时长。",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(address.getText().toString())) {
				Toast.makeText(context, "请选择小区。",
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown before postData because postData either hands it off to the
				// network handler or dismisses it itself when no item is selected.
				loadingProgress.show();
				postData();
			}
			break;
		case R.id.jiadian_type_linear:
			if (jiaDianList.getVisibility() == View.VISIBLE) {
				jiaDianList.setVisibility(View.GONE);
			}else{
				jiaDianList.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.detail_linear:
			startDetailWebActivity();
			
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择小区
		if (resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras(); // 选择页面回传的数据
			address_xid = b.getString("id");
			address.setText(b.getString("community"));
		}
	}
	
	private void getOrderDefault() {
		loadingProgress.show();
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("type", "4");
		// The signature is the MD5 of the cid followed directly by the skey, and postData builds
		// it the same way.
		params.add("sign",MD5Util.string2MD5(cid + skey));
		
		httpclientWrapper.getInstance().post(context,
				"http://www.homeservice.example/index.php/AppInterface/jiazheng/jzOrderDefault", params,
				getOrderDefaultResponseHandler());
	}

	
	public ResponseHandlerInterface getOrderDefaultResponseHandler() {
		ResponseHandlerInterface res = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);

					JiaZhengQingJieAllData response = JSON.parseObject(str,
							JiaZhengQingJieAllData.class);

					// The shared list is replaced with an empty one before the status check, so a
					// non-"1" status or an exception after this line leaves no item types to
					// submit.
					jiaDianQingJieData = new ArrayList<JiaZhengQingJieEntity>();

					 if ("1".equals(response.getStatus())) {// 请求成功

						 jiaDianQingJieData = response.getDataType();
						 
						 // The adapter is rebuilt only on a "1" status; if the response has no
						 // data list, addJiaDianListView skips binding.
						 addJiaDianListView();

					} else {// 请求失败

						Toast.makeText(context,
								response.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
		
		return res;
	}
	
	/**
	 * A new adapter is created on each call and wraps the shared list as it is, without copying
	 * it, so counts changed in the adapter are the ones postData reads.
	 */
	private void addJiaDianListView(){//添加家电清洁品种数据
		
		if(jiaDianQingJieData != null){
			adapter = new JiaDianQingjieArrayAdapter(context, jiaDianQingJieData,
					R.layout.cell_homemake_jiadian);
			jiaDianList.setAdapter(adapter);
		}
	}
	
	private void postData() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String xid;
		// An empty or null picked id means no community was chosen in this session, so the stored
		// user's xid is used.
		if (!("".equals(address_xid)) && address_xid != null) {
			xid = address_xid;
		} else {
			xid = UserInfo.shareUserInfo().xid;
		}
		params.add("cid", cid);
		params.add("jz_type", "4");
		params.add("jz_time", datetime.getText().toString());
		params.add("xid", xid);
		
		// Maps the picker's Chinese label to a number of months, for example "半年" becomes "6" and
		// "一年" becomes "12". Any text not listed is sent unchanged.
		String duration = time.getText().toString();
		if("一个月".equals(duration)){
			duration = "1";
		}else if("二个月".equals(duration)){
			duration = "2";
		}else if("三个月".equals(duration)){
			duration = "3";
		}else if("四个月".equals(duration)){
			duration = "4";
		}else if ("五个月".equals(duration)) {
			duration = "5";
		}else if ("半年".equals(duration)) {
			duration = "6";
		}else if ("一年".equals(duration)) {
			duration = "12";
		}
		
		params.add("jz_duration", duration);
		
		submitFlag = false;
		if(jiaDianQingJieData != null){
			// Only entries with a count above zero become parameters, each keyed by its own key
			// name; for example, an entry with count 2 adds its key with the value "2".
			for(int i = 0; i < jiaDianQingJieData.size();i++){
				if(jiaDianQingJieData.get(i).getNum() > 0){
					params.add(jiaDianQingJieData.get(i).getKeyName(), String.valueOf(jiaDianQingJieData.get(i).getNum()));
					submitFlag = true;
				}
			}
		}
		
		// With no positive counts, the request is skipped and the dialog that onClick showed is
		// dismissed here.
		if(!submitFlag){
			Toast.makeText(context, "请选择需要的保姆类型~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		}else{
			params.add("jz_remark", remark.getText().toString());
			params.add("sign", MD5Util.string2MD5(cid + skey));
			
			// The remark and signature are added only on this branch, after the item parameters.
			httpclientWrapper.getInstance().post(
					context, "http://www.homeservice.example/index.php/AppInterface/jiazheng/getOrderData", params,
					getResponseHandler());
		}
	}

	public ResponseHandlerInterface getResponseHandler() {
		ResponseHandlerInterface res = new AsyncHttpResponseHandler() {
			// These fields belong to this one handler instance, which is created fresh for each
			// submit.
			private JiaZhengBaoJieOrderDetail responseData;
			private String orderId;

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);

					JieZhengBaoJieResponseData response = JSON.parseObject(str,
							JieZhengBaoJieResponseData.class);

					if ("1".equals(response.getStatus())) {// 请求成功

						responseData = response.getData();

						Intent intent = new Intent(context,
								JiaZhengOrderDetailActivity.class);
						// The parsed order object is passed in the intent as is, so the target
						// activity reads it back under the key "detail".
						intent.putExtra("detail", responseData);
						startActivity(intent);
						

					} else {// 请求失败

						Toast.makeText(context,
								response.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};

		return res;
	}
	
	/**
	 * Opens a full-screen popup with a duration picker; tapping the background closes it without a
	 * change, and the confirm button writes the picker's result into the duration field.
	 */
	public void ShowTime(View view){
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_baomu, null);
				pop_time = new PopupWindow(
						layout,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				pop_time.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				pop_time.setOutsideTouchable(true);
				pop_time.setFocusable(true);
				
				RelativeLayout rl_bg = (RelativeLayout)layout.findViewById(R.id.rl_bg);
				Button add_pop_sure = (Button)layout.findViewById(R.id.add_pop_sure);
				final DateTimePickerBaoMu timePicker = (DateTimePickerBaoMu)layout.findViewById(R.id.citypicker);
				
				rl_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pop_time.dismiss();
					}
				});
				
				add_pop_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The duration picker's text is used without change here, and postData
						// later maps it to months.
						String result = timePicker.getresult();
						time.setText(result);
						pop_time.dismiss();
					}
				});
			}
	
	
	/**
	 * Same popup flow as ShowTime, but it uses the date layout and picker and fills the date
	 * field.
	 */
	public void ShowDateTime(View view){
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_jiadian, null);
				pop_time = new PopupWindow(
						layout,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				pop_time.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				pop_time.setOutsideTouchable(true);
				pop_time.setFocusable(true);
				
				RelativeLayout rl_bg = (RelativeLayout)layout.findViewById(R.id.rl_bg);
				Button add_pop_sure = (Button)layout.findViewById(R.id.add_pop_sure);
				final DateTimePickerJiaDian timePicker = (DateTimePickerJiaDian)layout.findViewById(R.id.citypicker);
				
				rl_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pop_time.dismiss();
					}
				});
				
				add_pop_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 结果格式为 "...&日期"，取日期部分
						String[] content = timePicker.getresult().split("&");
						// Index 1 is the text after the first '&'; anything after a second '&' is
						// dropped by split.
						datetime.setText(content[1]);
						pop_time.dismiss();
					}
				});
			}
	
	/**
	 * Opens the shared web-view activity on a fixed page, passing its title and address as extras.
	 */
	private void startDetailWebActivity(){
		String url =  "http://www.homeservice.example/Wap/Homemake/Xyjzys?type=app";
		Intent intent = new Intent(context, WebShowActivity.class);
		intent.putExtra("title", "详情介绍");
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
