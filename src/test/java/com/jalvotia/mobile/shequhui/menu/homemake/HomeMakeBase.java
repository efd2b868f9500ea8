package com.jalvotia.mobile.shequhui.menu.homemake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Helpers of the home-service and laundry tests. */
public abstract class HomeMakeBase extends AppTest {

	/** The home-services hub, opened from its home tile. */
	protected HomeMakeActivity hub() {
		return start(open(start(login()), R.id.item_jiazheng, HomeMakeActivity.class));
	}

	/** Clicks the view and returns the intent it started, checking the screen it names. */
	protected static Intent open(Activity from, int id, Class<?> screen) {
		click(from.findViewById(id));
		return started(from, screen);
	}

	protected static Intent started(Activity from, Class<?> screen) {
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The view of the fragment a tab screen shows. */
	protected static View tab(FragmentActivity screen) {
		return tab(screen, R.id.showAll);
	}

	/** The view of the fragment last added to the container. */
	protected static View tab(FragmentActivity screen, int container) {
		return screen.getSupportFragmentManager().findFragmentById(container).getView();
	}

	/** Confirms the picker popup the last click opened, keeping its first entries. */
	protected static void pick() {
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.add_pop_sure));
	}

	protected static ListView filled(View parent, int id) {
		final ListView list = (ListView) parent.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void waitText(final TextView view) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().length() > 0;
			}
		});
	}

	/** Pays on the payment screen by Alipay (answered paid) and returns where the app goes next. */
	protected Intent payByAlipay(Intent payIntent, Class<?> landing) {
		OrderPayActivity pay = start(payIntent);
		click(pay.findViewById(R.id.alipay_check));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(pay.findViewById(R.id.pay_btn));
		return started(pay, landing);
	}

	/** Books three hours of cleaning from the hub and confirms it; returns the payment intent. */
	protected static Intent bookCleaning(HomeMakeActivity hub) {
		FragmentActivity screen = start(open(hub, R.id.jiazheng_linear, HomeMakeJiaZhengBaojieActivity.class));
		View form = tab(screen);
		click(form.findViewById(R.id.datetime));
		pick();
		click(form.findViewById(R.id.submit));
		return confirmContact(start(started(screen, JiaZhengOrderDetailActivity.class)));
	}

	/** Fills the contact on the confirm screen and submits it; returns the payment intent. */
	protected static Intent confirmContact(JiaZhengOrderDetailActivity confirm) {
		waitText((TextView) confirm.findViewById(R.id.zong_jifen));
		type(confirm, R.id.name, "张三");
		type(confirm, R.id.tel, PHONE);
		type(confirm, R.id.address_detail, "3栋2单元1502");
		click(confirm.findViewById(R.id.pay_btn));
		return started(confirm, OrderPayActivity.class);
	}

	/** The list of a pull-to-refresh view once it holds n rows below its header. */
	protected static ListView rows(View parent, int id, final int n) {
		final ListView list = ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n + 1;
			}
		});
		return list;
	}

	protected JSONArray orders(String key) {
		return server.user(PHONE).getJSONArray(key);
	}

	protected JSONObject order(String key, String field, String value) {
		for (Object o : orders(key))
			if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
		throw new AssertionError("no " + field + " " + value);
	}

	protected JSONObject lastOrder(String key) {
		JSONArray list = orders(key);
		return list.getJSONObject(list.size() - 1);
	}
}
