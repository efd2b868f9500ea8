/*
 * Shows the bonus rules page. When the view is created, a fixed web address is loaded into the
 * layout's WebView, and analytics page start and end are reported on resume and pause.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class BonusRuleFragment extends Fragment implements View.OnClickListener {
    public static final int INDEX = 2;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_bonus_rule, container, false);
        initLinearLayoutClick();
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BonusRuleFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BonusRuleFragment");
    }

    /**
     * Attaches no click listeners; it only loads the rule page into the WebView.
     */
    private void initLinearLayoutClick() {
        WebView wv = (WebView) rootView.findViewById(R.id.bonus_rule_web);
        wv.loadUrl("http://app.example/wap/index/jifenrule");
    }
    @Override
    public void onClick(View v) {
        
    }
}
