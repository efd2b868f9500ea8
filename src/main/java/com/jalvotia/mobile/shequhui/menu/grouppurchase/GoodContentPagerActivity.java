/*
 * Shows one product's detail screen: an image pager with page dots, prices, a remark line, up to
 * two review previews and, for group-purchase items, description blocks and a sale countdown. The
 * "from" Intent extra picks the source: a serialized entity from the Intent, or a fetch by "gid"
 * whose response fills the screen later. Exactly one of tuanGoodsDetail and goodsDetail ends up
 * set, and its non-null state steers loadBuyNow and updateWhichType. For group-purchase items the
 * content waits for a server-time request, then two Handler runnables tick the countdowns once a
 * second. Buy and cart clicks open a GoodsPopWindow built from the entity; its selection string
 * comes back through onItemClick, becomes a CartGoodsEntity and is posted to the cart endpoint.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.GoodsAllData;
import com.jalvotia.mobile.shequhui.entity.GoodsEntity;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.entity.ImageEntity;
import com.jalvotia.mobile.shequhui.entity.PriceEntity;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.entity.ShuXingEntity;
import com.jalvotia.mobile.shequhui.entity.ShuXingPriceEntity;
import com.jalvotia.mobile.shequhui.entity.TuanDescriptionEntity;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsDetailData;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.TimeClock;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the pager's page-change listener, the menu's item-type callback and the popup's
 * item-click listener, so all three call back into this activity.
 */
