/*
 * A settings page with two rows: about-us opens MineAboutUsActivity, and logout tears down the
 * session. Logout sends a local "logout" broadcast, clears the user, community and address state
 * and the token, then starts the login action in a new task.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilAddress;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：关于我们、退出登录
 */
public class settingFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_setting, container, false);
		rootView.findViewById(R.id.setting_about_us).setOnClickListener(this);
		rootView.findViewById(R.id.setting_logout).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about_us:
			startActivity(new Intent(getActivity(), MineAboutUsActivity.class));
			break;
		case R.id.setting_logout:
			logout();
			break;
		default:
			break;
		}
	}

	private void logout() {
		// MainActivity、MineBaseActivity、MineBonusActivity 收到后关闭
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent("com.jalvotia.mobile.shequhui.logout"));
		UserInfo.purge();
		UtilCommunity.purge();
		UtilAddress.myAddress.clear();
		// Empties the shared token, so later requests carry no session.
		Url.token = "";
		Intent intent = new Intent("com.jalvotia.mobile.shequhui.login");
		// NEW_TASK lets the login screen start while the broadcast receivers close the current
		// screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
