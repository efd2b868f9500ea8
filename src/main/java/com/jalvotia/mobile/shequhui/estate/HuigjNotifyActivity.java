/*
 * Shows notices in a swipeable pager of two fragments, estate notices first and user notices
 * second. A back button in the title bar closes the screen. onClickButton handles only the
 * estate-fee id and opens the fee screen.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.message.EstateNotifyFragment;
import com.jalvotia.mobile.shequhui.message.UserNofityFragment;
import com.jalvotia.mobile.shequhui.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class HuigjNotifyActivity extends FragmentActivity {

    private PagerAdapter mPagerAdapter = null;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notify);
        initView();
    }

    private void initView() {
        initGridView();
        initTitle();
    }

    private void initTitle() {
        View view = findViewById(R.id.brand_title);
        // The back control is looked up inside the included title view, not in the whole layout.
        View btnBack = view.findViewById(R.id.title_logo_img);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuigjNotifyActivity.this.finish();
            }
        });

        TextView textView = (TextView)view.findViewById(R.id.title_name);
        textView.setText(R.string.huigj_notify);
    }

    private void initGridView() {
       mPager = (ViewPager)findViewById(R.id.notice_viewpager);
        // The order of the list sets the page order: index 0 holds the estate fragment and index 1
        // the user fragment.
        fragmentList = new ArrayList<Fragment>();
        Fragment estateFragment = new EstateNotifyFragment();
        Fragment userFragment = new UserNofityFragment();
        fragmentList.add(estateFragment);
        fragmentList.add(userFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Opens on the estate notices page.
        mPager.setCurrentItem(0);
    }

    /**
     * Only estate_item_3 is handled; other ids do nothing.
     */
    public void onClickButton(View v) {
        switch (v.getId()) {
            case R.id.estate_item_3:
                gotoActivity(EstateFeeActivity.class);
                break;
        }
    }

    private void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(HuigjNotifyActivity.this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
