/*
 * Runs a housekeeping service order form inside a fragment. Step buttons set the service hours (3
 * to 10) and the number of workers (1 to 100), a full-screen popup sets the appointment time, and
 * a separate activity can replace the community. On submit, the date text and the community text
 * must both be non-empty. A loading dialog is then shown and the form is posted with a signature
 * made from cid and skey. The response handler either opens the order detail screen or shows a
 * message, and it dismisses that dialog in both callbacks. address_xid holds the chosen community
 * id and falls back to the user's stored xid.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.adapter.ServiceArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerHomeMake;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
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

import org.apache.http.Header;

public class JiaZhengOrderFragment extends Fragment implements OnClickListener {
	/**
	 * Set from the hosting activity in onCreateView and used for toasts, intents and the HTTP
	 * post.
	 */
	private FragmentActivity context;
	private TextView time_num, time_reduce, time_add, count_reduce, count_num,
			count_add, datetime, address, submit;
	private EditText name, tel, addressDetail, remark, userName;
	private boolean agreeFlg = true;
	private ServiceArrayAdapter adapter;
	/**
	 * Request code for the community picker, passed to startActivityForResult.
	 */
	private final int ADDRESS_SELECT = 1;
	private View detail_linear;
	private TextView time;

	private PopupWindow pop_time;
	/**
	 * Stays null until a community is picked in onActivityResult; postData then falls back to the
	 * stored xid.
	 */
	private String address_xid;
	/**
	 * Created only on a valid submit and dismissed by the response handler, so it must be set
	 * before postData runs.
	 */
	private LoadingProgress loadingProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_homemake_jiazheng_order, null);
		context = getActivity();
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same simple class name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	private void initView(View view) {
		// find view
		time_num = (TextView) view.findViewById(R.id.time_num);
		time_reduce = (TextView) view.findViewById(R.id.time_reduce);
		time_add = (TextView) view.findViewById(R.id.time_add);
		count_reduce = (TextView) view.findViewById(R.id.count_reduce);
		count_num = (TextView) view.findViewById(R.id.count_num);
		count_add = (TextView) view.findViewById(R.id.count_add);
		datetime = (TextView) view.findViewById(R.id.datetime);
		address = (TextView) view.findViewById(R.id.address);
		submit = (TextView) view.findViewById(R.id.submit);
		// Prefilled with the stored user's community, so submit passes the community check unless
		// none is stored.
		address.setText(UserInfo.shareUserInfo().community);

		remark = (EditText) view.findViewById(R.id.remark);
		detail_linear = view.findViewById(R.id.detail_linear);
		// set onclick
		time_reduce.setOnClickListener(this);
		time_add.setOnClickListener(this);
		count_reduce.setOnClickListener(this);
		count_add.setOnClickListener(this);
		submit.setOnClickListener(this);
		datetime.setOnClickListener(this);
		address.setOnClickListener(this);
		detail_linear.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.time_reduce:
			// The lower bound is checked by comparing the text with "3". Since each press changes
			// the value by one, a press at "4" shows "3", and the next press shows the warning.
			if (!time_num.getText().toString().equals("3")) {
				int num_reduce = Integer.valueOf(time_num.getText().toString());
				num_reduce--;
				time_num.setText("" + num_reduce);
			} else {
				Toast.makeText(context, "亲，服务时长不能低于3小时哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.time_add:
			// The upper bound works the same way: the text stops at "10".
			if (!time_num.getText().toString().equals("10")) {
				int num_add = Integer.valueOf(time_num.getText().toString());
				num_add++;
				time_num.setText("" + num_add);
			} else {
				Toast.makeText(context, "亲，不能再增加服务时长了哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.count_reduce:
			// Worker count is limited below by the text "1" in the same step-by-one way.
			if (!count_num.getText().toString().equals("1")) {
				int num_reduce = Integer.valueOf(count_num.getText().toString());
				num_reduce--;
				count_num.setText("" + num_reduce);
			} else {
				Toast.makeText(context, "亲，服务人数不能低于1人哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.count_add:
			// Worker count stops at "100".
			if (!count_num.getText().toString().equals("100")) {
				int num_add = Integer.valueOf(count_num.getText().toString());
				num_add++;
				count_num.setText("" + num_add);
			} else {
				Toast.makeText(context, "亲，不能再增加人数了哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.datetime:
			showtime(view);
			break;
		case R.id.address:
			// Opens the location picker with an extra marking this caller; the choice comes back
			// through onActivityResult.
			Intent intent2 = new Intent(context,
					RegisterLocationNewActivity.class);
			intent2.putExtra("FROM_XIYI", "DianOrder");
			startActivityForResult(intent2, ADDRESS_SELECT);
			break;
		case R.id.submit:
			// The date is checked before the community. Only when both are non-empty is the dialog
			// created and the request sent.
			if ("".equals(datetime.getText().toString())) {
				Toast.makeText(context, "请填写预约时间。", Toast.LENGTH_SHORT).show();
			} else if ("".equals(address.getText().toString())) {
				Toast.makeText(context, "请选择小区。", Toast.LENGTH_SHORT).show();
			} else {
				loadingProgress = new LoadingProgress(context);
				loadingProgress.show();
				postData();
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
		Bundle b;
		// On OK, the "id" and "community" extras replace the xid and the shown name. A cancelled
		// pick keeps the earlier values.
		if (resultCode == Activity.RESULT_OK) {
			b = data.getExtras();
			address_xid = b.getString("id");
			address.setText(b.getString("community"));
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String xid = null;
		// Both null and empty mean no community was picked here, so the stored user xid is sent
		// instead.
		if ("".equals(address_xid) || address_xid == null) {
			xid = UserInfo.shareUserInfo().xid;
		} else {
			xid = address_xid;
		}
		params.add("cid", cid);
		params.add("jz_type", "1");
		params.add("jz_duration", time_num.getText().toString());// 服务时长
		params.add("jz_number", count_num.getText().toString());// 人次
		// The datetime text is split on two spaces: the part before them is sent as the date and
		// the part after as the start time.
		params.add("jz_time", datetime.getText().toString().split("  ")[0]);// 日期时间
		// End hour is the start hour plus the duration; for example, a start of "09:30" with 3
		// hours gives 9 + 3 = 12.
		int tempTime = Integer.valueOf(datetime.getText().toString().split("  ")[1].split(":")[0]) + Integer.valueOf(time_num.getText().toString());
		// Builds the interval as start time, dash, end hour and ":00", giving "09:30-12:00" for
		// the example above.
		String tempDateTime = datetime.getText().toString().split("  ")[1] + "-" + String.valueOf(tempTime) + ":00";
		params.add("jz_time_interval", tempDateTime);// 服务时间段
		params.add("xid", xid);
		params.add("jz_remark", remark.getText().toString());// 备注
		// The signature is the MD5 of cid followed by skey.
		params.add("sign", MD5Util.string2MD5(cid + skey));

		// The post is asynchronous; the result arrives in the callbacks built by
		// getResponseHandler.
		httpclientWrapper.getInstance().post(context,
				"http://api.example/index.php/AppInterface/jiazheng/getOrderData", params, getResponseHandler());
	}

	public ResponseHandlerInterface getResponseHandler() {
		// A new handler is built for each submit, so its fields hold only that request's data.
		final ResponseHandlerInterface mResponseHandler = new AsyncHttpResponseHandler() {
			private JiaZhengBaoJieOrderDetail responseData;
			private String orderId;

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// The body is decoded with the platform default charset before JSON parsing.
					String str = new String(arg2);
					JieZhengBaoJieResponseData response = JSON.parseObject(str, JieZhengBaoJieResponseData.class);
					// Only status "1" opens the detail screen; the parsed detail object travels as
					// an intent extra. Any other status shows the server's message.
					if("1".equals(response.getStatus())){
						responseData = response.getData();
						Intent intent = new Intent(context, JiaZhengOrderDetailActivity.class) ;
						intent.putExtra("detail", responseData) ;
						startActivity(intent);
					}
					else{
						Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Placed after the try/catch so the dialog closes whether parsing succeeded or
				// not.
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				// The failure path also closes the dialog, so the loading state never outlives the
				// request.
				loadingProgress.dismiss();
			}

		};
		return mResponseHandler;

	}

	/**
	 * 时间选择器
	 */
    public void showtime(View v) {
		RelativeLayout pop = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_homemake,null);
		// -1 for both sizes is MATCH_PARENT, so the popup covers the screen and a tap on its
		// background closes it.
		pop_time = new PopupWindow(pop, -1, -1);
		pop_time.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		RelativeLayout rl_bg = (RelativeLayout) pop.findViewById(R.id.rl_bg);
		Button add_pop_sure = (Button) pop.findViewById(R.id.add_pop_sure);
		final DateTimePickerHomeMake timePicker = (DateTimePickerHomeMake) pop.findViewById(R.id.citypicker);
		rl_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_time.dismiss();
			}
		});

		add_pop_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker result is split on "&" and its second field becomes the datetime
				// text, which postData later splits on two spaces.
				String[] content = timePicker.getresult().split("&");
				datetime.setText(content[1]);
				pop_time.dismiss();
			}
		});
	}
    
	private void startDetailWebActivity() {
		// Opens the service introduction page in the web activity, with the title and URL passed
		// as extras.
		String url = "http://api.example/Wap/Homemake/Xyjtbj?type=app";
		Intent intent = new Intent(context, WebShowActivity.class);
		intent.putExtra("title", "详情介绍");
		intent.putExtra("url", url);

		startActivity(intent);
	}

}
