package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Starts the camera or the gallery for a picture; the screen gets it back in onActivityResult
 * under CAMERA (the file at photoPath), GALLERY (the picked Uri in data) or CROP (a small bitmap
 * in the "data" extra).
 */
public class UtilSelectImage {
	public static final int CAMERA = 1001;
	public static final int GALLERY = 1002;
	public static final int CROP = 1003;
	public static String photoPath = "";

	private static Intent cameraIntent() {
		File file = new File(UtilFiles.getPictureDirOfCache(), "photo_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	private static Intent galleryIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	private static Intent cropIntent(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	public static void choseMemberImageFromCamera(Activity activity) {
		activity.startActivityForResult(cameraIntent(), CAMERA);
	}

	public static void choseMemberImageFromCamera(Fragment fragment) {
		fragment.startActivityForResult(cameraIntent(), CAMERA);
	}

	public static void choseMemberImageFromGalley(Activity activity) {
		activity.startActivityForResult(galleryIntent(), GALLERY);
	}

	public static void choseMemberImageFromGalley(Fragment fragment) {
		fragment.startActivityForResult(galleryIntent(), GALLERY);
	}

	public static void cropImageFromCamera(Fragment fragment) {
		fragment.startActivityForResult(cropIntent(cameraIntent()), CROP);
	}

	public static void cropImageFromGallery(Fragment fragment) {
		fragment.startActivityForResult(cropIntent(galleryIntent()), CROP);
	}

	/**
	 * The file path of a picked picture: a file Uri's own path, or the DATA column of a media Uri.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