public class GoodContentPagerActivity extends Activity implements
		OnPageChangeListener, OnItemTypeClickListener,
		GoodsPopWindow.OnItemClickListener {
	
	private static final String TAG = "GoodContentPagerActivity";

	/**
	 * Prefix joined to every relative image path and endpoint path used below; the server returns
	 * paths without it.
	 */
	private static final String SERVE_HEAD = "http://www.shop.example";
	
	/**
	 * 底部小点图片
	 */
	private ImageView[] tips;

	/**
	 * 放图片的容器
	 */
	private ImageView[] mImageViews1,mImageViews2;

	public static final int INDEX = 2;

	// 图片封装为一个数组
	private ImageView[] mImageViews;

	/**
	 * Number of images in the loaded entity. It is 0 until an entity is known, and it sets the
	 * adapter's page count, the number of dots, and whether the dots are shown at all.
	 */
	private int imageCount = 0; // 轮播图图片数量

	private ViewPager viewPager;

	private GoodsPopWindow popWindow;

	/**
	 * Set on the department-store and fetch-by-id paths. When tuanGoodsDetail is null, loadBuyNow
	 * and updateWhichType fall back to this field.
	 */
	private GoodsEntity goodsDetail;

	/**
	 * Set on the group-purchase and "GuangGao" paths; when non-null it takes priority over
	 * goodsDetail in loadBuyNow and updateWhichType.
	 */
	private TuanGoodsEntity tuanGoodsDetail;

	private TextView goodPrice1, goodPrice2, title_name, is_tehui;

	private TextView good_title_name;

	/**
	 * Value of the "from" extra. The code compares it with "GroupPurchaseActivity", "GuangGao",
	 * "MallCategoryActivity" and "MallActivity"; any other value, or none, takes the fetch-by-id
	 * department-store path.
	 */
	private String formWhichActivity;

	private DisplayImageOptions options;

	private View titleView, pinglun_linear1, pinglun_linear2,pinglun_linear3, pinglun_linear4,
			pinglun_view1, pinglun_view2;

	private TextView goodsCarBtn, buyNowBtn, status,percentage1,renshu1,goodsCarNum;
	private Button btnRightCartImg, btnMenu;
	private ImageView imgToGoodscar, ivCanDian;
	private LoadingProgress loadingProgress;

	private Activity mContext;

	private List<String> groups;

	private View view;

	private ListView lv_group;

	private ViewGroup group;

	/**
	 * Thumbnail URL of the image whose is_cover is "1"; popGoodsDetail hands it to the popup. It
	 * stays null if no image is marked as cover.
	 */
	private String popImage;

	private String goodsId;

	private PopupWindow popupWindow;

	/**
	 * Remaining counts for start and end, each lowered by one per 1000 ms tick. currentTime is the
	 * server time and stays null until the time response arrives. endRemainTime is a primitive
	 * that starts at 0, so the buy and cart listeners refuse to open the popup until a countdown
	 * has set it positive.
	 */
	private Long startRemainTime;
	private long endRemainTime;
	private Long currentTime;

	/**
	 * Per-variant price and kucun entries built in popGoodsDetail for department-store items,
	 * keyed by the variant's attribute value or values.
	 */
	private ArrayList<PriceEntity> priceList;

	private LinearLayout more_pinglun,more_candian;

	public static final int TO_MESSAGE = 2;
	public static final int TO_MENU = 1;

	private ViewGroup anim_mask_layout;

	private View btnBack;

	/**
	 * Duration in milliseconds of each animation that setAnim combines.
	 */
	private int AnimationDuration = 1000;

	private ImageView nvGoodscarImg;

	/**
	 * Records which button opened the popup. updateWhichType reads it to choose cart or direct
	 * purchase, and postCartData reads it to choose the response handler.
	 */
	boolean isClickBuy = false;

	OnClickListener onBackClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			GoodContentPagerActivity.this.finish();
		}
	};

	/**
	 * Opens the full review list, passing the gid and the total, g, z and c counts from whichever
	 * entity matches the source. Group-purchase and "GuangGao" read tuanGoodsDetail; every other
	 * source reads goodsDetail. It is attached only when the review count is above zero.
	 */
	OnClickListener onPingLunClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext, MyPingLunActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if ("GroupPurchaseActivity".equals(formWhichActivity)
					|| "GuangGao".equals(formWhichActivity)) {
				intent.putExtra("goodsId", tuanGoodsDetail.getGid());
				intent.putExtra("allPingLun", tuanGoodsDetail.getCount());
				intent.putExtra("gPingLun", tuanGoodsDetail.getRate_count()
						.getG_count());
				intent.putExtra("zPingLun", tuanGoodsDetail.getRate_count()
						.getZ_count());
				intent.putExtra("cPingLun", tuanGoodsDetail.getRate_count()
						.getC_count());
			} else if ("MallCategoryActivity".equals(formWhichActivity)) {
				intent.putExtra("goodsId", goodsDetail.getGid());
				intent.putExtra("allPingLun", goodsDetail.getCount());
				intent.putExtra("gPingLun", goodsDetail.getRate_count()
						.getG_count());
				intent.putExtra("zPingLun", goodsDetail.getRate_count()
						.getZ_count());
				intent.putExtra("cPingLun", goodsDetail.getRate_count()
						.getC_count());
			} else {
				intent.putExtra("goodsId", goodsDetail.getGid());
				intent.putExtra("allPingLun", goodsDetail.getCount());
				intent.putExtra("gPingLun", goodsDetail.getRate_count()
						.getG_count());
				intent.putExtra("zPingLun", goodsDetail.getRate_count()
						.getZ_count());
				intent.putExtra("cPingLun", goodsDetail.getRate_count()
						.getC_count());
			}
			startActivity(intent);
		}
	};

	/**
	 * Opens the option popup in cart mode only while the sale end countdown is positive and the
	 * user is not a visitor. Visitors get the login prompt, and other users get no response
	 * outside the sale window.
	 */
	OnClickListener onGoodsCarClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			isClickBuy = false;
			if (endRemainTime > 0 && !UserInfo.shareUserInfo().bVisitor) {
				popGoodsDetail(arg0);
				// 游客询问是否登陆
			}else if (UserInfo.shareUserInfo().bVisitor) {
				UtilTools.showVisitorDialog(GoodContentPagerActivity.this);

			}
		}
	};

	/**
	 * Replaces the cart listener for department-store items with kucun other than "0". Apart from
	 * resetting isClickBuy, it only prompts visitors.
	 */
	OnClickListener onAddToCartClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			isClickBuy = false;
			// 游客询问是否登陆
			if (UserInfo.shareUserInfo().bVisitor) {
				UtilTools.showVisitorDialog(GoodContentPagerActivity.this);
			}
		}
	};

	/**
	 * Same gating as the cart listener, but it sets isClickBuy so the later selection goes through
	 * the direct-purchase branch of updateWhichType.
	 */
	OnClickListener onBuyNowClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			isClickBuy = true;
			if (endRemainTime > 0 && !UserInfo.shareUserInfo().bVisitor) {
				popGoodsDetail(arg0);
				// 游客询问是否登陆
			}else if (UserInfo.shareUserInfo().bVisitor) {
				UtilTools.showVisitorDialog(GoodContentPagerActivity.this);
				

			}
		}
	};

	OnClickListener onGoodsCarImgClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {

		}
	};

	OnClickListener onMenuClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			MenuPopWindow popWindow = new MenuPopWindow(null,
					GoodContentPagerActivity.this);
			popWindow.showWindow(arg0);
		}
	};

	/**
	 * Opens MainActivity with the "cartItem" extra set to "message"; updateWhichType starts the
	 * same Intent after a direct purchase.
	 */
	OnClickListener onImgToGoodscarClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("cartItem", "message");
			mContext.startActivity(intent);
		}
	};

	Handler startHandler = new Handler();
	/**
	 * Start countdown. Each tick lowers startRemainTime by one and reposts itself while the value
	 * stays positive. When it reaches zero, the buy button switches to its purchasable look and
	 * loadBuyNow attaches the click listener. Example: starting at 3, ticks show 2 and 1, and the
	 * third tick hits 0 and switches.
	 */
	Runnable startRunnable = new Runnable() {
		@Override
		public void run() {
			startRemainTime = startRemainTime - 1;
			if (startRemainTime > 0) {
				status.setText(Html.fromHtml("倒计时:"
						+ TimeClock.dealTime(startRemainTime)));
				startHandler.postDelayed(this, 1000);
			} else {
				buyNowBtn
						.setBackgroundResource(R.drawable.tuangou_pay);
				buyNowBtn.setText("立即购买");
				loadBuyNow();
			}
		}
	};

	Handler endHandler = new Handler();
	/**
	 * End countdown, run alongside the start countdown. While the sale has not started, it only
	 * lowers its counter and leaves the status text to startRunnable. Once start is zero or below,
	 * it writes the end countdown. At zero it shows the closed state and stops reposting.
	 */
	Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			endRemainTime = endRemainTime - 1;
			if (endRemainTime > 0) {
				if (startRemainTime <= 0) {
					status.setText(Html.fromHtml("倒计时:"
							+ TimeClock.dealTime(endRemainTime)));
				}
				endHandler.postDelayed(this, 1000);
			} else {
				buyNowBtn
						.setBackgroundResource(R.drawable.tuangou_cannot_pay);
				status.setText("已结束");

				buyNowBtn.setBackgroundResource(R.drawable.tuangou_cannot_pay);
				buyNowBtn.setText("已经结束");
				status.setBackgroundResource(R.drawable.tuangou_close);
				status.setTextColor(getResources().getColor(R.color.tv_White));
			}
		}
	};

	/**
	 * Opens the full remark screen only when the remark splits on commas into more than two parts,
	 * for example "a,b,c". This matches loadTuanGoodContent, which shows the arrow only in that
	 * case.
	 */
	OnClickListener onCandianClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String candian = tuanGoodsDetail.getRemark();
			final String[] content = candian == null ? null : candian.split(",");
			if (content != null && content.length > 2) {
				Intent intent = new Intent(mContext, GoodsCanDianActivity.class);
				intent.putExtra("candian", candian);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		anim_mask_layout = createAnimLayout();
		setContentView(R.layout.layout_purchase_goods);

		// Options used only for the description-block images: disk cache on, memory cache off,
		// RGB_565 decoding and placeholder drawables. Pager images use the loader's defaults plus
		// a listener.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		titleView = findViewById(R.id.brand_title);
		good_title_name = (TextView) titleView.findViewById(R.id.title_name);

		title_name = (TextView) findViewById(R.id.goodTitle);

		TextView goodCommentTitle1 = (TextView) findViewById(R.id.goodCommentTitle1);
		goodCommentTitle1.setText(Html
				.fromHtml("可配送服务中心:<br>(仅查看,无需选择)"));

		goodPrice1 = (TextView) findViewById(R.id.goodPrice1);
		goodPrice1 = (TextView) findViewById(R.id.goodPrice1);
		goodPrice2 = (TextView) findViewById(R.id.goodPrice2);
		percentage1 = (TextView) findViewById(R.id.percentage1);
		pinglun_linear1 = findViewById(R.id.pinglun_linear1);
		pinglun_linear2 = findViewById(R.id.pinglun_linear2);
		pinglun_view1 = findViewById(R.id.pinglun_linear_view1);
		pinglun_linear3 = findViewById(R.id.pinglun_linear3);
		pinglun_linear4 = findViewById(R.id.pinglun_linear4);
		pinglun_view2 = findViewById(R.id.pinglun_linear_view2);
		renshu1 = (TextView) findViewById(R.id.renshu1);

		btnBack = titleView.findViewById(R.id.title_logo_img);
		btnRightCartImg = (Button) titleView.findViewById(R.id.goodscar_img);
		btnMenu = (Button) titleView.findViewById(R.id.menu);

		btnRightCartImg.setOnClickListener(onGoodsCarImgClickListener);
		btnMenu.setOnClickListener(onMenuClickListener);

		btnBack.setOnClickListener(onBackClickListener);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		nvGoodscarImg = (ImageView) findViewById(R.id.noGoodscarImg);
		more_pinglun = (LinearLayout) findViewById(R.id.more_pinglun);
		buyNowBtn = (TextView) findViewById(R.id.buynow);
		imgToGoodscar = (ImageView) findViewById(R.id.img_to_cart);
		imgToGoodscar.setOnClickListener(onImgToGoodscarClickListener);
		goodsCarNum = (TextView) findViewById(R.id.cartgoods_num);
		// The cart badge shows "(n)" from the shared GoodsNum count, and stays empty when that
		// count is "0".
		if(!"0".equals(GoodsNum.getGoods_num())){
			goodsCarNum.setText("(" + GoodsNum.getGoods_num() + ")");
		}else{
			goodsCarNum.setText("");
		}
		
		
		status = (TextView) findViewById(R.id.status);
		is_tehui = (TextView) findViewById(R.id.is_tehui);
		good_title_name.setText("商品详情");

		formWhichActivity = getIntent().getStringExtra("from");


		loadingProgress = new LoadingProgress(mContext);
		// 团购商品
		if ("GroupPurchaseActivity".equals(formWhichActivity)) {
			// Group-purchase path. The entity arrives serialized in the Intent, so the images and
			// cart controls can load now; the price and countdown content waits for the server
			// time that loadTuanGoodsView requests.
			tuanGoodsDetail = (TuanGoodsEntity) getIntent().getExtras()
					.getSerializable("goodsDetail");

			title_name.setText("团购详情");
			imageCount = tuanGoodsDetail.getImg().size();
			title_name.setText(tuanGoodsDetail.getName());
			TextView subTitle = (TextView) findViewById(R.id.subTitle);
			subTitle.setText(tuanGoodsDetail.getTitle());

			Log.i(TAG, "onCreate 团购商品:" + tuanGoodsDetail.getName());

			loadTuanGoodsView();
		} else if ("MallCategoryActivity".equals(formWhichActivity)) {
			// 进入这里的是百货商品
			goodsDetail = (GoodsEntity) getIntent().getExtras().getSerializable(
					"goodsDetail");
			title_name.setText(goodsDetail.getName());
			TextView subTitle = (TextView) findViewById(R.id.subTitle);
			subTitle.setText(goodsDetail.getTitle());
			Log.i(TAG, "onCreate 百货商品:" + goodsDetail.getName());

			imageCount = goodsDetail.getImg().size();

			loadView();
		} else if ("GuangGao".equals(formWhichActivity)) {
			Log.i(TAG, "广告页进来。");
			// Banner path: only a gid is known, so a loading dialog is shown until
			// getTuanGoodsResponseHandler fills the screen or fails.
			goodsId = getIntent().getStringExtra("gid");
			loadingProgress.show();
			getTuanGoodsDetailFromWeb();
		} else {
			Log.i(TAG, "百货首页，通过商品id获得的商品详情");
			// Fallback for "MallActivity" and any other source. It fetches the department-store
			// entity by gid, and the response handler later calls loadView.
			goodsId = getIntent().getStringExtra("gid");
			loadingProgress.show();
			getGoodsDetailFromWeb();
		}

		// 如果有1个以上的商品图片，加载view
		if (imageCount > 1) {
			addGroupView();
		} else {
			group.setVisibility(View.GONE);
		}

		// These views are looked up after the branch above. They are used only by
		// loadTuanGoodContent, which runs from the server-time response callback after onCreate
		// has returned.
		more_candian = (LinearLayout) findViewById(R.id.goodCanDian);
		ivCanDian = (ImageView) findViewById(R.id.goodCandian_next);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in pairs, so the analytics page time covers the period
		// the screen is in the foreground.
		MobclickAgent.onPageStart("GoodContentPagerActivity");
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("GoodContentPagerActivity");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Recycles the drawing-cache bitmaps of the pager images and both description image
		// arrays, and clears their image bitmaps. The same pattern repeats for each array that was
		// created.
		if (mImageViews != null) {
			for (int i = 0; i < mImageViews.length; i++) {
				Bitmap bitmap = mImageViews[i].getDrawingCache(true);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				mImageViews[i].setImageBitmap(null);
			}
		}
		if (mImageViews2 != null) {
			for (int i = 0; i < mImageViews2.length; i++) {
				Bitmap bitmap = mImageViews2[i].getDrawingCache(true);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				mImageViews2[i].setImageBitmap(null);
			}
		}
		if (mImageViews1 != null) {
			for (int i = 0; i < mImageViews1.length; i++) {
				Bitmap bitmap = mImageViews1[i].getDrawingCache(true);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				mImageViews1[i].setImageBitmap(null);
			}
		}

		if (ImageLoader.getInstance() != null) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		if(loadingProgress != null){
			loadingProgress.dismiss();
		}
		// Removes pending countdown ticks so the runnables stop reposting themselves and stop
		// updating views after the activity is destroyed.
		startHandler.removeCallbacks(startRunnable);
		endHandler.removeCallbacks(endRunnable);
		System.gc();
		super.onDestroy();
	}

	/**
	 * 加载商品详情的view
	 */
	private void loadView() {
		// Order matters: loadGoodsCar and loadBuyNow each create a fresh popWindow, so the one
		// from loadBuyNow is the one popGoodsDetail configures.
		Log.i(TAG, "loadView");
		loadGoodImages();
		loadGoodContent();
		loadGoodsCar();
		loadBuyNow();
	}

	private void loadTuanGoodsView() {
		Log.i(TAG, "loadTuanGoodsView");
		// Requests the server time first; the response sets currentTime and then calls
		// loadTuanGoodContent, because prices and countdowns are computed against that time.
		getCurrentTimeFromWeb();

		loadTuanGoodImages();
		loadTuanGoodsCar();
	}

	/**
	 * 加载团购商品购物车view
	 */
	private void loadTuanGoodsCar() {
		// Hides every cart control. loadTuanGoodContent makes them visible again only while the
		// sale is running and kucun is not "0".
		Log.i(TAG, "loadTuanGoodsCar");
		goodsCarBtn = (TextView) findViewById(R.id.goodsCar);
		goodsCarBtn.setVisibility(View.GONE);
		imgToGoodscar.setVisibility(View.GONE);
		goodsCarNum.setVisibility(View.GONE);
		goodsCarBtn.setOnClickListener(onGoodsCarClickListener);
		btnRightCartImg.setVisibility(View.GONE);

		popWindow = new GoodsPopWindow(this);
		popWindow.setOnItemClickListener(this);
	}

	/**
	 * 加载团购商品图片view
	 */
	private void loadTuanGoodImages() {
		// Builds one FIT_XY ImageView per image and loads each full-size URL into it. Any image
		// with is_cover "1" also loads its thumbnail into nvGoodscarImg and becomes popImage; if
		// several are marked, the last one wins. The shared spinner is hidden on both completion
		// and failure.
		mImageViews = new ImageView[imageCount];
		List<ImageEntity> goodsImages = tuanGoodsDetail.getImg();

		for (int i = 0; i < mImageViews.length; i++) {
			Log.i(TAG, "getThumb_url:" + SERVE_HEAD
					+ goodsImages.get(i).getThumb_url());
			Log.i(TAG,
					"getUrl:" + SERVE_HEAD + goodsImages.get(i).getUrl());
			ImageView imageView = new ImageView(mContext);
			mImageViews[i] = imageView;

			// 设置立即购买框的图片
			if ("1".equals(goodsImages.get(i).getIs_cover())) {
				popImage = SERVE_HEAD
						+ goodsImages.get(i).getThumb_url();
				ImageLoader.getInstance().displayImage(popImage, nvGoodscarImg);
			}

			mImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					SERVE_HEAD
							+ goodsImages.get(i).getUrl(),
					mImageViews[i], new SimpleImageLoadingListener() {
						ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Log.i(TAG, "Image onLoadingFailed:" + message);
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		}

				// The adapter is attached only after mImageViews is fully filled, because
				// instantiateItem indexes that array directly.
				viewPager.setAdapter(new MyAdapter());
				// 设置监听,主要是设置点点的背景
				viewPager.setOnPageChangeListener(this);
				// 设置ViewPager的默认项
				viewPager.setCurrentItem(0);
	}

	/**
	 * 加载团购商品内容view
	 */
	private void loadTuanGoodContent() {
		// Requires currentTime to be set, since every countdown and tehui check subtracts it. It
		// is called only from the server-time response on status "1".
		Log.i(TAG, "loadTuanGoodContent");
		more_candian.setOnClickListener(onCandianClickListener);
		
		
		TextView goodComment1 = (TextView) findViewById(R.id.goodComment1);
		TextView status = (TextView) findViewById(R.id.status);
		Log.i(TAG, "tuanGoodsDetail.getIs_tuangou():"+tuanGoodsDetail.getIs_tuangou());
		// If is_tuangou is null or "0", the screen shows jiage_sale and hides the status. If it is
		// "1", the sale-window logic runs. Any other non-null value leaves the price text
		// untouched.
		if (tuanGoodsDetail.getIs_tuangou() != null&&!"0".equals(tuanGoodsDetail.getIs_tuangou())) {
			if ("1".equals(tuanGoodsDetail.getIs_tuangou())) {
				status.setVisibility(View.VISIBLE);
				// Remaining counts are the server's begin and end values minus the current time.
				// Example: begin 1000, end 1600, current 940 gives start 60 and end 660.
				startRemainTime = Long.parseLong(tuanGoodsDetail.getBegin_time())
						- currentTime;
				endRemainTime = Long.parseLong(tuanGoodsDetail.getEnd_time())
						- currentTime;

				// 判断团购是否特惠
				if (tuanGoodsDetail.getIs_tehui() != null
						&& "1".equals(tuanGoodsDetail.getIs_tehui())) {
					// 特惠期内
					if ((Long.valueOf(tuanGoodsDetail.getTehui_end_time()) - currentTime) > 0) {
						// A tehui_d_display containing "3" hides the second price and shows the
						// tehui label instead.
						if (tuanGoodsDetail.getTehui_d_display()!=null&&tuanGoodsDetail.getTehui_d_display().contains("3")) {
							goodPrice2.setVisibility(View.GONE);
							is_tehui.setVisibility(View.VISIBLE);
						}
						BigDecimal b = new BigDecimal(Float.valueOf(
								tuanGoodsDetail.getPrice()).floatValue()
								* 0.01
								* Float.valueOf(tuanGoodsDetail.getDiscount())
										.floatValue());
						float tempPrice = b.setScale(2, 4).floatValue();
						goodPrice1.setText("￥" + tempPrice);
						endRemainTime = Long
								.parseLong(tuanGoodsDetail.getTehui_end_time())
								- currentTime;
					}  
					// 特惠期外
					else {
						is_tehui.setVisibility(View.GONE);
						goodPrice1.setText("￥" + tuanGoodsDetail.getJiage());
					}
				}else {
					is_tehui.setVisibility(View.GONE);
					goodPrice1.setText("￥" + tuanGoodsDetail.getJiage());
				}

				// Three states. Before start, both runnables are posted so the end count keeps
				// falling during the start countdown. During the sale, the kucun check decides
				// between the sold-out and buy looks. After the end, the closed look is shown.
				if (startRemainTime > 0) {
					status.setText(Html.fromHtml("倒计时:"
							+ TimeClock.dealTime(startRemainTime)));
					startHandler.postDelayed(startRunnable, 1000);
					endHandler.postDelayed(endRunnable, 1000);

					buyNowBtn.setBackgroundResource(R.drawable.tuangou_cannot_pay);
					buyNowBtn.setText("即将开抢");
					goodsCarBtn.setVisibility(View.GONE);
					imgToGoodscar.setVisibility(View.GONE);
					goodsCarNum.setVisibility(View.GONE);

				} else if (endRemainTime > 0) {
					// 商品无库存
					if ("0".equals(tuanGoodsDetail.getKucun())) {
						buyNowBtn.setBackgroundResource(R.drawable.tuangou_cannot_pay);
						buyNowBtn.setText("已卖光");
						goodsCarBtn.setVisibility(View.GONE);
						imgToGoodscar.setVisibility(View.GONE);
						goodsCarNum.setVisibility(View.GONE);
						buyNowBtn.setTextColor(getResources().getColor(R.color.tv_White));
					}else {
						goodsCarBtn.setVisibility(View.VISIBLE);
						imgToGoodscar.setVisibility(View.VISIBLE);
						goodsCarNum.setVisibility(View.VISIBLE);
						buyNowBtn.setBackgroundResource(R.drawable.tuangou_pay);
						buyNowBtn.setText("立即购买");
						buyNowBtn.setTextColor(getResources().getColor(R.color.new_text));
					}
					
					status.setText(Html.fromHtml("倒计时:"
							+ TimeClock.dealTime(endRemainTime)));
					endHandler.postDelayed(endRunnable, 1000);

					// Attaches the buy listener unless kucun is "0", and replaces popWindow with a
					// fresh instance.
					loadBuyNow();
				} else {
					status.setText("已结束");
					buyNowBtn
							.setBackgroundResource(R.drawable.tuangou_cannot_pay);
					buyNowBtn.setText("已结束");
					goodsCarBtn.setVisibility(View.GONE);
					imgToGoodscar.setVisibility(View.GONE);
					goodsCarNum.setVisibility(View.GONE);
					buyNowBtn.setTextColor(getResources().getColor(R.color.tv_White));
					status.setBackgroundResource(R.drawable.tuangou_close);
					status.setTextColor(getResources().getColor(R.color.tv_White));
				}
			} 
		} else {
			goodPrice1.setText("￥" + tuanGoodsDetail.getJiage_sale());
			status.setVisibility(View.GONE);
		}
		// The price value is always written to the second price label, even when the tehui branch
		// has hidden it.
		goodPrice2.setText("￥" + tuanGoodsDetail.getPrice());

		// A remark with more than two comma parts shows only the first two plus the arrow to the
		// full remark screen. Example: "x,y,z" shows "x,y". A shorter remark is shown whole with
		// the arrow hidden.
		if (tuanGoodsDetail.getRemark() != null&&!"".equals(tuanGoodsDetail.getRemark())) {
			String candian = tuanGoodsDetail.getRemark();
			final String[] content = candian.split(",");
			
			if (content != null && content.length > 2) {
				goodComment1.setText(content[0] + "," + content[1]);
				ivCanDian.setVisibility(View.VISIBLE);
			}else {
				goodComment1.setText(tuanGoodsDetail.getRemark());
				ivCanDian.setVisibility(View.GONE);
			}
		} else {
			goodComment1.setText("");
		}
		// Rating comes from rate_count with a "%" suffix; without rate_count the text falls back
		// to "100" with no suffix.
		if (tuanGoodsDetail.getRate_count()!=null) {
			percentage1.setText(tuanGoodsDetail.getRate_count().getRate() + "%");
		}else {
			percentage1.setText("100");
		}
		// The count must parse as an integer. Up to two previews are filled from the first two
		// pinglun entries, and a null username falls back to a fixed placeholder label.
		if (tuanGoodsDetail.getCount() != null
				&& Integer.parseInt(tuanGoodsDetail.getCount()) > 0) {
			renshu1.setText(tuanGoodsDetail.getCount());
			TextView pinglunren1 = (TextView) findViewById(R.id.pinglunren1);
			TextView pinglunren2 = (TextView) findViewById(R.id.pinglunren2);
			
			more_pinglun.setOnClickListener(onPingLunClickListener);

			if (tuanGoodsDetail.getPinglun().size() > 0) {
				pinglun_linear1.setVisibility(View.VISIBLE);
				if (tuanGoodsDetail.getPinglun().get(0)
						.getUsername()!=null) {
					pinglunren1.setText(tuanGoodsDetail
							.getPinglun().get(0).getUsername());
				}else {
					pinglunren1.setText("注册用户");
				}
				

				TextView pingluntime1 = (TextView) findViewById(R.id.pingluntime1);
				pingluntime1.setText(tuanGoodsDetail
						.getPinglun().get(0).getDatetime());

				TextView content1 = (TextView) findViewById(R.id.content1);
				content1.setText(tuanGoodsDetail.getPinglun()
						.get(0).getContent());
			} else {
				// With no previews, the first preview block and its divider are hidden. The second
				// block's visibility is then settled by the size check below.
				pinglun_view1.setVisibility(View.GONE);
				pinglun_linear1.setVisibility(View.GONE);
				pinglun_linear2.setVisibility(View.GONE);
			}
			if (tuanGoodsDetail.getPinglun().size() > 1) {
				pinglun_linear2.setVisibility(View.VISIBLE);
				if (tuanGoodsDetail.getPinglun().get(1)
						.getUsername()!=null) {
					pinglunren2.setText(tuanGoodsDetail
							.getPinglun().get(1).getUsername());
				}else {
					pinglunren2.setText("注册用户");
				}

				
				TextView pingluntime2 = (TextView) findViewById(R.id.pingluntime2);
				pingluntime2.setText(tuanGoodsDetail
						.getPinglun().get(1).getDatetime());

				TextView content2 = (TextView) findViewById(R.id.content2);
				content2.setText(tuanGoodsDetail.getPinglun()
						.get(1).getContent());
			} else {
				pinglun_view2.setVisibility(View.GONE);
				pinglun_linear3.setVisibility(View.GONE);
				pinglun_linear4.setVisibility(View.GONE);
			}
		} else {
			pinglun_view1.setVisibility(View.GONE);
			pinglun_view2.setVisibility(View.GONE);
			pinglun_linear1.setVisibility(View.GONE);
			pinglun_linear2.setVisibility(View.GONE);
			pinglun_linear3.setVisibility(View.GONE);
			pinglun_linear4.setVisibility(View.GONE);
			renshu1.setText("0");
		}

		LinearLayout description1 = (LinearLayout) findViewById(R.id.description1);
		LinearLayout description2 = (LinearLayout) findViewById(R.id.description2);

		// Each description block hides its title or content when that text is an empty string, and
		// renders content as HTML. Its images are laid out as squares whose side is the display
		// width minus 30 pixels, loaded with options.
		if (tuanGoodsDetail.getDescription1() != null) {
			TuanDescriptionEntity tuanDescriptionEntity1 = tuanGoodsDetail
					.getDescription1();
			TextView description1_title = (TextView) findViewById(R.id.description1_title);
			TextView description1_content = (TextView) findViewById(R.id.description1_content);

			if (!"".equals(tuanDescriptionEntity1.getTitle())) {
				description1_title.setText(tuanDescriptionEntity1.getTitle());
			} else {
				description1_title.setVisibility(View.GONE);
			}

			if (!"".equals(tuanDescriptionEntity1.getContent())) {
				description1_content.setText(Html.fromHtml(tuanDescriptionEntity1
						.getContent()));
			} else {
				description1_content.setVisibility(View.GONE);
			}

			List<ImageEntity> images1 = tuanDescriptionEntity1.getImg();

			if (images1 != null) {
				LinearLayout description1_img = (LinearLayout) findViewById(R.id.description1_img);

				mImageViews1 = new ImageView[images1.size()];
				for (int i = 0; i < images1.size(); i++) {
					ImageView imageView = new ImageView(mContext);
					LinearLayout.LayoutParams lp = new LayoutParams(
							getWindowManager().getDefaultDisplay().getWidth() - 30,
							getWindowManager().getDefaultDisplay().getWidth() - 30);
					mImageViews1[i] = imageView;
					ImageLoader.getInstance().displayImage(
							SERVE_HEAD + images1.get(i).getUrl(),
							mImageViews1[i], options);
					description1_img.addView(mImageViews1[i], lp);
				}
			}

		} else {
			description1.setVisibility(View.GONE);
		}

		if (tuanGoodsDetail.getDescription2() != null) {
			TuanDescriptionEntity tuanDescriptionEntity2 = tuanGoodsDetail
					.getDescription2();
			TextView description2_title = (TextView) findViewById(R.id.description2_title);
			TextView description2_content = (TextView) findViewById(R.id.description2_content);

			if (!"".equals(tuanDescriptionEntity2.getTitle())) {
				description2_title.setText(tuanDescriptionEntity2.getTitle());
			} else {
				description2_title.setVisibility(View.GONE);
			}

			if (!"".equals(tuanDescriptionEntity2.getContent())) {
				description2_content.setText(Html.fromHtml(tuanDescriptionEntity2
						.getContent()));
			} else {
				description2_content.setVisibility(View.GONE);
			}

			List<ImageEntity> images2 = tuanDescriptionEntity2.getImg();

			if (images2 != null) {
				LinearLayout description2_img = (LinearLayout) findViewById(R.id.description2_img);

				mImageViews2 = new ImageView[images2.size()];
				for (int i = 0; i < images2.size(); i++) {
					ImageView imageView = new ImageView(mContext);
					LinearLayout.LayoutParams lp = new LayoutParams(
							getWindowManager().getDefaultDisplay().getWidth() - 30,
							getWindowManager().getDefaultDisplay().getWidth() - 30);
					mImageViews2[i] = imageView;
					ImageLoader.getInstance().displayImage(
							SERVE_HEAD + images2.get(i).getUrl(),
							mImageViews2[i], options);
					description2_img.addView(mImageViews2[i], lp);
				}
			}

		} else {
			description2.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Kucun comes from tuanGoodsDetail when it is set, otherwise from goodsDetail. The buy
	 * listener is attached only when kucun is not "0", and a fresh popWindow replaces any earlier
	 * one.
	 */
	private void loadBuyNow() {
		String kucun = tuanGoodsDetail != null ? tuanGoodsDetail.getKucun() : goodsDetail.getKucun();
		Log.i(TAG + ".class loadBuyNow", "商品库存："+kucun);
		if (!"0".equals(kucun)) {
			buyNowBtn.setOnClickListener(onBuyNowClickListener);
		}
		
		popWindow = new GoodsPopWindow(this);
		popWindow.setOnItemClickListener(this);
	}

	/**
	 * 加载商品view
	 */
	private void loadGoodImages() {

		Log.i(TAG, "loadGoodImages");
		// Department-store version of loadTuanGoodImages. It shows the spinner when each load
		// starts, leaves the default scale type, and picks popImage from the cover image in the
		// same way.
		mImageViews = new ImageView[imageCount];
		List<ImageEntity> goodsImages = goodsDetail.getImg();
		for (int i = 0; i < mImageViews.length; i++) {
			Log.i(TAG, "getThumb_url:" + SERVE_HEAD
					+ goodsImages.get(i).getThumb_url());
			Log.i(TAG,
					"getUrl:" + SERVE_HEAD
							+ goodsImages.get(i).getUrl());
			ImageView imageView = new ImageView(mContext);
			mImageViews[i] = imageView;

			// 设置立即购买框的图片
			if ("1".equals(goodsImages.get(i).getIs_cover())) {
				popImage = SERVE_HEAD
						+ goodsImages.get(i).getThumb_url();
				ImageLoader.getInstance().displayImage(popImage, nvGoodscarImg);
			}

			ImageLoader.getInstance().displayImage(
					SERVE_HEAD
							+ goodsImages.get(i).getUrl(),
					mImageViews[i], new SimpleImageLoadingListener() {
						ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Log.i(TAG, "onLoadingFailed:" + message);
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		}

				viewPager.setAdapter(new MyAdapter());
				// 设置监听,主要是设置点点的背景
				viewPager.setOnPageChangeListener(this);
				// 设置ViewPager的默认项
				viewPager.setCurrentItem(0);
	}

	private void loadGoodContent() {
		Log.i(TAG, "loadGoodContent");
		// Department-store items show jiage_sale and the price value without any countdown, so the
		// status view is hidden. The local goodPrice2 and percentage1 refer to the same view ids
		// as the fields.
		goodPrice1.setText("￥" + goodsDetail.getJiage_sale());
		status.setVisibility(View.GONE);
		TextView goodPrice2 = (TextView) findViewById(R.id.goodPrice2);
		goodPrice2.setText("￥" + goodsDetail.getPrice());

		TextView goodComment1 = (TextView) findViewById(R.id.goodComment1);

		// Unlike the group-purchase path, the remark is shown whole with no comma splitting.
		if (goodsDetail.getRemark() != null) {
			goodComment1.setText(goodsDetail.getRemark());
		} else {
			goodComment1.setText("");
		}

		TextView percentage1 = (TextView) findViewById(R.id.percentage1);
		if (goodsDetail.getRate_count()!=null) {
			percentage1.setText(goodsDetail.getRate_count().getRate() + "%");
		}else {
			percentage1.setText("100");
		}
		if (goodsDetail.getCount() != null
				&& Integer.parseInt(goodsDetail.getCount()) > 0) {
			renshu1.setText(goodsDetail.getCount());
			TextView pinglunren1 = (TextView) findViewById(R.id.pinglunren1);
			TextView pinglunren2 = (TextView) findViewById(R.id.pinglunren2);
			
			more_pinglun.setOnClickListener(onPingLunClickListener);

			if (goodsDetail.getPinglun().size() > 0) {
				pinglun_linear1.setVisibility(View.VISIBLE);
				if (goodsDetail.getPinglun().get(0)
						.getUsername()!=null) {
					pinglunren1.setText(goodsDetail
							.getPinglun().get(0).getUsername());
				}else {
					pinglunren1.setText("注册用户");
				}
				

				TextView pingluntime1 = (TextView) findViewById(R.id.pingluntime1);
				pingluntime1.setText(goodsDetail.getPinglun()
						.get(0).getDatetime());

				TextView content1 = (TextView) findViewById(R.id.content1);
				content1.setText(goodsDetail.getPinglun()
						.get(0).getContent());
			} else {
				pinglun_view1.setVisibility(View.GONE);
				pinglun_linear1.setVisibility(View.GONE);
				pinglun_linear2.setVisibility(View.GONE);
			}
			if (goodsDetail.getPinglun().size() > 1) {
				pinglun_linear2.setVisibility(View.VISIBLE);
				if (goodsDetail.getPinglun().get(1)
						.getUsername()!=null) {
					pinglunren2.setText(goodsDetail
							.getPinglun().get(1).getUsername());
				}else {
					pinglunren2.setText("注册用户");
				}

			
				TextView pingluntime2 = (TextView) findViewById(R.id.pingluntime2);
				pingluntime2.setText(goodsDetail.getPinglun()
						.get(1).getDatetime());

				TextView content2 = (TextView) findViewById(R.id.content2);
				content2.setText(goodsDetail.getPinglun()
						.get(1).getContent());
			} else {
				pinglun_view2.setVisibility(View.GONE);
				pinglun_linear3.setVisibility(View.GONE);
				pinglun_linear4.setVisibility(View.GONE);
			}
		} else {
			pinglun_view1.setVisibility(View.GONE);
			pinglun_view2.setVisibility(View.GONE);
			pinglun_linear1.setVisibility(View.GONE);
			pinglun_linear2.setVisibility(View.GONE);
			pinglun_linear3.setVisibility(View.GONE);
			pinglun_linear4.setVisibility(View.GONE);
			renshu1.setText("0");
		}
	}

	private void loadGoodsCar() {
		Log.i(TAG, "loadGoodsCar");
		// Hides all cart controls and first attaches the gated cart listener. For kucun other than
		// "0", it swaps in the add-to-cart listener, which only prompts visitors.
		goodsCarBtn = (TextView) findViewById(R.id.goodsCar);
		goodsCarBtn.setVisibility(View.GONE);
		imgToGoodscar.setVisibility(View.GONE);
		goodsCarNum.setVisibility(View.GONE);
		goodsCarBtn.setOnClickListener(onGoodsCarClickListener);
		btnRightCartImg.setVisibility(View.GONE);
		if (!"0".equals(goodsDetail.getKucun())) {
			goodsCarBtn.setOnClickListener(onAddToCartClickListener);
		}

		popWindow = new GoodsPopWindow(this);
		popWindow.setOnItemClickListener(this);
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		Log.i(TAG, "createAnimLayout");
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Positions the view with left and top margins taken from location. Because the parent is a
	 * horizontal LinearLayout, any later children are placed after earlier ones rather than
	 * stacked.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		Log.i(TAG, "addViewToAnimLayout");
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * 滚动状态改变的事件
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 页面滚动的事件
	@Override
	public void onPageScrolled(int arg0, float y, int arg2) {

	}

	// 页面选择的事件，因为同时要更改对应点点的显示的效果。
	// 获取当前的点点图片的被选项
	@Override
	public void onPageSelected(int arg0) {
		// Dots exist only when there is more than one image, so the update is skipped otherwise.
		// The modulo keeps the index inside the image array.
		if (imageCount>1) {
			Log.i(TAG, "ViewPager onPageSelected:"+arg0);
			setImageBackground(arg0 % mImageViews.length);
		}
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot, the one at selectItems, gets the focused drawable; all the others get
		// the unfocused one.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	private void setAnim(final View v) {
		// Combines a shrink from 1.5× to 0.1× around 10% of the view's size, a full turn about its
		// center, and a move. All three run in one AnimationSet that does not keep its end state.
		final Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.1f, 1.5f,
				0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		int[] start_location = new int[2];// 动画起点的X、Y坐标
		// Start point is fixed at (304, 322) in layout pixels rather than measured from the
		// screen.
		start_location[0] = 304;
		start_location[1] = 322;

		// A view can have only one parent, so the thumbnail is detached first. After the first
		// call it stays in the animation layer, and later calls detach it from there.
		ViewGroup vg = (ViewGroup) nvGoodscarImg.getParent();
		vg.removeView(nvGoodscarImg);

		View view = addViewToAnimLayout(anim_mask_layout, nvGoodscarImg,
				start_location);
		int[] end_location = new int[2];// 一个整型数组，用来存储标题栏在窗口的X、Y坐标
		titleView.getLocationInWindow(end_location);// 获取标题栏在窗口的位置坐标并保存在数组内

		// The end offset is derived from the title bar's window position. Example: title at (0,
		// 50) gives endX 0 + 304 − 40 = 264 and endY 50 − 322 + 20 = −252, so the thumbnail moves
		// right and up.
		int endX = end_location[0] + start_location[0] - 40;
		int endY = end_location[1] - start_location[1] + 20;
		Animation rotateAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1,
				0.5f);
		rotateAnimation.setDuration(AnimationDuration);

		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);
		mTranslateAnimation.setDuration(AnimationDuration);
		AnimationSet mAnimationSet = new AnimationSet(false);
		mAnimationSet.setFillAfter(false);
		mAnimationSet.addAnimation(rotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);

		view.startAnimation(mAnimationSet);
		mTranslateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		nvGoodscarImg.setVisibility(View.INVISIBLE);
	}

	/**
	 * 弹出商品详情界面
	 */
	private void popGoodsDetail(View arg0) {
		// Group-purchase and "GuangGao" items use from 0, a single price and a limit; their
		// attribute values come from comma-separated svalue strings, and at most two attributes
		// are read. "MallCategoryActivity" and "MallActivity" items use from 1 and per-variant
		// prices. Sources that match neither branch get only the image and listener set below.
		Log.i(TAG, "popGoodsDetail");
		if ("GroupPurchaseActivity".equals(formWhichActivity)
				|| "GuangGao".equals(formWhichActivity)) {
			Log.i(TAG, "团购");
			popWindow.setFrom(0);

			popWindow.setKucun(tuanGoodsDetail.getKucun());

			// 判断团购是否特惠
			if (tuanGoodsDetail.getIs_tehui() == null
					|| !"1".equals(tuanGoodsDetail.getIs_tehui())) {
				popWindow.setPrice(tuanGoodsDetail.getJiage());
				popWindow.setLimit(tuanGoodsDetail.getKucun());
			} else {
				// 当前时间小于特惠结束时间：特惠期内
				if ((Long.valueOf(tuanGoodsDetail.getTehui_end_time()) - currentTime) > 0) {
					BigDecimal b = new BigDecimal(Float.valueOf(
							tuanGoodsDetail.getPrice()).floatValue()
							* 0.01
							* Float.valueOf(tuanGoodsDetail.getDiscount())
									.floatValue());
					float tempPrice = b.setScale(2, 4).floatValue();
					popWindow.setPrice(String.valueOf(tempPrice));
					
					popWindow.setLimit(tuanGoodsDetail.getTehui_d_num());
				} else {
					popWindow.setPrice(tuanGoodsDetail.getJiage());
					popWindow.setLimit(tuanGoodsDetail.getKucun());
				}
			}
			
			popWindow.setId(tuanGoodsDetail.getGid());
			if (tuanGoodsDetail.getSpecial() != null) {
				popWindow.setSpecial(tuanGoodsDetail.getSpecial());
			} else {
				popWindow.setSpecial("");
			}

			List<ShuXingEntity> GoodsType = tuanGoodsDetail.getShuxing();
			if (GoodsType.size() > 0) {
				ArrayList<String> goodsType1 = new ArrayList<String>();
				String[] splitType1 = GoodsType.get(0).getSvalue().split(",");
				for (int i = 0; i < splitType1.length; i++) {
					goodsType1.add(splitType1[i]);
					Log.i(TAG, "属性一 value:" + i + splitType1[i]);
				}
				Log.i(TAG, "属性一 name:" + GoodsType.get(0).getSname());
				popWindow.setTypeTitle1(GoodsType.get(0).getSname());
				popWindow.setGoodsType1(goodsType1);

				if (GoodsType.size() > 1) {
					ArrayList<String> goodsType2 = new ArrayList<String>();
					String[] splitType2 = GoodsType.get(1).getSvalue()
							.split(",");
					for (int i = 0; i < splitType2.length; i++) {
						goodsType2.add(splitType2[i]);
						Log.i(TAG, "属性二 value:" + i + splitType2[i]);
					}
					Log.i(TAG, "属性二 name:" + GoodsType.get(1).getSname());
					popWindow.setTypeTitle2(GoodsType.get(1).getSname());
					popWindow.setGoodsType2(goodsType2);
				}
			}

		}

		else if ("MallCategoryActivity".equals(formWhichActivity)
				|| "MallActivity".equals(formWhichActivity)) {
			Log.i(TAG, "百货");
			popWindow.setPrice(goodsDetail.getJiage_sale());
			popWindow.setId(goodsDetail.getGid());
			// 设置商品库存
			popWindow.setKucun(goodsDetail.getKucun());
			popWindow.setFrom(1);
			List<ShuXingPriceEntity> GoodsType = goodsDetail.getShuxinglist();
			ArrayList<String> goodsType1 = new ArrayList<String>();
			ArrayList<String> goodsType2 = new ArrayList<String>();
			priceList = new ArrayList<PriceEntity>();

			// Each shuxinglist entry is one variant. With one attribute, each entry's value is
			// added as is and keys its PriceEntity. With two attributes, values are de-duplicated
			// per axis and keys are "v1,v2". Example: variants (red,S) and (red,M) give type1
			// [red], type2 [S, M] and keys "red,S" and "red,M".
			if (GoodsType != null && GoodsType.size() > 0) {
				if (GoodsType.get(0).getShuxing().size() == 1) {
					popWindow.setTypeTitle1(GoodsType.get(0).getShuxing()
							.get(0).getSname());
					for (int i = 0; i < GoodsType.size(); i++) {
						goodsType1.add(GoodsType.get(i).getShuxing().get(0)
								.getSvalue());
						ShuXingEntity recieveShuXing = new ShuXingEntity();
						PriceEntity price = new PriceEntity();
						price.setShuxing(GoodsType.get(i).getShuxing().get(0)
								.getSvalue());
						price.setPrice(GoodsType.get(i).getJiage_sale());
						price.setKucun(GoodsType.get(i).getKucun());
						priceList.add(price);
					}
					popWindow.setPriceList(priceList);
					popWindow.setGoodsType1(goodsType1);
				} else if (GoodsType.get(0).getShuxing().size() == 2) {
					popWindow.setTypeTitle1(GoodsType.get(0).getShuxing()
							.get(0).getSname());
					popWindow.setTypeTitle2(GoodsType.get(0).getShuxing()
							.get(1).getSname());
					for (int i = 0; i < GoodsType.size(); i++) {
						if (!goodsType1.contains(GoodsType.get(i).getShuxing()
								.get(0).getSvalue()))
							goodsType1.add(GoodsType.get(i).getShuxing().get(0)
									.getSvalue());
						if (!goodsType2.contains(GoodsType.get(i).getShuxing()
								.get(1).getSvalue()))
							goodsType2.add(GoodsType.get(i).getShuxing().get(1)
									.getSvalue());
						ShuXingEntity recieveShuXing1 = new ShuXingEntity();
						ShuXingEntity recieveShuXing2 = new ShuXingEntity();
						PriceEntity price = new PriceEntity();
						ShuXingEntity shuxingEntity1 = GoodsType.get(i)
								.getShuxing().get(0);
						ShuXingEntity shuxingEntity2 = GoodsType.get(i)
								.getShuxing().get(1);
						price.setShuxing(shuxingEntity1.getSvalue() + ","
								+ shuxingEntity2.getSvalue());
						price.setPrice(GoodsType.get(i).getJiage_sale());
						price.setKucun(GoodsType.get(i).getKucun());
						priceList.add(price);
					}
					popWindow.setPriceList(priceList);
					popWindow.setGoodsType1(goodsType1);
					popWindow.setGoodsType2(goodsType2);
				}
			}
		}

		// Both branches finish by setting the cover thumbnail and the list listener, then show the
		// popup anchored below the clicked button.
		popWindow.setGoodImg(popImage);
		popWindow.setListItemClickListener(this);
		popWindow.showAsDropDown(arg0);
	}

	@Override
	public void onClickOKPop() {

	}

	@Override
	public void onItemClick(String goodsComment) {
		updateWhichType(goodsComment);
	}

	/**
	 * 根据所选商品属性加入购物车或立即购买
	 */
	public void updateWhichType(String rGoodsComment) {
		// An empty selection string is ignored. The string is comma-separated: index 1 is the
		// quantity, and indices 2 and 3 hold the chosen attribute values. Both branches build the
		// entity from tuanGoodsDetail when it is set, otherwise from goodsDetail.
		if(!"".equals(rGoodsComment)){
			if (!isClickBuy) {
				// 加载购物车动画
				Log.i(TAG, "isClick:加入购物车");
				nvGoodscarImg.setVisibility(View.VISIBLE);
				setAnim(nvGoodscarImg);
	
	
				CartGoodsEntity rGoodsEntity = tuanGoodsDetail != null ? getTuanGoodEntity(rGoodsComment) : getGoodEntity(rGoodsComment);
				System.out.println(rGoodsComment);
				// 商品限购逻辑
				
				if (rGoodsEntity.getD_s_num() != null) {
					if (Integer.valueOf(rGoodsEntity.getNum()) <= Integer.valueOf(rGoodsEntity
							.getD_s_num())){
						postCartData(rGoodsEntity);
					}else {
						Toast toast = Toast.makeText(mContext, "该商品限购" + rGoodsEntity
								.getD_s_num() + "件", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					postCartData(rGoodsEntity);
				}
	
			} else {
				CartGoodsEntity rGoodsEntity = tuanGoodsDetail != null ? getTuanGoodEntity(rGoodsComment) : getGoodEntity(rGoodsComment);
				Log.i(TAG, "isClick:立即购买");
				ArrayList<CartGoodsEntity> item = new ArrayList<CartGoodsEntity>();
	
				if ("GroupPurchaseActivity".equals(formWhichActivity)
						|| "GuangGao".equals(formWhichActivity)) {
					Log.i(TAG, "formWhichActivity:" + formWhichActivity);
					item.add(rGoodsEntity);
	
				} else if ("MallCategoryActivity".equals(formWhichActivity)
						|| "MallActivity".equals(formWhichActivity)) {
					Log.i(TAG, "formWhichActivity:Mall");
					item.add(rGoodsEntity);
				}
				
				// The direct-purchase path raises the shared count and badge right after posting,
				// without waiting for the response. For example, count "2" plus quantity "1" shows
				// "(3)". Over the limit, it returns before opening the cart screen.
				if (rGoodsEntity.getD_s_num() != null) {
					if (Integer.valueOf(rGoodsEntity.getNum()) <= Integer.valueOf(rGoodsEntity
							.getD_s_num())){
						postCartData(rGoodsEntity);
						int tempnum = Integer.valueOf(GoodsNum.getGoods_num())+Integer.valueOf(rGoodsEntity
								.getNum());
						GoodsNum.setGoods_num(String.valueOf(tempnum));
						goodsCarNum.setText("(" + String.valueOf(tempnum) + ")");
					}else{
						Toast toast = Toast.makeText(mContext, "该商品限购" + rGoodsEntity
								.getD_s_num() + "件", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					postCartData(rGoodsEntity);
					int tempnum = Integer.valueOf(GoodsNum.getGoods_num())+Integer.valueOf(rGoodsEntity
							.getNum());
					GoodsNum.setGoods_num(String.valueOf(tempnum));
					goodsCarNum.setText("(" + String.valueOf(tempnum) + ")");
				}
	
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("cartItem", "message");
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Sends quantity, gid, d_s_num, the source tag, the app token and cid. The sign is the MD5 of
	 * cid and skey joined with no separator. isClickBuy is read at call time to pick the handler.
	 */
	private void postCartData(CartGoodsEntity rGoodsEntity) {
		RequestParams params = new RequestParams();
		params.add("goods_add", rGoodsEntity.getNum());
		params.add("goods_id", rGoodsEntity.getGid());
		params.add("d_s_num", rGoodsEntity.getD_s_num());
		params.add("source", "android");// 传入类型
		params.add("token", Url.token);
		String cid = UserInfo.shareUserInfo().cid;// 传入用户id
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("sign", MD5Util.string2MD5(cid + skey));
		
		httpclientWrapper
				.getInstance()
				.post(mContext,
						SERVE_HEAD + "/index.php/AppInterface/CartInterface/addInterface",
						params, isClickBuy ? getResponseHandler() : getCartResponseHandler(rGoodsEntity));
		
	}

	/**
	 * Used for direct purchase. A successful response is only printed, since the count was already
	 * raised by updateWhichType; a failure shows the network toast.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					System.out.print(str);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return mResponseHandler;
	}

	/**
	 * Raises the shared count and badge only when the JSON status is "1". Example: count "2" and
	 * quantity "3" show "(5)". A parse error, like a transport failure, shows the network toast.
	 */
	private ResponseHandlerInterface getCartResponseHandler(final CartGoodsEntity rGoodsEntity) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					if ("1".equals(JSON.parseObject(str).getString("status"))) {
						Toast toast = Toast.makeText(mContext, "添加到购物车成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						int tempnum = Integer.valueOf(GoodsNum.getGoods_num())+Integer.valueOf(rGoodsEntity
								.getNum());
						GoodsNum.setGoods_num(String.valueOf(tempnum));
						goodsCarNum.setText("(" + String.valueOf(tempnum) + ")");
					} else {
						Toast.makeText(mContext, "添加到购物车失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@SuppressWarnings("unused")
	private GoodsEntity getBuyNowGoodEntity(String rGoodsComment) {
		GoodsEntity rGoodsEntity = new GoodsEntity();

		String[] goodsComments = rGoodsComment.split(",");

		if (goodsComments.length > 2) {
			rGoodsEntity.setType1(goodsComments[2]);
			if (goodsComments.length > 3) {
				rGoodsEntity.setType2(goodsComments[3]);
			} else {
				rGoodsEntity.setType2("");
			}
		} else {
			rGoodsEntity.setType1(goodsComments[3]);
		}
		return rGoodsEntity;
	}

	private CartGoodsEntity getGoodEntity(String rGoodsComment) {
		CartGoodsEntity rGoodsEntity = new CartGoodsEntity();
		List<ShuXingEntity> ShuXingList = new ArrayList<ShuXingEntity>();
		String[] goodsComments = rGoodsComment.split(",");

		// Attribute names come from the first shuxinglist entry, in the same order popGoodsDetail
		// used for the type titles.
		if (goodsComments.length > 2) {
			ShuXingEntity shuXingTemp1 = new ShuXingEntity();
			shuXingTemp1.setSname(goodsDetail.getShuxinglist().get(0)
					.getShuxing().get(0).getSname());
			shuXingTemp1.setSvalue(goodsComments[2]);
			ShuXingList.add(shuXingTemp1);
			if (goodsComments.length > 3) {
				ShuXingEntity shuXingTemp2 = new ShuXingEntity();
				shuXingTemp2.setSname(goodsDetail.getShuxinglist().get(0)
						.getShuxing().get(1).getSname());
				shuXingTemp2.setSvalue(goodsComments[3]);
				ShuXingList.add(shuXingTemp2);
			}
		}

		rGoodsEntity.setGid(goodsDetail.getGid());
		rGoodsEntity.setSid(goodsDetail.getSid());
		rGoodsEntity.setTid(goodsDetail.getTid());
		rGoodsEntity.setCid(goodsDetail.getCid());
		rGoodsEntity.setTitle(goodsDetail.getName());
		rGoodsEntity.setPrice(goodsDetail.getJiage_sale());
		rGoodsEntity.setIs_jifen(goodsDetail.getIs_jf());
		rGoodsEntity.setIs_djq(goodsDetail.getIs_djq());
		rGoodsEntity.setThumb_url(goodsDetail.getImg().get(0).getThumb_url());
		// Total is jiage_sale times the quantity at index 1, computed as a float. Example: "12.5"
		// × "2" gives "25.0". A non-numeric value throws from the parse calls.
		float heji = (Float.parseFloat(goodsDetail.getJiage_sale()) * Integer
				.valueOf(goodsComments[1]));
		rGoodsEntity.setTotal_price(String.valueOf(heji));
		rGoodsEntity.setNum(goodsComments[1]);
		return rGoodsEntity;
	}

	/**
	 * Builds the cart entry from tuanGoodsDetail, including the weight fields and d_s_num that
	 * updateWhichType checks for the limit.
	 */
	private CartGoodsEntity getTuanGoodEntity(String rGoodsComment) {
		CartGoodsEntity rGoodsEntity = new CartGoodsEntity();
		List<ShuXingEntity> ShuXingList = new ArrayList<ShuXingEntity>();
		String[] goodsComments = rGoodsComment.split(",");

		if (goodsComments.length > 2) {
			ShuXingEntity shuXingTemp1 = new ShuXingEntity();
			shuXingTemp1.setSname(tuanGoodsDetail.getShuxing().get(0).getSname());
			shuXingTemp1.setSvalue(goodsComments[2]);
			ShuXingList.add(shuXingTemp1);
			if (goodsComments.length > 3) {
				ShuXingEntity shuXingTemp2 = new ShuXingEntity();
				shuXingTemp2.setSname(tuanGoodsDetail.getShuxing().get(1).getSname());
				shuXingTemp2.setSvalue(goodsComments[3]);
				ShuXingList.add(shuXingTemp2);
			}
		}
		rGoodsEntity.setGid(tuanGoodsDetail.getGid());
		rGoodsEntity.setSid(tuanGoodsDetail.getSid());
		rGoodsEntity.setTid(tuanGoodsDetail.getTid());
		rGoodsEntity.setGoods_type(tuanGoodsDetail.getGoods_type());
		rGoodsEntity.setTitle(tuanGoodsDetail.getName());
		rGoodsEntity.setIs_jifen(tuanGoodsDetail.getIs_jf());
		rGoodsEntity.setIs_djq(tuanGoodsDetail.getIs_djq());
		rGoodsEntity.setIs_tangou(tuanGoodsDetail.getIs_tuangou());
		rGoodsEntity.setSpecial(tuanGoodsDetail.getSpecial());
		// 邮费相关
		rGoodsEntity.setGoodsweight(tuanGoodsDetail.getGoodsweight());
		rGoodsEntity.setGoodsiskd(tuanGoodsDetail.getGoodsiskd());
		rGoodsEntity.setF_weight(tuanGoodsDetail.getF_weight());
		rGoodsEntity.setC_weight(tuanGoodsDetail.getC_weight());
		rGoodsEntity.setD_s_num(tuanGoodsDetail.getD_s_num());
				
		
		// 判断是否特惠
		if (tuanGoodsDetail.getIs_tehui() != null
				&& "1".equals(tuanGoodsDetail.getIs_tehui())) {
			rGoodsEntity.setIs_tehui(tuanGoodsDetail.getIs_tehui());
			rGoodsEntity.setTehui_d_num(tuanGoodsDetail.getTehui_d_num());
			BigDecimal b = new BigDecimal(Float.valueOf(
					tuanGoodsDetail.getPrice()).floatValue()
					* 0.01
					* Float.valueOf(tuanGoodsDetail.getDiscount())
							.floatValue());
			float tempPrice = b.setScale(2, 4).floatValue();
			rGoodsEntity.setPrice(String.valueOf(tempPrice));
		} else {
			rGoodsEntity.setPrice(tuanGoodsDetail.getJiage());
			rGoodsEntity.setIs_tehui("0");
		}

		// 图片
		if (tuanGoodsDetail.getImg().size() > 0
				&& !"".equals(tuanGoodsDetail.getImg().get(0).getThumb_url())) {
			rGoodsEntity.setThumb_url(tuanGoodsDetail.getImg().get(0)
					.getThumb_url());
		}

		// Total is the price chosen above times the quantity. Example: "42.5" × "2" gives "85.0".
		float heji = (Float.parseFloat(rGoodsEntity.getPrice()) * Integer
				.valueOf(goodsComments[1]));
		rGoodsEntity.setTotal_price(String.valueOf(heji));
		rGoodsEntity.setNum(goodsComments[1]);
		return rGoodsEntity;
	}

	/**
	 * 从服务端获取团购商品详情
	 */
	private void getTuanGoodsDetailFromWeb() {
		RequestParams params = new RequestParams();
		// POSTs the gid and app token; getTuanGoodsResponseHandler fills the screen from the
		// response.
		params.add("gid", goodsId);
		params.add("token", Url.token);
		httpclientWrapper
				.getInstance()
				.post(mContext,
						SERVE_HEAD + "/index.php/AppInterface/TuanGou/getTuangouInfoBygid", params,
						getTuanGoodsResponseHandler());
	}

	public ResponseHandlerInterface getTuanGoodsResponseHandler() {
		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					System.out.println("tuangou" + str);

					TuanGoodsDetailData goodsData = JSON.parseObject(str,
							TuanGoodsDetailData.class);
					// On status 1, this repeats what onCreate's group-purchase branch does, and
					// also re-shows and builds the dots that onCreate hid. Any other status leaves
					// the screen unfilled. The loading dialog is dismissed in every
					// success-callback outcome and in onFailure.
					if (Integer.parseInt(goodsData.getStatus()) == 1) {

						tuanGoodsDetail = goodsData.getData();

						title_name.setText("团购详情");
						imageCount = tuanGoodsDetail.getImg().size();
						if (imageCount > 1) { group.setVisibility(View.VISIBLE); addGroupView(); }
						title_name.setText(tuanGoodsDetail.getName());
						TextView subTitle = (TextView) findViewById(R.id.subTitle);
						subTitle.setText(tuanGoodsDetail.getTitle());

						Log.i(TAG, "onCreate 团购商品:" + tuanGoodsDetail.getName());

						loadTuanGoodsView();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
		return mResponseHandler;
	}

	/**
	 * 从服务端获取商品详情
	 */
	private void getGoodsDetailFromWeb() {
		RequestParams params = new RequestParams();
		// Same parameters as the group-purchase fetch, but sent as a GET to a different endpoint.
		params.add("gid", goodsId);
		params.add("token", Url.token);
		httpclientWrapper
				.getInstance()
				.get(mContext,
						SERVE_HEAD + "/index.php/AppInterface/ShangpinListMore/getInfoBygid", params,
						getGoodsResponseHandler());
	}

	public ResponseHandlerInterface getGoodsResponseHandler() {
		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					System.out.println(str);

					GoodsAllData goodsList = JSON.parseObject(str,
							GoodsAllData.class);
					if (Integer.parseInt(goodsList.getStatus()) == 1) {
						new ArrayList<GoodsEntity>();

						// Only the first item of the returned list is used; an empty list throws
						// and ends in the catch branch's toast.
						List<GoodsEntity> goodItems = goodsList.getData()
								.getList();
						goodsDetail = goodItems.get(0);
						imageCount = goodsDetail.getImg().size();
						if (imageCount > 1) { group.setVisibility(View.VISIBLE); addGroupView(); }
						loadView();

					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
		return mResponseHandler;
	}

	/**
	 * 获取当前时间
	 */
	private void getCurrentTimeFromWeb() {
		// Sends no parameters. The response sets currentTime, which the group-purchase content
		// depends on.
		RequestParams params = new RequestParams();
		httpclientWrapper.getInstance().get(mContext, SERVE_HEAD + "/index.php/AppInterface/GetTime",
				params, getCurrentTimeResponseHandler());
	}

	public ResponseHandlerInterface getCurrentTimeResponseHandler() {
		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);

					ResponseData response = JSON.parseObject(str,
							ResponseData.class);
					// Content loads only when the status is "1" and data parses as a long. On any
					// failure currentTime stays null and loadTuanGoodContent is never called, so
					// the price, countdown and description stay unfilled.
					if ("1".equals(response.getStatus())) {
						currentTime = Long.parseLong(response.getData());
						loadTuanGoodContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return mResponseHandler;
	}

	/**
	 * 每次添加小圆点
	 */
	private void addGroupView() {
		// Creates one dot per image with the first one focused, and appends them to group. Each
		// call adds a new set, so it runs once per loaded entity.
		tips = new ImageView[imageCount];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}
	}

	// 自定义的Adapter
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count equals the image count, so positions never exceed the array and the
			// modulo below maps each position to itself.
			return imageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		// 初始化position位置的页面
		@Override
		public Object instantiateItem(View container, int position) {
			Log.i(TAG, "ViewPager instantiateItem:"+position);
			ViewPager viewPager = ((ViewPager) container);
			// Uses the View-container overloads and inserts the page at child index 0. destroyItem
			// removes the same array element, so each ImageView is reused and belongs to the pager
			// only while its page is live.
			viewPager.addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}

		// 销毁position位置的页面
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.i(TAG, "ViewPager destroyItem:"+position);
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}



	}
}
