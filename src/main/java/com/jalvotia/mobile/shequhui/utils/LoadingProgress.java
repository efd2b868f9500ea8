/*
 * Wraps an indeterminate ProgressDialog centered on screen that the back key can cancel but a
 * touch outside cannot; show and dismiss just forward to it. One constructor takes a custom
 * message with theme 0, the other takes a theme with the default message, and the context-only one
 * uses theme 0.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;

/*
 * 加载进度的旋转框
 */
public class LoadingProgress {
	
	private ProgressDialog dialog;
	private Context context;
	
	public LoadingProgress(Context con, String message) {
		// Theme 0 selects the dialog's default theme.
		dialog = new ProgressDialog(con,0);
		context = con;
		dialog.setIndeterminate(true);// 不确定进度
		dialog.setCancelable(true);// 可按返回键取消
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(message);
		dialog.getWindow().setGravity(Gravity.CENTER);// 居中显示
	}

	public LoadingProgress(Context con, int theme) {
		dialog = new ProgressDialog(con, theme);
		context = con;
		dialog.setIndeterminate(true);// 不确定进度
		dialog.setCancelable(true);// 可按返回键取消
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("加载中...");
		dialog.getWindow().setGravity(Gravity.CENTER);// 居中显示
	}
	
	public LoadingProgress(Context con) {
		this(con, 0);
	}
	
	public void show(){
		dialog.show();
  }
  
  public void dismiss(){
	  dialog.dismiss();
  }
 
	public static void main(String[] args) {

	}


}
