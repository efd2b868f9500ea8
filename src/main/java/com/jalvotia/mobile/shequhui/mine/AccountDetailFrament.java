/*
 * A profile screen that fills in the head image, nickname, real name and mobile from the shared
 * UserInfo each time it resumes. The head row opens an image-selection dialog; the crop result
 * returns through onActivityResult, which uploads either the returned bitmap or the photo file.
 * The nickname and name rows open edit dialogs that report back through onItemClick as
 * "label&value". Both paths build RequestParams and call updateUserInfo, whose success copies
 * nickname, xingming and photo back into UserInfo and redraws. The phone, password and address
 * rows open separate activities.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.SelectImageDialog;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilFiles;
import com.jalvotia.mobile.shequhui.utils.UtilSelectImage;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.jalvotia.mobile.shequhui.utils.accountEditDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、真实姓名、手机号、密码、收货地址
 */
public class AccountDetailFrament extends Fragment implements View.OnClickListener, OnItemTypeClickListener {

	private View rootView;
	private ImageView ivHead;
	/**
	 * Kept in a field so onActivityResult can dismiss the dialog once the crop returns.
	 */
	private SelectImageDialog mImageDialog;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_account_detail, container, false);
		// The default head icon is shown while loading, for an empty URL and on failure; images
		// are cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ico_default_head)
				.showImageForEmptyUri(R.drawable.ico_default_head).showImageOnFail(R.drawable.ico_default_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		ivHead = (ImageView) rootView.findViewById(R.id.account_head);
		int[] ids = { R.id.account_head_linear, R.id.account_nickname_linear, R.id.account_name_linear,
				R.id.account_phone_linear, R.id.account_password_linear, R.id.account_address_linear };
		for (int id : ids) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// The fields are re-read on every resume, so values changed on another screen appear when
		// the user comes back.
		showUserInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	private void showUserInfo() {
		UserInfo ui = UserInfo.shareUserInfo();
		ImageLoader.getInstance().displayImage(ui.headUrl, ivHead, options);
		((TextView) rootView.findViewById(R.id.account_nickname)).setText(ui.nickname);
		((TextView) rootView.findViewById(R.id.account_name)).setText(ui.chinesename);
		((TextView) rootView.findViewById(R.id.account_phone)).setText(ui.mobile);
	}

	@Override
	public void onClick(View v) {
		UserInfo ui = UserInfo.shareUserInfo();
		switch (v.getId()) {
		case R.id.account_head_linear:
			mImageDialog = new SelectImageDialog(getActivity(), R.style.DialogSlideAnim, this);
			mImageDialog.show();
			break;
		case R.id.account_nickname_linear:
			String nick = getString(R.string.mine_account_nickname);
			// The label goes in twice, along with the current value. The result returns through
			// onItemClick, whose label check decides which server field gets updated.
			new accountEditDialog(getActivity(), this, nick, nick, ui.nickname).show();
			break;
		case R.id.account_name_linear:
			String name = getString(R.string.mine_account_name);
			new accountEditDialog(getActivity(), this, name, name, ui.chinesename).show();
			break;
		case R.id.account_phone_linear:
			startActivity(new Intent(getActivity(), MinePhoneActivity.class));
			break;
		case R.id.account_password_linear:
			startActivity(new Intent(getActivity(), MinePasswordActivity.class));
			break;
		case R.id.account_address_linear:
			startActivity(new Intent(getActivity(), NewMineAddressActivity.class));
			break;
		default:
			break;
		}
	}

	/** accountEditDialog 返回 "标签&值" */
	@Override
	public void onItemClick(String type) {
		// The limit of 2 keeps a value containing "&" whole: "label&a&b" gives "a&b". The input
		// must contain "&", or content[1] does not exist.
		String[] content = type.split("&", 2);
		// Only the nickname label maps to "nickname"; every other label is sent as "xingming".
		String key = content[0].equals(getString(R.string.mine_account_nickname)) ? "nickname" : "xingming";
		RequestParams params = new RequestParams();
		params.add(key, content[1]);
		httpclientWrapper.addCommonParams(params, content[1]);
		updateUserInfo(params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores every result except a successful crop.
		if (requestCode != UtilSelectImage.CROP || resultCode != Activity.RESULT_OK) return;
		if (mImageDialog != null) mImageDialog.dismiss();
		File file = new File(UtilSelectImage.photoPath);
		// If the crop returned a bitmap inline, it is written to head.jpg in the picture cache as
		// a quality-90 JPEG and uploaded. Otherwise the file at UtilSelectImage.photoPath is
		// uploaded.
		Bitmap bm = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		try {
			if (bm != null) {
				file = new File(UtilFiles.getPictureDirOfCache(), "head.jpg");
				FileOutputStream out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
			RequestParams params = new RequestParams();
			params.put("photo", file);
			httpclientWrapper.addCommonParams(params, "");
			updateUserInfo(params);
		} catch (IOException e) {
			// On a write failure nothing is uploaded and the user sees nothing.
			e.printStackTrace();
		}
	}

	private void updateUserInfo(RequestParams params) {
		httpclientWrapper.getInstance().post("http://www.community.example/index.php/AppInterface/UserInfoUpdate/updateUserInfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// The three fields are overwritten from every successful response, whichever
					// field was edited, so the response must carry all of them. getString throws
					// on a missing key, and then nothing is updated.
					if (response.getInt("status") == 1) {
						JSONObject data = response.getJSONObject("data");
						UserInfo ui = UserInfo.shareUserInfo();
						ui.nickname = data.getString("nickname");
						ui.chinesename = data.getString("xingming");
						ui.headUrl = data.getString("photo");
						showUserInfo();
					} else {
						UtilTools.showToast(getActivity(), response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The raw response text is shown as the toast message.
				UtilTools.showToast(getActivity(), responseString);
			}
		});
	}
}
