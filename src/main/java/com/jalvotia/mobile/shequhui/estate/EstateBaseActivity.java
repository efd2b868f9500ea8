/*
 * Subclasses call setContentView and then initBaseView. That method sets the title, builds the
 * logo image options, wires the header tap and the call button, and fills the header once. A local
 * receiver registered in onCreate listens for communityChangeFilter and refreshes the header on
 * every broadcast until onDestroy unregisters it. isParking, which subclasses override, chooses
 * between the parking fields with SwitchParkingDialog and the community fields with
 * SwitchEstateDialog.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the estate screens: the title bar and the estate_base_title header with the current
 * home (or parking spot, see isParking), the property phone and its call
 * button. Tapping the header switches the home or spot; a switch refreshes the header.
 */
public class EstateBaseActivity extends ThirdTitleBaseActivity {

	/**
	 * Lives from onCreate to onDestroy and must be unregistered with this same instance.
	 */
	private BroadcastReceiver mSwitchReceiver;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A broadcast can arrive before the layout exists; refreshHeader handles that by returning
		// early.
		mSwitchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshHeader();
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mSwitchReceiver,
				new IntentFilter(EstateConstant.communityChangeFilter));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSwitchReceiver);
	}

	/**
	 * Returns false by default. A subclass returns true to make the header and switch dialog use
	 * the parking spot.
	 */
	protected boolean isParking() {
		return false;
	}

	/**
	 * Call after setContentView with a layout holding brand_title and estate_base_title.
	 */
	protected void initBaseView(String title) {
		initTitle(title);
		// The same default icon is used while loading, for an empty URI and on failure, so a
		// missing logo always shows it. Loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ico_default_community)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		View header = findViewById(R.id.estate_base_title);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSwitchDialog();
			}
		});
		header.findViewById(R.id.estate_phone_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) findViewById(R.id.estate_phone_num);
				// ACTION_CALL dials straight away and needs the CALL_PHONE permission. The number
				// is read from the view's text at the moment of the tap.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText().toString())));
			}
		});
		// Fills the header now, because the receiver only fires on later switches.
		refreshHeader();
	}

	protected void refreshHeader() {
		View header = findViewById(R.id.estate_base_title);
		// Covers layouts without the header and broadcasts that arrive before setContentView.
		if (header == null) {
			return;
		}
		UserInfo ui = UserInfo.shareUserInfo();
		TextView tvName = (TextView) header.findViewById(R.id.estate_phone);
		ImageView ivLogo = (ImageView) header.findViewById(R.id.estate_head);
		if (isParking()) {
			// The name and spot are joined with one space; for example, "Lot" and "B12" show as
			// "Lot B12".
			tvName.setText(ui.getParkingName() + " " + ui.parkpot);
			ImageLoader.getInstance().displayImage(ui.parkLogo, ivLogo, options);
		} else {
			tvName.setText(ui.community);
			ImageLoader.getInstance().displayImage(ui.logoUrl, ivLogo, options);
		}
	}

	/**
	 * A new dialog is built on every tap; none is kept.
	 */
	protected void showSwitchDialog() {
		if (isParking()) {
			new SwitchParkingDialog(this, R.style.EstateDialogStyle).showDialog();
		} else {
			new SwitchEstateDialog(this, R.style.EstateDialogStyle).showDialog();
		}
	}
}
