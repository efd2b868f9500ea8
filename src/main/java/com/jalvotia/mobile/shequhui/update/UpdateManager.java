/*
 * Asks the user whether to update, then downloads the APK and opens the system installer.
 * checkUpdateInfo shows a two-button dialog: the positive button dismisses it and starts
 * downloadApk, and the negative button does nothing. downloadApk shows a horizontal progress
 * dialog and streams the file into the cache. The handler callbacks update, close or replace that
 * dialog, and the success callback fires an install intent for the saved file.
 */
package com.jalvotia.mobile.shequhui.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UtilFiles;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * Offers a newer version; on consent downloads the APK from the given URL into the cache's apk
 * folder as UtilFiles.apkName, then hands it to the installer.
 */
public class UpdateManager {
	/**
	 * Dialogs are built on this context, so it must be able to show windows, such as an Activity.
	 */
	private Context mContext;
	private String apkUrl;
	/**
	 * Created per download and shared with the handler callbacks, which close it on success or
	 * failure.
	 */
	private ProgressDialog progress;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void downloadApk() {
		progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载更新");
		progress.show();
		// Each download writes to the same file name, replacing any earlier APK.
		File apk = new File(UtilFiles.getApkDirOfCache(), UtilFiles.apkName);
		httpclientWrapper.getInstance().get(apkUrl, new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// A size of 0 or less means unknown, and the bar is left as it is. Long maths
				// avoids overflow: 30,000,000 × 100 exceeds the int range, while 15,000,000 of
				// 30,000,000 gives 50.
				if (totalSize > 0)
					progress.setProgress((int) (bytesWritten * 100L / totalSize));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				progress.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type is what routes the file to the installer.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK allows the start when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				progress.dismiss();
				new AlertDialog.Builder(mContext).setMessage("下载失败，请稍后重试").setPositiveButton("确定", null).show();
			}
		});
	}
}
