/*
 * Dialog offering camera, gallery and cancel buttons for picking a picture. Camera and gallery
 * hand off to UtilSelectImage, passing the fragment when one was given and the activity otherwise.
 * Only cancel dismisses the dialog; the other two leave it open.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.jalvotia.mobile.shequhui.R;

/*
 * 选择图片的对话框
 */
public class HouseImageDialog extends Dialog {
	
	public Activity c;
	/**
	 * When set, this takes priority over c for starting the camera or gallery.
	 */
	public Fragment fr = null;

	public HouseImageDialog(Activity activity) {
		super(activity);
		this.c = activity;
	}
	
	public HouseImageDialog(Activity activity, int theme) {
		super(activity, theme);
		this.c = activity;
	}
	
	//在fragment中显示
	public HouseImageDialog(Activity activity, int theme, Fragment fr){
		super(activity, theme);
		this.c = activity;
		this.fr = fr;
	}

	/*
	 * 点击事件的监听器
	 */
	OnItemTypeClickListener myListener = null;

	public void setListItemClickListener(OnItemTypeClickListener myListListener) {
		this.myListener = myListListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_select_image);
		initView();
		// The window is sized after the content is set: full width, height wrapped to the buttons.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));//使对话框背景透明化
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.select_image_camera : 
					// The fragment overload is tried first, then the activity; if both are null,
					// nothing happens.
					if( fr != null ){
						UtilSelectImage.choseMemberImageFromCamera(fr);
					}else if ( c != null ){
						UtilSelectImage.choseMemberImageFromCamera(c);
					}
					break;
				case R.id.select_image_gallery :
					if( fr != null ){
						UtilSelectImage.choseMemberImageFromGalley(fr);
					}else if( c != null ){
						UtilSelectImage.choseMemberImageFromGalley(c);
					}
					break;
				case R.id.select_image_cancel : 
					HouseImageDialog.this.dismiss();
					break;
			}
		}
	};

	private void initView() {
		Button btn = (Button) this.findViewById(R.id.select_image_camera);
		btn.setOnClickListener(mClickListener);
		
		btn = (Button)this.findViewById(R.id.select_image_gallery);
		btn.setOnClickListener(mClickListener);
		
		btn = (Button)this.findViewById(R.id.select_image_cancel);
		btn.setOnClickListener(mClickListener);
		
	}
}
