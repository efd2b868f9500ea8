/*
 * Drives the home tab: a menu grid, a looping advertisement carousel and six featured-goods
 * images, all filled from two server responses. onCreateView inflates the layout only once and
 * reuses it on later calls. On first creation it wires the menu clicks and requests the ad list;
 * the ad handler builds the carousel and starts a background thread that posts a page-advance
 * message every five seconds. onResume requests the index goods list each time, and its handler
 * loads image2 to image6 and attaches their click handlers. onPageSelected keeps guangGaoIndex
 * current, and the ad click listener reads it to decide which ad to open.
 */
package com.jalvotia.mobile.shequhui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.entity.GuangGaoAllData;
import com.jalvotia.mobile.shequhui.entity.GuangGaoEntity;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsAllData;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.estate.HuiGuanjiaActivity;
import com.jalvotia.mobile.shequhui.express.MyExpressActivity;
import com.jalvotia.mobile.shequhui.forum.ForumActivity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.menu.HalfPriceActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.jalvotia.mobile.shequhui.menu.handhouse.HandHouseActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeJiaDianQingJieActivity;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianServiceActivity;
import com.jalvotia.mobile.shequhui.utils.CommunityPopWindow;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.TimeClock;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Fragment that is its own pager listener, click listener for every menu item, and item listener
 * for the community popup.
 */
