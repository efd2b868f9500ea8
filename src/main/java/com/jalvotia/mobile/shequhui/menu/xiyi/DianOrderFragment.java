/*
 * Runs a booking form. The user picks an appointment time from a full-screen popup picker, can
 * choose another community through a separate activity, and toggles acceptance of an agreement,
 * then submits. onClick routes every tap. On submit it checks the time, community, phone number
 * and agreement in that order, shows a loading dialog and calls postData. postData signs the form
 * and posts it; its response handler always dismisses that dialog. On status "1" the handler opens
 * DianServiceActivity and finishes the host activity. A community id returned to onActivityResult
 * replaces the stored user xid when posting.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.adapter.ServiceArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerNew;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderEntity;
import com.jalvotia.mobile.shequhui.entity.XiyiResponseData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.login.RegisterLocationNewActivity;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * Acts as its own click listener, so the switch in onClick handles all five controls wired up in
 * initView.
 */
public class DianOrderFragment extends Fragment implements View.OnClickListener {

	private View servicesDatatime;
	private TextView submit;
	/**
	 * time holds the text written by the popup picker's confirm button. address shows the
	 * community name and also opens the community picker.
	 */
	private TextView time,address;

	private EditText name, tel, remark;
	private PopupWindow pop_time;

	private FragmentActivity context;
	private EditText userName, addressDetail;

	private XiYiOrderEntity xiYiOrderEntity;

	private ServiceArrayAdapter adapter;

	private LoadingProgress loadingProgress;
	private View xiyi_aggreement;
	private ImageView agreeImage;
	
