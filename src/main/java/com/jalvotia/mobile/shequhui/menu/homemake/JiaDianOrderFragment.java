/*
 * Builds and submits an appliance-cleaning order form. On creation it inflates the layout, wires
 * the clicks and asks the server for the appliance types, which then fill a ListView through an
 * adapter. The user picks a time in a popup, may pick a community in another activity whose result
 * sets address_xid, and fills in the contact fields. Submit validates in onClick; postData then
 * reads each type's count from the shared static list and posts the order, and a successful reply
 * opens the order detail screen. The loading indicator is shown before each request and dismissed
 * on every path that ends one.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.adapter.JiaDianQingjieArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerJiaDian;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieEntity;
import com.jalvotia.mobile.shequhui.entity.JieZhengBaoJieResponseData;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JiaDianOrderFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static, so every instance shares the list from the latest getOrderDefault reply. postData
	 * reads getNum from these same entry objects, so the counts it sends are whatever those
	 * entries hold at submit time.
	 */
	public static List<JiaZhengQingJieEntity> jiaDianQingJieData = null;// 家电清洁类型数据

	/**
	 * @Fields view : 对应布局文件
	 * @Fields context : 上下文
	 * @Fields loadingProgress : 进度条
	 * @Fields detail_linear : 查看详细按钮
	 * @Fields jiadian_type_linear :
	 *         家电清洁列表框,点击后显示或隐藏jiaDianList
	 * @Fields datetime : 服务时间
	 * @Fields pop_time : 选择日期弹出框
	 * @Fields address : 地址
	 * @Fields jiaDianList : 家电清洁类型列表
	 * @Fields submit : 提交订单按钮
	 * @Fields jdqx_name : 联系人姓名
	 * @Fields jdqx_tel : 联系人电话
	 * @Fields jdqx_address : 联系人地址
	 * @Fields remark : 备注信息
	 * @Fields adapter : ListView适配器
	 * @Fields submitFlag :
	 *         用于提交订单过程中判断是否已选择需要清洗的家电
	 */
	private View view;
	private FragmentActivity context;
	private LoadingProgress loadingProgress;
	private View detail_linear;
	private View jiadian_type_linear;
	private TextView datetime;
	private PopupWindow pop_time;
	private TextView address;
	private ListView jiaDianList;
	private TextView submit;
	private EditText jdqx_name;
	private EditText jdqx_tel;
	private EditText jdqx_address;
	private EditText remark;
	private JiaDianQingjieArrayAdapter adapter;
	/**
	 * Reset to false at the start of each postData and set true once any type has a count above
	 * zero; the order is sent only when it ends up true.
	 */
	private boolean submitFlag = false;
	/**
	 * Stays null until a community is chosen in the picker activity; postData then falls back to
	 * the user's stored xid.
	 */
	private String address_xid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so layout_ attributes on the layout's root tag are not
		// applied against a container.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_homemake_jiadian_order, null);
		context = getActivity();

		loadingProgress = new LoadingProgress(context);
		// initView must run before getOrderDefault, because the reply handler fills jiaDianList,
		// which initView looks up.
		initView();
		getOrderDefault();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls are paired across onResume and onPause, keyed by the
		// class's simple name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	private void initView() {
		detail_linear = view.findViewById(R.id.detail_linear);
		jiadian_type_linear = view.findViewById(R.id.jiadian_type_linear);
		datetime = (TextView) view.findViewById(R.id.datetime);
		address = (TextView) view.findViewById(R.id.address);
		submit = (TextView) view.findViewById(R.id.submit);
		// Shows the user's stored community by default, so the empty-address check on submit
		// normally passes without a pick.
		address.setText(UserInfo.shareUserInfo().community);
		remark = (EditText) view.findViewById(R.id.remark);
		jdqx_name = (EditText) view.findViewById(R.id.jdqx_name);
		jdqx_tel = (EditText) view.findViewById(R.id.jdqx_tel);
		jdqx_address = (EditText) view.findViewById(R.id.jdqx_address);
		jiaDianList = (ListView) view.findViewById(R.id.jiadian_list);
		// Hidden at first; tapping the type row toggles it between GONE and VISIBLE.
		jiaDianList.setVisibility(View.GONE);

		address.setOnClickListener(this);
		datetime.setOnClickListener(this);
		jiadian_type_linear.setOnClickListener(this);
		submit.setOnClickListener(this);
		detail_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_linear:
			startDetailWebActivity();
			break;
		case R.id.datetime:

			showtime(view);
			break;

		case R.id.address:
			Intent intent = new Intent(context, RegisterLocationNewActivity.class);
			intent.putExtra("FROM_XIYI", "DianOrder");
			// Request code 1 is not checked on return; onActivityResult acts on the result code
			// alone.
			startActivityForResult(intent, 1);
			break;

		case R.id.jiadian_type_linear:
			if (jiaDianList.getVisibility() == View.VISIBLE) {
				jiaDianList.setVisibility(View.GONE);
			} else {
				jiaDianList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.submit:
			// Checks run in this order and stop at the first failure, showing one toast. The phone
			// is trimmed only for the format check, and postData sends the untrimmed text. Whether
			// any appliance was chosen is checked later, in postData, after the indicator is
			// already showing.
			if ("".equals(datetime.getText().toString())) {
				Toast.makeText(context, "请填写服务日期。", Toast.LENGTH_SHORT).show();
			} else if ("".equals(address.getText().toString())) {
				Toast.makeText(context, "请选择小区。", Toast.LENGTH_SHORT).show();
			} else if ("".equals(jdqx_name.getText().toString())) {
				Toast.makeText(context, "请填写联系人姓名。", Toast.LENGTH_SHORT).show();
			} else if ("".equals(jdqx_tel.getText().toString())) {
				Toast.makeText(context, "请填写联系电话。", Toast.LENGTH_SHORT).show();
			} else if (!IsRegularNO.isMobileNO(jdqx_tel.getText().toString()
					.trim())) {
				Toast.makeText(context, "请填写正确的手机号码。", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(jdqx_address.getText().toString())) {
				Toast.makeText(context, "请填写家庭地址。", Toast.LENGTH_SHORT).show();
			} else {
				loadingProgress.show();
				postData();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result, such as a cancel, leaves address_xid and the
		// shown community unchanged.
		switch (resultCode) { // RESULT_OK
		case -1:
			Bundle b = data.getExtras(); // 选择小区页面回传的数据
			// 对address_xid赋值
			address_xid = b.getString("id");
			// 显示所选小区
			address.setText(b.getString("community"));
			break;

		default:
			break;
		}
	}

	// 获取家电清洁有关提交订单需要的数据
	private void getOrderDefault() {
		// Dismissed in both the success and the failure handler of this request.
		loadingProgress.show();
		String url = "http://www.app.example/index.php/AppInterface/jiazheng/jzOrderDefault";
		RequestParams rp = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		rp.add("cid", cid);
		rp.add("type", "2");
		// The signature is the MD5 of cid followed by skey. For example, cid "12" and skey "ab"
		// sign "12ab". String.valueOf turns a null field into the text "null" rather than
		// throwing.
		rp.add("sign",
				MD5Util.string2MD5((String.valueOf(cid) + (String.valueOf(skey)))));

		httpclientWrapper.getInstance().post(context, url, rp,
				getOrderDefaultResponseHandler());
	}

	// 获取家电清洁有关提交订单需要的数据 返回的处理函数
	public ResponseHandlerInterface getOrderDefaultResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseString = new String(responseBody);
					JiaZhengQingJieAllData response = JSON.parseObject(
							responseString, JiaZhengQingJieAllData.class);
					// The shared list is replaced with an empty one before the status check. A
					// status other than "1" therefore leaves no types to choose, and postData will
					// refuse to send an order.
					jiaDianQingJieData = new ArrayList<JiaZhengQingJieEntity>();
					if ("1".equals(response.getStatus())) {
						jiaDianQingJieData = response.getDataType();
						addJiaDianListView();
					} else
						Toast.makeText(context, response.getMsg(),
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing or filling the list ends here, including a null
					// parse result. It shows the same message as onFailure.
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after both the success and the exception branch, so the indicator shown in
				// getOrderDefault is dismissed either way.
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();
			}

		};
	}

	// 将家电清洁表单添加到jiaDianList中
	private void addJiaDianListView() {
		// getDataType may yield null; in that case the list keeps no adapter and shows no rows.
		if (jiaDianQingJieData != null) {
			adapter = new JiaDianQingjieArrayAdapter(context,
					jiaDianQingJieData, R.layout.cell_homemake_jiadian);
			jiaDianList.setAdapter(adapter);
		}
	}

	// 提交订单信息
	private void postData() {
		String url = "http://www.app.example/index.php/AppInterface/jiazheng/getOrderData";
		RequestParams rp = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String xid;
		// A blank or null pick falls back to the stored xid. The null check comes second, but
		// "".equals(null) is simply false, so the order is harmless.
		if("".equals(address_xid)||address_xid==null)
		{
			xid=UserInfo.shareUserInfo().xid;
		}
		else
		{
			xid=address_xid;
		}
		rp.add("cid", cid);
		rp.add("jz_type", "2");
		rp.add("jz_time", datetime.getText().toString());
		rp.add("xid", xid);
		submitFlag = false;
		if (jiaDianQingJieData != null) {
			// Each type with a count above zero becomes its own parameter, named by getKeyName and
			// valued by the count. For example, entries with counts 0 and 3 add one parameter with
			// value "3".
			for (int i = 0; i < jiaDianQingJieData.size(); i++) {
				if (jiaDianQingJieData.get(i).getNum() > 0) {
					rp.add(jiaDianQingJieData.get(i).getKeyName(),
							String.valueOf(jiaDianQingJieData.get(i).getNum()));
					submitFlag = true;
				}
			}
		}

		// Dismissed here because onClick showed the indicator before calling postData, and no
		// request will follow to dismiss it.
		if (!submitFlag) {
			Toast.makeText(context, "请选择需要清洗的家电~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		} else {
			rp.add("is_hd", "1");
			rp.add("jz_address", jdqx_address.getText().toString());
			rp.add("jz_name", jdqx_name.getText().toString());
			rp.add("jz_phone", jdqx_tel.getText().toString());
			rp.add("jz_remark", remark.getText().toString());
			// Same cid-plus-skey signature as in getOrderDefault; the chosen counts and form
			// fields are not part of it.
			rp.add("sign",
					MD5Util.string2MD5((String.valueOf(cid) + (String.valueOf(skey)))));

			httpclientWrapper.getInstance().post(context, url, rp,
					getResponseHandler());
		}

	}

	// 提交订单的信息处理函数
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private JiaZhengBaoJieOrderDetail responseData;
			private String orderId;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseString = new String(responseBody);
					JieZhengBaoJieResponseData response = JSON
							.parseObject(responseString,
									JieZhengBaoJieResponseData.class);
					if ("1".equals(response.getStatus())) {
						// The parsed detail is handed on as the "detail" extra; the detail
						// activity opens only for status "1".
						responseData = response.getData();
						Intent intent = new Intent(context,
								JiaDianOrderDetailActivity.class);
						intent.putExtra("detail", responseData);
						startActivity(intent);
					} else
						Toast.makeText(context, response.getMsg(),
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after both the success and the exception branch, matching the show in
				// onClick.
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();
			}

		};
	}

	public void showtime(View view) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.pop_jiadian, null);
		// A fresh full-screen popup is built on each tap of the time field. Tapping its background
		// view rl_bg dismisses it without changing the time.
		pop_time = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop_time.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pop_time.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
		pop_time.setFocusable(true);
		final RelativeLayout rl_bg = (RelativeLayout) layout
				.findViewById(R.id.rl_bg);
		Button add_pop_sure = (Button) layout.findViewById(R.id.add_pop_sure);
		final DateTimePickerJiaDian timePicker = (DateTimePickerJiaDian) layout
				.findViewById(R.id.citypicker);
		rl_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_time.dismiss();
			}
		});
		add_pop_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's result is split on "&" and the second piece becomes the shown time,
				// which postData sends as jz_time. For example, a result "a&b" shows "b".
				String[] content = timePicker.getresult().split("&");
				datetime.setText(content[1]);
				pop_time.dismiss();
			}
		});
	}

	private void startDetailWebActivity() {
		// Opens a fixed intro page in WebShowActivity, passing the page title and address as
		// extras.
		String url = "http://www.app.example/Wap/Homemake/Xyjdqj?type=app";
		Intent intent = new Intent(context, WebShowActivity.class);
		intent.putExtra("title", "详情介绍");
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
