/*
 * Hosts one order list at a time in the showOrderList container. Which list appears depends on two
 * things: the category title held in the static title_name, and which tab was tapped (all orders
 * or not paid). Tapping the page title opens an OrderPopWindow, and its choice comes back through
 * onItemClick, which retitles the page and shows that category's full list. Each switch builds a
 * fresh fragment; addFragment removes every held fragment and adds the new one, then showFragment
 * hides the held ones and shows it. Each show method also recolors the two tabs and their
 * underlines.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderEntity;
import com.jalvotia.mobile.shequhui.express.ExpressNotPayOrderListFragment;
import com.jalvotia.mobile.shequhui.express.ExpressOrderListFragment;
import com.jalvotia.mobile.shequhui.menu.homemake.JiaZhengNotPayOrderListFragment;
import com.jalvotia.mobile.shequhui.menu.homemake.JiaZhengOrderListFragment;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianOrderListFragment;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianOrderNotPayListFragment;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.OrderPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的订单，用户的所有订单，分为全部订单和未支付订单
 *
 */
public class MyOrderActivity extends FragmentActivity implements
        View.OnClickListener, OnItemTypeClickListener {

    /**
     * Shared by every instance and read on each tab tap and popup choice. Only the four title
     * strings compared in onClick and onItemClick select a list; any other value makes those taps
     * do nothing.
     */
    public static String title_name="商品订单 ▼";

    private View btnBack;
    private TextView tv_title;
    private View tv_title_view;
    private TextView title_name_1;

    private List<OrderEntity> orderDataItems;
    private TextView btOrderList, btNotPayOrder;
    private View showOrderall, showNotPayOrder;

    /**
     * Each field holds the fragment last created for one category and tab. addFragment and
     * showFragment act on all eight, so a field stays null until that list is first opened, except
     * orderListFragment, which initView sets.
     */
    private OrderListFragment orderListFragment;
    private NotPayOrderFragment notPayOrderFragment;
    private DianOrderListFragment xiyiOrderFragment;
    private DianOrderNotPayListFragment xiyiNotPayOrderFragment;
    private ExpressOrderListFragment expressOrderListFragment;
    private ExpressNotPayOrderListFragment expressNotPayOrderListFragment;
    private JiaZhengOrderListFragment jiaZhengOrderListFragment;
    private JiaZhengNotPayOrderListFragment jiaZhengNotPayOrderListFragment;

    private Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls need it to find the
        // title bar, tabs and container.
        setContentView(R.layout.layout_order);
        mContext = this;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the Umeng analytics library can time this page's
        // visible session.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onDestroy() {
        // Because title_name is static, it outlives this instance and would carry the last chosen
        // category into the next opening of the screen. Resetting it here matches the goods list
        // that initView shows first.
        title_name="商品订单 ▼";
        super.onDestroy();
    }

    private void initView() {
        View view = findViewById(R.id.brand_title);
        btnBack = view.findViewById(R.id.title_logo_img);
        // The back logo and the title are both routed to onClick, which tells them apart by view
        // id.
        btnBack.setOnClickListener(this);

        tv_title = ((TextView) view.findViewById(R.id.title_name));
        tv_title.setOnClickListener(this);

        btOrderList = (TextView) findViewById(R.id.btOrderList);
        btNotPayOrder = (TextView) findViewById(R.id.btNotPayOrder);
        showOrderall = findViewById(R.id.showOrderall);
        showNotPayOrder = findViewById(R.id.showNotPayOrder);
        // Both tabs share onClick, and the list each one opens depends on title_name at the moment
        // of the tap.
        btOrderList.setOnClickListener(this);
        btNotPayOrder.setOnClickListener(this);

        // A list restored by the system after recreation is not held in any field, so drop it here.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.showOrderList);
        if (restored != null) {
            removeFragment(restored);
        }
        // Held only after the add: addFragment removes the held fragments, none added yet.
        OrderListFragment first = new OrderListFragment();
        addFragment(first);
        orderListFragment = first;
        // No tab colors are set here, so the first look of the tabs comes from the layout until a
        // tab or category is chosen.
        showFragment(orderListFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_logo_img:
                finish();
                break;
            case R.id.title_name:
                // The popup is anchored at the tapped title, and passing this as its listener
                // makes the popup's selection arrive in onItemClick.
                OrderPopWindow cp = new OrderPopWindow(null, this);
                cp.setListItemClickListener(this);
                cp.showWindow(v);
                break;
            case R.id.btOrderList:
                // Example: when title_name holds "快递订单 ▼", this tap skips the first two tests and
                // reaches showExpressOrderList.
                if ("商品订单 ▼".equals(title_name)) {
                    showGoodsOrderList();
                } else if ("洗衣订单 ▼".equals(title_name)) {
                    showXiyiOrderList();
                } else if ("快递订单 ▼".equals(title_name)) {
                    showExpressOrderList();
                } else if ("家政订单 ▼".equals(title_name)) {
                    showJiaZhengOrderList();
                }
                break;
            case R.id.btNotPayOrder:
                // Same category test as the all-orders tab, but each branch opens the not-paid
                // variant and marks this tab as selected.
                if ("商品订单 ▼".equals(title_name)) {
                    showNotPayGoodsOrderList();
                } else if ("洗衣订单 ▼".equals(title_name)) {
                    showNotPayXiyiOrderList();
                } else if ("快递订单 ▼".equals(title_name)) {
                    showExpressNotPayOrderList();
                } else if ("家政订单 ▼".equals(title_name)) {
                    showJiaZhengNotPayOrderList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示商品订单列表
     */
    private void showGoodsOrderList() {
        // Each tap builds a new instance, held only after the add so that addFragment removes the
        // one shown before.
        OrderListFragment shown = new OrderListFragment();
        addFragment(shown);
        orderListFragment = shown;
        showFragment(orderListFragment);
        // Selected tab: its text and underline take new_text, while the other tab falls back to
        // text_gray with a bg_Gray underline.
        btOrderList.setTextColor(getResources().getColor(R.color.new_text));
        btNotPayOrder.setTextColor(getResources()
                .getColor(R.color.text_gray));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示商品未支付订单列表
     */
    private void showNotPayGoodsOrderList() {
        // Follows the same add, then hold, then show order as the all-orders list; only the field
        // set and the swapped tab colors differ.
        NotPayOrderFragment shown = new NotPayOrderFragment();
        addFragment(shown);
        notPayOrderFragment = shown;
        showFragment(notPayOrderFragment);

        btOrderList.setTextColor(getResources()
                .getColor(R.color.text_gray));
        btNotPayOrder.setTextColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示洗衣的订单列表
     */
    private void showXiyiOrderList() {
        // Replaces whatever list is showing, of any category, because addFragment removes all
        // eight held fragments before adding this one.
        DianOrderListFragment shown = new DianOrderListFragment();
        addFragment(shown);
        xiyiOrderFragment = shown;
        showFragment(xiyiOrderFragment);
        btOrderList.setTextColor(getResources().getColor(R.color.new_text));
        btNotPayOrder.setTextColor(getResources()
                .getColor(R.color.text_gray));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示未支付的洗衣订单列表
     */
    private void showNotPayXiyiOrderList() {
        // Same steps as showNotPayGoodsOrderList, storing the result in xiyiNotPayOrderFragment
        // instead.
        DianOrderNotPayListFragment shown = new DianOrderNotPayListFragment();
        addFragment(shown);
        xiyiNotPayOrderFragment = shown;
        showFragment(xiyiNotPayOrderFragment);
        btOrderList.setTextColor(getResources()
                .getColor(R.color.text_gray));
        btNotPayOrder.setTextColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示快递订单列表
     */
    private void showExpressOrderList() {
        // Same steps and tab colors as showGoodsOrderList, storing the result in
        // expressOrderListFragment.
        ExpressOrderListFragment shown = new ExpressOrderListFragment();
        addFragment(shown);
        expressOrderListFragment = shown;
        showFragment(expressOrderListFragment);
        btOrderList.setTextColor(getResources().getColor(R.color.new_text));
        btNotPayOrder.setTextColor(getResources()
                .getColor(R.color.text_gray));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示快递未支付订单列表
     */
    private void showExpressNotPayOrderList() {
        // Same steps and tab colors as the other not-paid lists, storing the result in
        // expressNotPayOrderListFragment.
        ExpressNotPayOrderListFragment shown = new ExpressNotPayOrderListFragment();
        addFragment(shown);
        expressNotPayOrderListFragment = shown;
        showFragment(expressNotPayOrderListFragment);
        btOrderList.setTextColor(getResources()
                .getColor(R.color.text_gray));
        btNotPayOrder.setTextColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示家政订单列表
     */
    private void showJiaZhengOrderList() {
        // Same steps and tab colors as showGoodsOrderList, storing the result in
        // jiaZhengOrderListFragment.
        JiaZhengOrderListFragment shown = new JiaZhengOrderListFragment();
        addFragment(shown);
        jiaZhengOrderListFragment = shown;
        showFragment(jiaZhengOrderListFragment);
        btOrderList.setTextColor(getResources().getColor(R.color.new_text));
        btNotPayOrder.setTextColor(getResources()
                .getColor(R.color.text_gray));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * 显示家政未支付订单列表
     */
    private void showJiaZhengNotPayOrderList() {
        // Same steps and tab colors as the other not-paid lists, storing the result in
        // jiaZhengNotPayOrderListFragment.
        JiaZhengNotPayOrderListFragment shown = new JiaZhengNotPayOrderListFragment();
        addFragment(shown);
        jiaZhengNotPayOrderListFragment = shown;
        showFragment(jiaZhengNotPayOrderListFragment);
        btOrderList.setTextColor(getResources()
                .getColor(R.color.text_gray));
        btNotPayOrder.setTextColor(getResources().getColor(
                R.color.new_text));
        showNotPayOrder.setBackgroundColor(getResources().getColor(
                R.color.new_text));
        showOrderall.setBackgroundColor(getResources().getColor(
                R.color.bg_Gray));
    }

    /**
     * Queues in one transaction: removal of every held goods, laundry, express and housekeeping
     * fragment. Then it adds the given fragment into
     * showOrderList. Fields that are still null are skipped, for example categories never opened.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (orderListFragment != null) {
            ft.remove(orderListFragment);
        }
        if (notPayOrderFragment != null) {
            ft.remove(notPayOrderFragment);
        }
        if (xiyiOrderFragment != null) {
            ft.remove(xiyiOrderFragment);
        }
        if (xiyiNotPayOrderFragment != null) {
            ft.remove(xiyiNotPayOrderFragment);
        }
        if (expressOrderListFragment != null) {
            ft.remove(expressOrderListFragment);
        }
        if (expressNotPayOrderListFragment != null) {
            ft.remove(expressNotPayOrderListFragment);
        }
        if (jiaZhengOrderListFragment != null) {
            ft.remove(jiaZhengOrderListFragment);
        }
        if (jiaZhengNotPayOrderListFragment != null) {
            ft.remove(jiaZhengNotPayOrderListFragment);
        }
        // The add is queued after the removals in the same transaction, so once it runs the
        // container holds the new list without the old one.
        ft.add(R.id.showOrderList, fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing this change if the activity is then recreated. The
        // commit is scheduled rather than run at once.
        ft.commitAllowingStateLoss();

    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Used by initView for a list the fragment manager restored, and committed the same way as
        // addFragment.
        ft.remove(fragment);
        ft.commitAllowingStateLoss();

    }

    public void showFragment(Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The caller has already stored the new fragment in its field, so it is hidden here too.
        // Because the show is queued after the hides in the same transaction, the fragment ends up
        // shown.
        if (orderListFragment != null) {
            ft.hide(orderListFragment);
        }
        if (notPayOrderFragment != null) {
            ft.hide(notPayOrderFragment);
        }
        if (xiyiOrderFragment != null) {
            ft.hide(xiyiOrderFragment);
        }
        if (xiyiNotPayOrderFragment != null) {
            ft.hide(xiyiNotPayOrderFragment);
        }
        if (expressOrderListFragment != null) {
            ft.hide(expressOrderListFragment);
        }
        if (expressNotPayOrderListFragment != null) {
            ft.hide(expressNotPayOrderListFragment);
        }
        if (jiaZhengOrderListFragment != null) {
            ft.hide(jiaZhengOrderListFragment);
        }
        if (jiaZhengNotPayOrderListFragment != null) {
            ft.hide(jiaZhengNotPayOrderListFragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(String type) {
        // Both the title text and the list chosen come from the static title_name as it stands at
        // this call.
        tv_title.setText(title_name);
        // A category choice always opens that category's all-orders list and selects the first
        // tab, whichever tab was active before.
        if ("商品订单 ▼".equals(title_name)) {
            showGoodsOrderList();
        } else if ("洗衣订单 ▼".equals(title_name)) {
            showXiyiOrderList();
        } else if ("快递订单 ▼".equals(title_name)) {
            showExpressOrderList();
        } else if ("家政订单 ▼".equals(title_name)) {
            showJiaZhengOrderList();
        }
    }

}
