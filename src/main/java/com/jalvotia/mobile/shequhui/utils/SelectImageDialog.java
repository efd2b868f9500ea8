/*
 * Bottom-style dialog with camera, gallery and cancel buttons for choosing an image. The camera
 * and gallery buttons hand off to UtilSelectImage with the host fragment. Those two buttons act
 * only when the dialog was built with the three-argument constructor that supplies that fragment.
 * Cancel only dismisses, and the other two leave the dialog open.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.jalvotia.mobile.shequhui.R;

public class SelectImageDialog extends Dialog {

	public Activity c;
	/**
	 * Null unless the fragment constructor was used; camera and gallery taps check it before doing
	 * anything.
	 */
	public Fragment fr = null;
	OnItemTypeClickListener myListener = null;

	public SelectImageDialog(Activity activity) {
		super(activity);
		this.c = activity;
	}

	public SelectImageDialog(Activity activity, int theme) {
		super(activity, theme);
		this.c = activity;
	}

	public SelectImageDialog(Activity activity, int theme, Fragment fragment) {
		super(activity, theme);
		this.c = activity;
		this.fr = fragment;
	}

	public void setListItemClickListener(OnItemTypeClickListener l) {
		this.myListener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android rejects feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_select_image);
		initView();
		// Full width, height fitted to the buttons, transparent background.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View btn) {
			// Both crop helpers take the fragment so the picked image returns through that
			// fragment.
			switch (btn.getId()) {
			case R.id.select_image_camera:
				if (fr != null) {
					UtilSelectImage.cropImageFromCamera(fr);
				}
				break;
			case R.id.select_image_gallery:
				if (fr != null) {
					UtilSelectImage.cropImageFromGallery(fr);
				}
				break;
			case R.id.select_image_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One listener serves all three buttons and tells them apart by view id.
	 */
	private void initView() {
		Button btn = (Button) findViewById(R.id.select_image_camera);
		btn.setOnClickListener(mClickListener);
		btn = (Button) findViewById(R.id.select_image_gallery);
		btn.setOnClickListener(mClickListener);
		btn = (Button) findViewById(R.id.select_image_cancel);
		btn.setOnClickListener(mClickListener);
	}
}