	/**
	 * Community id returned by the picker. It stays null until a RESULT_OK result arrives, and
	 * postData falls back to the stored user xid while it is null or empty.
	 */
	private String address_xid;
	/**
	 * Mirrors the selected state of agreeImage. initView sets the image selected, so both start
	 * true and are flipped together on each tap.
	 */
	private  boolean agreeFlg=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_dian_xiyi_services, null);
		// Cached activity used by toasts, intents and the asynchronous response handler, which
		// finishes it on success.
		context = getActivity();
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	private void initView(View view) {
		userName = (EditText) view.findViewById(R.id.name);
		time = (TextView) view.findViewById(R.id.time);
		address = (TextView) view.findViewById(R.id.address);
		submit = (TextView) view.findViewById(R.id.submit);
		// Prefilled from stored user info, so the community check on submit can pass without ever
		// opening the picker.
		address.setText(UserInfo.shareUserInfo().community);
		addressDetail = (EditText) view.findViewById(R.id.address_detail);
		tel = (EditText) view.findViewById(R.id.tel);
		remark = (EditText) view.findViewById(R.id.remark);
		servicesDatatime = view.findViewById(R.id.services_datatime);
		xiyi_aggreement=view.findViewById(R.id.xiyi_aggreement);
		agreeImage=(ImageView) view.findViewById(R.id.agree);
		agreeImage.setSelected(true);
		
		xiyi_aggreement.setOnClickListener(this);
		agreeImage.setOnClickListener(this);
		servicesDatatime.setOnClickListener(this);
		address.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.services_datatime:
			showtime(view);
			break;
		case R.id.submit:
			// Each check stops at the first failure with its own toast. The time and community are
			// compared untrimmed, while the phone is trimmed before both the empty and format
			// checks.
			if ("".equals(time.getText().toString())) {
				Toast.makeText(context, "请填写预约时间。", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if ("".equals(address.getText().toString())) {
				Toast.makeText(context, "请选择小区。", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(tel.getText().toString().trim())) {
				Toast.makeText(context, "请填写您的手机号码。", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!IsRegularNO.isMobileNO(tel.getText().toString().trim())) {
				Toast.makeText(context, "请填写正确的手机号码。", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			if(!agreeFlg){
				Toast.makeText(context, "请您认真阅读并同意社区惠洗衣协议。", Toast.LENGTH_SHORT)
				.show();
				return;
			}

			// A new loading dialog is created for each submission, and the response handler
			// dismisses it on both failure and success.
			loadingProgress = new LoadingProgress(context);
			loadingProgress.show();
			postData();
			break;
		case R.id.xiyi_aggreement:
			startAgreementActivity();
			break;
		case R.id.agree:
			// Flips the image and the flag together so the agreement check on submit matches what
			// the user sees.
			view.setSelected(!view.isSelected());
			agreeFlg=!agreeFlg;
			break;
		case R.id.address:
			Intent intent=new Intent(context,RegisterLocationNewActivity.class);
			intent.putExtra("FROM_XIYI", "DianOrder");
			// onActivityResult ignores the request code and checks only the result code, so any
			// value works here.
			startActivityForResult(intent, 1);//1 其实什么都行
			break;

		default:
			break;
		}
	}
	
	//选择小区返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The returned extras supply both the community id used by
		// postData and the name shown in the address field.
		if (resultCode == Activity.RESULT_OK) {
			 Bundle b = data.getExtras();
			 address_xid=b.getString("id");
			 address.setText(b.getString("community"));
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String xid = "";
		// A null or empty picked id falls back to the user's stored xid. Because the equals call
		// is made on the literal, a null address_xid does not throw here.
		if("".equals(address_xid)||address_xid==null){
			xid = UserInfo.shareUserInfo().xid;
		}else{
			xid=address_xid;
		}
		
		String name = userName.getText().toString().trim();
		String phone = tel.getText().toString().trim();
		String datetime = time.getText().toString();
		String dizhi = addressDetail.getText().toString().trim();
		String memo = remark.getText().toString().trim();

		// Converts the picker text into the server's format. replaceAll treats its argument as a
		// regex, so the dot must be escaped; every dot is removed and each double space becomes @.
		// For example, "a.b  c" becomes "ab@c".
		String yuyue = datetime.replaceAll("\\.", "").replace("  ", "@");

		params.add("cid", cid);
		params.add("xid", xid);
		params.add("name", name);
		params.add("phone", phone);
		params.add("dizhi", dizhi);
		params.add("yuyue", yuyue);
		params.add("memo", memo);
		// The signature is the MD5 of cid, xid and skey joined in that order. name, phone, dizhi,
		// yuyue and memo are sent but not signed.
		params.add("sign", MD5Util.string2MD5(cid + xid + skey));

				httpclientWrapper.getInstance().post(context,
						"http://www.service-host.example/index.php/AppInterface/Fuwu/xiyiyuyue",
						params, getResponseHandler());
		

	}

	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private String orderId;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// The body is decoded with the platform default charset before fastjson parses
					// it into XiyiResponseData.
					String str = new String(responseBody);
					XiyiResponseData response = JSON.parseObject(str,
							XiyiResponseData.class);
					// Only status "1" counts as success. Any other status shows the server's
					// message and leaves the form open for another try.
					if ("1".equals(response.getStatus())) {
						orderId = response.getOrder();
						Toast.makeText(context, response.getMsg(),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, DianServiceActivity.class);
						intent.putExtra("fragid", "2");
						startActivity(intent);
						// Finishing the host activity removes the submitted form from the back
						// stack behind DianServiceActivity.
						context.finish();

					} else {
						Toast.makeText(context, response.getMsg(),
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					// A body that fails to parse, or parses to null, ends here and is reported to
					// the user with the same network toast as onFailure.
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
							.show();
				}
				// Reached after both the success and the catch branches, so the dialog closes
				// whatever the response held.
				loadingProgress.dismiss();
			}

		};
	}

	/**
	 * 显示时间的pop 用法：view 一般设置为布局最外侧控件
	 * 
	 * @param view
	 */
	public void showtime(View view) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.pop, null);

		// The popup fills the screen. rl_bg is its backdrop, so a tap on the backdrop dismisses
		// the picker without changing the time.
		pop_time = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		pop_time.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置外部可点击
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		RelativeLayout rl_bg = (RelativeLayout) layout.findViewById(R.id.rl_bg);
		Button add_pop_sure = (Button) layout.findViewById(R.id.add_pop_sure);
		final DateTimePickerNew timePicker = (DateTimePickerNew) layout
				.findViewById(R.id.citypicker);
		rl_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_time.dismiss();
			}
		});

		add_pop_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getresult returns fields separated by &. Only the field at index 1 is shown, and
				// that text is what postData later reformats into yuyue.
				String[] content = timePicker.getresult().split("&");
				time.setText(content[1]);
				pop_time.dismiss();
			}
		});

	}
	
	/**
	 * Opens the agreement page in WebShowActivity, which receives the page title and the url as
	 * extras.
	 */
	private void startAgreementActivity() {
		String url = new String("http://203.0.113.10/wap/index/washagreement");
		Intent intent = new Intent(context, WebShowActivity.class);
		intent.putExtra("title", getString(R.string.register_agreement_title));
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
