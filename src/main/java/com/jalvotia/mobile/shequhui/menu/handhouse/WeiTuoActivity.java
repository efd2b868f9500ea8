/*
 * Collects one house listing and posts it as a multipart request. The type comes from the sell
 * radio button, the layout from a popup picker, the rest from text fields, along with any number
 * of photo paths. Photos are picked through HouseImageDialog, and each camera or gallery result
 * comes back in onActivityResult and is appended to imageUrls. submit checks every text field and
 * the price, adds the common parameters and one picname part per photo, and disables the submit
 * button until the server answers.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.HouseImageDialog;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.UtilSelectImage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 委托：登记出售或出租的房屋（户型滚轮、房屋照片）
 */
public class WeiTuoActivity extends Activity implements View.OnClickListener {

	private RadioButton rbSell;
	private EditText etXname, etZxqk, etTitle, etPrice;
	private TextView tvHuxing, tvImages;
	private View btnSubmit;
	private PopupWindow huxingPop;
	private HouseImageDialog imageDialog;
	/**
	 * Paths in the order they were added; the index becomes the part name, so the first photo is
	 * picname0.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_handhouse_weituo);
		findViewById(R.id.brand_title).findViewById(R.id.title_logo_img).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("委托");
		rbSell = (RadioButton) findViewById(R.id.weituo_sell);
		etXname = (EditText) findViewById(R.id.weituo_xname);
		etZxqk = (EditText) findViewById(R.id.weituo_zxqk);
		etTitle = (EditText) findViewById(R.id.weituo_title);
		etPrice = (EditText) findViewById(R.id.weituo_price);
		tvHuxing = (TextView) findViewById(R.id.weituo_huxing);
		tvImages = (TextView) findViewById(R.id.weituo_images);
		btnSubmit = findViewById(R.id.weituo_submit);
		tvHuxing.setOnClickListener(this);
		tvImages.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.weituo_huxing:
			showHuXingPop(v);
			break;
		case R.id.weituo_images:
			// A new dialog is made on each tap and kept, so onActivityResult can dismiss it after
			// a photo comes back.
			imageDialog = new HouseImageDialog(this, R.style.DialogSlideAnim);
			imageDialog.show();
			break;
		case R.id.weituo_submit:
			submit();
			break;
		}
	}

	private void showHuXingPop(View view) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pop_handhouse_huxing, null);
		// The popup fills the screen, so the bg_pop view can catch taps around the picker and
		// close it.
		huxingPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		huxingPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		huxingPop.setOutsideTouchable(true);
		huxingPop.setFocusable(true);
		final GetPopHuXingList getPopList = (GetPopHuXingList) layout.findViewById(R.id.showList);
		layout.findViewById(R.id.bg_pop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				huxingPop.dismiss();
			}
		});
		layout.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The picker's result text becomes the huxing value; submit only checks that it is
				// not empty.
				tvHuxing.setText(getPopList.getresult());
				huxingPop.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing and leaves the dialog open.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		// Camera results take the path from UtilSelectImage.photoPath rather than the Intent;
		// gallery results need a non-null Intent and Uri.
		if (requestCode == UtilSelectImage.CAMERA) {
			path = UtilSelectImage.photoPath;
		} else if (requestCode == UtilSelectImage.GALLERY && data != null && data.getData() != null) {
			path = UtilSelectImage.getPath(this, data.getData());
		}
		// A null path adds nothing, but the dialog is still dismissed below.
		if (path != null) {
			imageUrls.add(path);
			tvImages.setText("已添加" + imageUrls.size() + "张照片");
		}
		if (imageDialog != null) {
			imageDialog.dismiss();
		}
	}

	private void submit() {
		// Any state other than the sell button being checked is sent as type 2.
		String type = rbSell.isChecked() ? "1" : "2";
		String xname = etXname.getText().toString().trim();
		String huxing = tvHuxing.getText().toString();
		String zxqk = etZxqk.getText().toString().trim();
		String title = etTitle.getText().toString().trim();
		String price = etPrice.getText().toString().trim();
		if (xname.isEmpty() || huxing.isEmpty() || zxqk.isEmpty() || title.isEmpty() || price.isEmpty()) {
			Toast.makeText(this, "请填写完整的房屋信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Runs after the emptiness check, on the trimmed price, and stops the submit with a toast
		// if IsRegularNO.isLilvNO rejects it.
		if (!IsRegularNO.isLilvNO(price)) {
			Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.add("type", type);
		params.add("xname", xname);
		params.add("huxing", huxing);
		params.add("zxqk", zxqk);
		params.add("title", title);
		params.add("price", price);
		// The second argument is the six values joined in the order they were added, e.g. 1, A,
		// 2室, B, C and 100 give 1A2室BC100; photos are not part of it.
		httpclientWrapper.addCommonParams(params, type + xname + huxing + zxqk + title + price);
		for (int i = 0; i < imageUrls.size(); i++) {
			try {
				// put with a File makes the request multipart; an unreadable file throws here,
				// before anything is sent.
				params.put("picname" + i, new File(imageUrls.get(i)));
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "第" + (i + 1) + "张照片无法读取，请重新选择", Toast.LENGTH_SHORT).show();
				// Only the failing path is dropped and the submit stops, so the user can press
				// submit again with the remaining photos.
				imageUrls.remove(i);
				tvImages.setText(imageUrls.isEmpty() ? "添加房屋照片" : "已添加" + imageUrls.size() + "张照片");
				return;
			}
		}
		// Disabled only after all checks pass; each callback re-enables it, so one request is in
		// flight at a time.
		btnSubmit.setEnabled(false);
		httpclientWrapper.getInstance().post(this,
				"http://www.mall.example/index.php/AppInterface/House/weituo", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						btnSubmit.setEnabled(true);
						// msg is shown for any answer that arrives; only status 1 closes the
						// screen, so otherwise the form stays filled for a retry.
						Toast.makeText(WeiTuoActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
						if (response.optInt("status") == 1) {
							finish();
						}
					}

					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						btnSubmit.setEnabled(true);
						Toast.makeText(WeiTuoActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						btnSubmit.setEnabled(true);
						Toast.makeText(WeiTuoActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
