/*
 * onCreateView inflates the form and requests the courier list. That list fills companyList and
 * the spinner in the same order, so a spinner position is also an index into companyList. A submit
 * tap checks the fields, then postOrder sends them with the chosen company's code. A successful
 * order shows OrderSuccessDialog, whose callback clears the form and switches the host activity to
 * the sent list.
 */
package com.jalvotia.mobile.shequhui.express;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ExpressCompanyEntity;
import com.jalvotia.mobile.shequhui.entity.ExpressCompanyList;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 寄快递：选快递公司，填物品与收件人，下单
 */
public class ExpressOrderFragment extends Fragment implements View.OnClickListener, OnItemTypeClickListener {

	private Context context;
	private View rootView;
	private Spinner spCompany;
	private EditText etGoods, etName, etPhone, etAddress;
	private View btnSubmit;
	/**
	 * Starts empty, so onClick refuses to submit until the list has loaded; each load replaces it
	 * completely.
	 */
	private List<ExpressCompanyEntity> companyList = new ArrayList<ExpressCompanyEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.express_order_fragment, container, false);
		spCompany = (Spinner) rootView.findViewById(R.id.express_order_company);
		etGoods = (EditText) rootView.findViewById(R.id.express_order_goods);
		etName = (EditText) rootView.findViewById(R.id.express_order_name);
		etPhone = (EditText) rootView.findViewById(R.id.express_order_phone);
		etAddress = (EditText) rootView.findViewById(R.id.express_order_address);
		btnSubmit = rootView.findViewById(R.id.express_order_submit);
		btnSubmit.setOnClickListener(this);
		// Requested on every view creation; the result is not cached anywhere here.
		getCompanyList();
		return rootView;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	private void getCompanyList() {
		UserInfo ui = UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("cid", ui.cid);
		// sign is the MD5 of cid followed by skey; postOrder signs cid + kdcode + skey instead.
		params.add("sign", MD5Util.string2MD5(ui.cid + ui.skey));
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/Fuwu/kgongsi",
				params, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Any status other than 1 leaves the spinner empty. There is no failure
						// handler, so a network error leaves it empty too.
						if (response.optInt("status") != 1) {
							return;
						}
						companyList = JSON.parseObject(response.optString("data"), ExpressCompanyList.class).getList();
						// Labels are built in companyList order, which keeps spinner positions
						// aligned with list indices.
						List<String> names = new ArrayList<String>();
						for (ExpressCompanyEntity c : companyList) {
							// Example: name "A" with price "10" shows as "A  ￥10", with two spaces
							// before the sign.
							names.add(c.getGname() + "  ￥" + c.getPrice());
						}
						spCompany.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names));
					}
				});
	}

	@Override
	public void onClick(View v) {
		String goods = etGoods.getText().toString().trim();
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		// The phone is checked separately below, so its error appears only once all the other
		// fields are filled.
		if (companyList.isEmpty() || goods.isEmpty() || name.isEmpty() || address.isEmpty()) {
			Toast.makeText(context, "请填写完整的寄件信息", Toast.LENGTH_SHORT).show();
		} else if (!IsRegularNO.isMobileNO(phone)) {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			// The selected position is used directly as an index into companyList, which relies on
			// the order matching described above.
			postOrder(companyList.get(spCompany.getSelectedItemPosition()).getKdcode(), goods, name, phone, address);
		}
	}

	private void postOrder(String kdcode, String goods, String name, String phone, String address) {
		UserInfo ui = UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("cid", ui.cid);
		params.add("kdcode", kdcode);
		params.add("goodsname", goods);
		params.add("name", name);
		params.add("phone", phone);
		params.add("address", address);
		// The signature covers only cid, kdcode and skey, not the goods or recipient fields.
		params.add("sign", MD5Util.string2MD5(ui.cid + kdcode + ui.skey));
		// Disabled while the request is in flight; all three handlers below turn it back on.
		btnSubmit.setEnabled(false);
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/Fuwu/kjijian",
				params, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						btnSubmit.setEnabled(true);
						if (response.optInt("status") == 1) {
							// The dialog gets the delivery order number from data, along with the
							// reply message.
							OrderSuccessDialog dialog = new OrderSuccessDialog(getActivity(), R.style.EstateDialogStyle,
									response.optJSONObject("data").optString("delivery_orderno"), response.optString("msg"));
							// The dialog reports back to onItemClick below.
							dialog.setListItemClickListener(ExpressOrderFragment.this);
							dialog.show();
						} else {
							Toast.makeText(context, response.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					}

					// Both failure overloads re-enable the button and show the same network
					// message.
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						btnSubmit.setEnabled(true);
						Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						btnSubmit.setEnabled(true);
						Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** 下单成功后清空表单，并在快递页切到已寄列表 */
	@Override
	public void onItemClick(String type) {
		// Clears the text inputs but keeps the selected company.
		etGoods.setText("");
		etName.setText("");
		etPhone.setText("");
		etAddress.setText("");
		// Looked up in the host activity; if the host has no btSendExpressList, nothing switches.
		// performClick runs that button's own listener as if it had been tapped.
		View list = getActivity().findViewById(R.id.btSendExpressList);
		if (list != null) {
			list.performClick();
		}
	}
}