public class TabMenuActivityNew extends Fragment implements
        OnPageChangeListener, OnClickListener, OnItemTypeClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated and bound only once; a later call
     * detaches it from its old parent and returns it again.
     */
    private View view;
    /**
     * Taken from getActivity() in onCreateView; used for intents, the visitor dialog, image views
     * and SharedPreferences.
     */
    private FragmentActivity context;
    private TextView homeCommunity, qiandao;
    private ImageView image1, image2, image3, image4, image5, image6;
    private TextView hh, mm, ss;
    /**
     * Seconds left in the countdown shown in hh/mm/ss; startRunnable decrements it once per tick.
     */
    private long remainTime;
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause, so the
     * two calls always pair on the same name.
     */
    private final String mPageName = "Home";
    private DisplayImageOptions options;
    private ViewPager viewPager;
    /**
     * Real ad index (0 to ads-1) of the page on screen, set in onPageSelected and read by the ad
     * click listener.
     */
    private int guangGaoIndex = 0;
    /**
     * Volatile because the auto-scroll thread reads it while onDestroy writes it on the UI thread;
     * once false, the loop ends after its current sleep and at most one more message.
     */
    private volatile boolean isLoop = true;
    /**
     * One ImageView per ad, reused for every virtual pager position that maps to it.
     */
    private ImageView[] mImageViews;
    private String[] imgIdArray;
    private ImageView[] tips;
    private List<GuangGaoEntity> guangGaoList;
    /**
     * Replaced wholesale by ImageHandler; the image click listeners index into it when clicked, so
     * they use whatever list is current then.
     */
    List<TuanGoodsEntity> goodItems = new ArrayList<TuanGoodsEntity>();
    private boolean tehui_flag = false;

    //添加响应监听
    private OnClickListener guangGaoClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            jumpToGuangGao();
        }

        private void jumpToGuangGao() {
            // Dispatch reads guangGaoIndex, not the clicked view, because every carousel image
            // shares this listener. Type "1" opens the goods page with jumpto as gid, type "2"
            // opens a web page with jumpto as URL and the community as title, and any other type
            // does nothing.
            if ("1".equals(guangGaoList.get(guangGaoIndex).getType())) {
                Intent intent = new Intent(context,
                        GoodContentPagerActivity.class);
                intent.putExtra("from", "GuangGao");
                intent.putExtra("gid", guangGaoList.get(guangGaoIndex)
                        .getJumpto());
                startActivity(intent);
            } else if ("2".equals(guangGaoList.get(guangGaoIndex).getType())) {
                Intent intent = new Intent(context, WebShowActivity.class);
                intent.putExtra("title", UserInfo.shareUserInfo().community);
                intent.putExtra("url", guangGaoList.get(guangGaoIndex)
                        .getJumpto());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions are virtual (0 to Integer.MAX_VALUE), so modulo the ad count gives the real
        // slot. With 3 ads, position 7 gives 7 % 3 = 1: the second dot lights and a click opens ad
        // 1.
        setImageBackground(arg0 % mImageViews.length);
        // 刷新广告图
        guangGaoIndex = arg0 % mImageViews.length;
        Log.i("TabMenuActivity 广告图片Item", guangGaoIndex + "");

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count is Integer.MAX_VALUE, so stepping forward never runs out and the modulo
            // wraps the picture. With 3 ads, going from position 2 to 3 shows ad 0 again.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };


    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot gets the focused drawable; an index outside 0..tips.length-1 leaves
        // every dot unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        if (view != null) {
            // A view can have only one parent, so the kept view must leave its old container
            // before it is returned for the new one, or attaching it would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First creation only: inflate, bind listeners and request ads, so the carousel is
            // built once per fragment instance.
            view = inflater.inflate(R.layout.layout_menu_new, container, false);
            initViews();
            getAdsList();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so the featured images and the gids behind them are refreshed
        // each time the tab returns.
        httpclientWrapper.getInstance().get(
                "http://www.community-app.example/index.php/AppInterface/Index/indexInterface", null, ImageHandler);

        // Shows the community currently held in UserInfo each time the tab becomes visible.
        if (homeCommunity != null)
            homeCommunity.setText(UserInfo.shareUserInfo().community);
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        // Drops pending countdown ticks so startRunnable does not keep running and touching views
        // while the fragment is paused.
        startHandler.removeCallbacksAndMessages(null);
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ending the loop and clearing queued messages keeps the handler from moving viewPager
        // after the fragment is destroyed.
        isLoop = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        // Every menu entry routes to this fragment's onClick, which switches on the view id.
        view.findViewById(R.id.item_yaoyiyao).setOnClickListener(this);
        view.findViewById(R.id.menu_estate).setOnClickListener(this);
        view.findViewById(R.id.item_tuangou).setOnClickListener(this);
        view.findViewById(R.id.item_kuaidi).setOnClickListener(this);
        view.findViewById(R.id.item_xiyi).setOnClickListener(this);
        view.findViewById(R.id.item_house).setOnClickListener(this);
        view.findViewById(R.id.item_jiazheng).setOnClickListener(this);
        view.findViewById(R.id.item_huodong).setOnClickListener(this);
        view.findViewById(R.id.item_jiadianqingjie).setOnClickListener(this);
        view.findViewById(R.id.item_shenghuojiaofei).setOnClickListener(this);
        view.findViewById(R.id.item_baoxian).setOnClickListener(this);
        view.findViewById(R.id.item_shucai).setOnClickListener(this);
        view.findViewById(R.id.more).setOnClickListener(this);

        homeCommunity = (TextView) view.findViewById(R.id.home_community);
        homeCommunity.setOnClickListener(this);
        qiandao = (TextView) view.findViewById(R.id.qiandao);
        qiandao.setOnClickListener(this);
        // Shared by the carousel and the goods images: a placeholder while loading or for an empty
        // URI, an error image on failure, memory and disk caching, and a corner radius of 0, so
        // corners stay square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_default_community)
                .showImageForEmptyUri(R.drawable.ico_default_community)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        //title item type img
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        image4 = (ImageView) view.findViewById(R.id.image4);
        image5 = (ImageView) view.findViewById(R.id.image5);
        image6 = (ImageView) view.findViewById(R.id.image6);
        //start time
        hh = (TextView) view.findViewById(R.id.hh);
        mm = (TextView) view.findViewById(R.id.mm);
        ss = (TextView) view.findViewById(R.id.ss);

    }

    /**
     * Called only from the ad success handler after guangGaoList is set. With no ads it returns
     * before any adapter is attached, so the pager stays empty and no timer thread starts.
     */
    private void initGuangGaoView() {
        LinearLayout group = (LinearLayout) view.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // 载入广告图片数组地址
        if (guangGaoList != null && guangGaoList.size() > 0) {
            imgIdArray = new String[guangGaoList.size()];
            for (int i = 0; i < guangGaoList.size(); i++) {
                imgIdArray[i] = guangGaoList.get(i).getUrl();
            }
        } else {
            // 没有广告时不显示轮播
            return;
        }

        // 将点点加入到ViewGroup中
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 18);
        lp.setMargins(0, 0, 0, 10);
        // One dot per ad, with the first focused to match setCurrentItem(0) below.
        tips = new ImageView[imgIdArray.length];
        for (int i = 0; i < tips.length; i++) {

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            group.addView(imageView);

        }

        // 将图片装载到数组中
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(context);
            mImageViews[i] = imageView;

            ImageLoader.getInstance().displayImage(imgIdArray[i],
                    imageView, options);

            mImageViews[i].setOnClickListener(guangGaoClickListener);


        }

        // 设置Adapter
        viewPager.setAdapter(new MyAdapter());
        // 设置监听，主要是设置点点的背景
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        // Timer thread: sleeps five seconds, then asks the UI-thread handler to advance one page.
        // Each call of this method starts its own thread, and only isLoop turning false ends them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                    SystemClock.sleep(5000);
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Reports Integer.MAX_VALUE pages so swiping forward never ends; position p is always backed
     * by mImageViews[p % ads].
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's ImageView itself, so the key object and the view
            // are compared directly.
            return arg0 == arg1;
        }

        /**
         * Several virtual positions share one ImageView, so a blind remove could pull a view still
         * needed nearby. Positions from current-limit to current+limit are checked, and removal is
         * skipped if any maps to the same image. With 2 ads, limit 1 and current 5, the window
         * 4..6 maps to 0,1,0; destroying position 3 (image 1) returns early because 5 also maps to
         * 1.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            // 这行代码是关键, 是为了回收没用的View,内存管理需要
            Log.i("Main", "ViewPager destroyItem:"
                    + position % mImageViews.length);
            // 图片是共用的: 当前页或相邻页仍在用它时不移除
            ViewPager pager = (ViewPager) container;
            int limit = pager.getOffscreenPageLimit();
            for (int p = Math.max(0, pager.getCurrentItem() - limit); p <= pager.getCurrentItem() + limit; p++) {
                if (p % mImageViews.length == position % mImageViews.length)
                    return;
            }
            pager.removeView(mImageViews[position % mImageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // 这行代码是关键，是为了循环滑动，位置取模
            Log.i("Main", "ViewPager instantiateItem:"
                    + position % mImageViews.length);
            // The shared ImageView may still be attached for another position, and adding an
            // attached child throws, so it is detached first and then added at index 0.
            if (mImageViews[position % mImageViews.length] != null)
                ((ViewPager) container)
                        .removeView(mImageViews[position % mImageViews.length]);
            ((ViewPager) container).addView(mImageViews[position
                    % mImageViews.length], 0);
            return mImageViews[position % mImageViews.length];
        }

    }

    @Override
    public void onClick(View v) {
        // Entries guarded by bVisitor show the visitor dialog and return for guest users; the
        // others open their screen directly. Both item_tuangou and more open
        // GroupPurchaseActivity, and item_shucai only shows a short toast.
        switch (v.getId()) {
            case R.id.item_yaoyiyao:
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                //抽大奖
                startWeb("抽大奖");
                break;
            case R.id.menu_estate:
                gotoSubActivity(HuiGuanjiaActivity.class);
                break;
            case R.id.item_tuangou:
                gotoSubActivity(GroupPurchaseActivity.class);
                break;
            case R.id.item_kuaidi:
                gotoSubActivity(MyExpressActivity.class);
                break;
            case R.id.more:
                gotoSubActivity(GroupPurchaseActivity.class);
                break;
            case R.id.item_xiyi:
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                gotoSubActivity(DianServiceActivity.class);
                break;
            case R.id.item_shucai:
                Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.item_jiadianqingjie:
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                gotoSubActivity(HomeMakeJiaDianQingJieActivity.class);
                break;
            case R.id.item_jiazheng:
                gotoSubActivity(HomeMakeActivity.class);
                break;
            case R.id.item_house:
                gotoSubActivity(HandHouseActivity.class);
                break;
            case R.id.item_huodong:

                gotoSubActivity(ForumActivity.class);
                break;
            case R.id.qiandao:
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                //签到
                startWeb("签到");
                break;
            case R.id.home_community:
                // The popup reports the user's choice through onItemClick on this fragment, which
                // refreshes the community label.
                CommunityPopWindow cp = new CommunityPopWindow(null,
                        getActivity());
                cp.setListItemClickListener(TabMenuActivityNew.this);
                cp.showWindow(v);
                break;
            case R.id.item_shenghuojiaofei://生活缴费
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                startWeb("生活缴费");
                break;
            case R.id.item_baoxian:
                if (UserInfo.shareUserInfo().bVisitor) {
                    UtilTools.showVisitorDialog(context);
                    return;
                }
                //保险
                startWeb("保险");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the ad list request with its type parameter fixed at "66"; the result goes to
     * mAdsHandler.
     */
    private void getAdsList() {
        RequestParams params = new RequestParams();
        params.add("type", "66");

        httpclientWrapper.getInstance().get(
                "http://www.community-app.example/index.php/AppInterface/GuangGao/adInterface", params, mAdsHandler);
    }


    private void gotoSubActivity(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    //广告获取监听
    private AsyncHttpResponseHandler mAdsHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                              Throwable arg3) {
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] b) {
            // The body is decoded with the platform default charset.
            String response = new String(b);
            // Reset before parsing, so a parse failure leaves an empty list rather than the
            // previous ads.
            guangGaoList = new ArrayList<GuangGaoEntity>();
            GuangGaoAllData guangGaoAllData;

            try {
                guangGaoAllData = JSON.parseObject(response, GuangGaoAllData.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The status string goes through Integer.parseInt, so it must be numeric; only status
            // 1 replaces the list and builds the carousel.
            if (guangGaoAllData != null && Integer.parseInt(guangGaoAllData.getStatus()) == 1) {

                guangGaoList = guangGaoAllData.getData().getList();
                initGuangGaoView();
            }

        }
    };


    @Override
    public void onItemClick(String s) {
        if (homeCommunity != null)
            homeCommunity.setText(UserInfo.shareUserInfo()
                    .community);
    }

    /**
     * Handles the index goods response. Any exception while parsing or reading the data is caught
     * and logged, leaving the images and listeners as they were.
     */
    private AsyncHttpResponseHandler ImageHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] b,
                              Throwable arg3) {
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] b) {
            String response = new String(b);
            TuanGoodsAllData goodsList;
            try {
                goodsList = JSON.parseObject(response, TuanGoodsAllData.class);
                if (goodsList != null) {
                    if (Integer.parseInt(goodsList.getStatus()) == 1) {

                        // Item 0 feeds no slot here; slot k+1 shows item k, each guarded by size >
                        // k. With 4 items, image2 to image4 load and get listeners, while image5
                        // and image6 keep their earlier picture and listener.
                        goodItems = goodsList.getData().getList();
                        if (goodItems.size() > 1)
                        ImageLoader.getInstance().displayImage(
                                "http://www.community-app.example" + goodItems.get(1).getIndex_img(),
                                image2, options);
                        if (goodItems.size() > 2)
                        ImageLoader.getInstance().displayImage(
                                "http://www.community-app.example" + goodItems.get(2).getIndex_img(),
                                image3, options);
                        if (goodItems.size() > 3)
                        ImageLoader.getInstance().displayImage(
                                "http://www.community-app.example" + goodItems.get(3).getIndex_img(),
                                image4, options);
                        if (goodItems.size() > 4)
                        ImageLoader.getInstance().displayImage(
                                "http://www.community-app.example" + goodItems.get(4).getIndex_img(),
                                image5, options);
                        if (goodItems.size() > 5)
                        ImageLoader.getInstance().displayImage(
                                "http://www.community-app.example" + goodItems.get(5).getIndex_img(),
                                image6, options);
                        {
                            // image1 gets its listener whenever the status is 1, however many
                            // items arrived.
                            image1.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    gotoSubActivity(HalfPriceActivity.class);
                                }
                            });
                            if (goodItems.size() > 1)
                            image2.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GoodContentPagerActivity.class);
                                    intent.putExtra("from", "GuangGao");
                                    // goodItems is read when clicked, so after a later refresh
                                    // this opens the new list's item 1, not the one shown at
                                    // binding time.
                                    intent.putExtra("gid", goodItems.get(1)
                                            .getGid());
                                    startActivity(intent);
                                }
                            });
                            if (goodItems.size() > 2)
                            image3.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GoodContentPagerActivity.class);
                                    intent.putExtra("from", "GuangGao");
                                    intent.putExtra("gid", goodItems.get(2)
                                            .getGid());
                                    startActivity(intent);
                                }
                            });
                            if (goodItems.size() > 3)
                            image4.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GoodContentPagerActivity.class);
                                    intent.putExtra("from", "GuangGao");
                                    intent.putExtra("gid", goodItems.get(3)
                                            .getGid());
                                    startActivity(intent);
                                }
                            });
                            if (goodItems.size() > 4)
                            image5.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GoodContentPagerActivity.class);
                                    intent.putExtra("from", "GuangGao");
                                    intent.putExtra("gid", goodItems.get(4)
                                            .getGid());
                                    startActivity(intent);
                                }
                            });
                            if (goodItems.size() > 5)
                            image6.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GoodContentPagerActivity.class);
                                    intent.putExtra("from", "GuangGao");
                                    intent.putExtra("gid", goodItems.get(5)
                                            .getGid());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logged after processing, whether or not parsing succeeded.
            Log.i("TabMenuActivityNew.class onSuccess", "response:" + response);
        }
    };
    /**
     * Countdown handler; onPause clears all of its pending callbacks.
     */
    Handler startHandler = new Handler();
    /**
     * One countdown tick: decrements remainTime. While the result is above zero it shows the time
     * and schedules itself again after 1000 ms. At zero it stops rescheduling and asks for the
     * index data again. Starting from 2, the first tick shows 1 and the next reaches 0 and
     * refetches.
     */
    Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            remainTime--;
            if (remainTime > 0) {
                String dealTime = null;
                dealTime = TimeClock.dealTime(remainTime);
                // TimeClock.dealTime's result is split on ':' and read as three fields for hours,
                // minutes and seconds.
                hh.setText(dealTime.split(":")[0]);
                mm.setText(dealTime.split(":")[1]);
                ss.setText(dealTime.split(":")[2]);

                startHandler.postDelayed(this, 1000);
            } else {
                httpclientWrapper.getInstance()
                        .get("http://www.community-app.example/index.php/AppInterface/Index/indexInterface", null, ImageHandler);
            }
        }
    };

    //添加响应监听
    private OnClickListener mImageClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            jumpToGuangGao();
        }

        private void jumpToGuangGao() {
            if ("1".equals(guangGaoList.get(guangGaoIndex).getType())) {
                Intent intent = new Intent(context,
                        GoodContentPagerActivity.class);
                intent.putExtra("from", "GuangGao");
                intent.putExtra("gid", guangGaoList.get(guangGaoIndex)
                        .getJumpto());
                startActivity(intent);
            } else if ("2".equals(guangGaoList.get(guangGaoIndex).getType())) {
                Intent intent = new Intent(context, WebShowActivity.class);
                intent.putExtra("title", UserInfo.shareUserInfo().community);
                intent.putExtra("url", guangGaoList.get(guangGaoIndex)
                        .getJumpto());
                startActivity(intent);
            }
        }
    };

    /**
     * The argument only sets the page title; every entry opens the same login page, which receives
     * the credentials as post data. For login type "login" the stored name and password from
     * USER_INFO are sent. Otherwise the username and wx_unionid from USER_INFO_WEIXIN are sent to
     * the automatic-login URL. Missing values are sent as empty strings.
     */
    private void startWeb(String web) {
        if (GoodsNum.getLoginType().equals("login")) {
            SharedPreferences userinfo = context.getSharedPreferences(
                    "USER_INFO",
                    Context.MODE_PRIVATE);
            String username = userinfo.getString(
                    "name", "");
            String password = userinfo.getString(
                    "password", "");

            RequestParams params = new RequestParams();
            params.add("username", username);
            params.add("password", password);
            params.add("from", "app");
            String url = "http://portal.example/index.php/Wap/Index/login";
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtra("title", web);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果已有相同intent启动的activity，则清掉其上面的所有activity
            // The parameters travel as RequestParams.toString() in the "postdata" extra, for
            // WebShowActivity to send to the page.
            intent.putExtra("postdata", params.toString());
            startActivity(intent);
        } else {
            //微信登录
            SharedPreferences sp = context.getSharedPreferences("USER_INFO_WEIXIN", Context.MODE_PRIVATE);
            String wxUsername = sp.getString("username", "");
            String wx_unionid = sp.getString("wx_unionid", "");
            RequestParams params = new RequestParams();
            params.add("username", wxUsername);
            params.add("wx_unionid", wx_unionid);
            params.add("from", "app");
            String url = "http://portal.example/Wap/Index/wecatAutoLogin";
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtra("title", web);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果已有相同intent启动的activity，则清掉其上面的所有activity
            // Same post data key as the first branch, so WebShowActivity handles both login types
            // the same way.
            intent.putExtra("postdata", params.toString());
            startActivity(intent);
        }
    }
}
