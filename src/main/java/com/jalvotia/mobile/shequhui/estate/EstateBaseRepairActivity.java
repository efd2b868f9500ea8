package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.HouseImageDialog;
import com.jalvotia.mobile.shequhui.utils.UtilSelectImage;
import com.jalvotia.mobile.shequhui.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the repair forms: the title bar and up to three photos, taken with the camera or picked
 * from the gallery through HouseImageDialog. imageUrls holds the local file paths in order.
 */
public class EstateBaseRepairActivity extends ThirdTitleBaseActivity {

	private static final int MAX_IMAGES = 3;
	protected List<String> imageUrls = new ArrayList<String>();
	private HouseImageDialog mImageDialog;
	private final int[] imageIds = { R.id.repair_image1, R.id.repair_image2, R.id.repair_image3 };

	/**
	 * Call after setContentView with a layout holding brand_title, repair_add_image and the three
	 * repair_image views.
	 */
	protected void initBaseRepair(String title) {
		initTitle(title);
		findViewById(R.id.repair_add_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageUrls.size() >= MAX_IMAGES) {
					return;
				}
				if (mImageDialog == null) {
					mImageDialog = new HouseImageDialog(EstateBaseRepairActivity.this, R.style.DialogSlideAnim);
				}
				mImageDialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == UtilSelectImage.CAMERA) {
			path = UtilSelectImage.photoPath;
		} else if (requestCode == UtilSelectImage.GALLERY && data != null && data.getData() != null) {
			path = UtilSelectImage.getPath(this, data.getData());
		}
		if (path == null || path.isEmpty() || imageUrls.size() >= MAX_IMAGES) {
			return;
		}
		if (mImageDialog != null) {
			mImageDialog.dismiss();
		}
		ImageView iv = (ImageView) findViewById(imageIds[imageUrls.size()]);
		imageUrls.add(path);
		iv.setImageBitmap(UtilTools.decodeSampledBitmapFromResource(path, 100, 100));
		iv.setVisibility(View.VISIBLE);
	}
}
