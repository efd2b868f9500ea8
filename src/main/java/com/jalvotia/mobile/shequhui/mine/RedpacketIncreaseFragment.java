/*
 * Fetches the user's earned red packets once, when the view is created, and lists them with
 * RedpacketArrayAdapter. The adapter is given mDatas itself, so the success handler clears and
 * refills that same list and then notifies the adapter. Pull-to-refresh is disabled, and a status
 * other than 1 leaves the list as it was.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.RedpacketArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.RedpacketEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包--已获得
 */
public class RedpacketIncreaseFragment extends Fragment {

	private List<RedpacketEntity> mDatas = new ArrayList<RedpacketEntity>();
	private RedpacketArrayAdapter mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
		PullToRefreshListView list = (PullToRefreshListView) rootView.findViewById(R.id.mine_record_theme_list);
		// Uses the bonus item row layout for each red packet.
		mAdapter = new RedpacketArrayAdapter(mDatas, getActivity(), R.layout.bonus_increase_item);
		list.getRefreshableView().setAdapter(mAdapter);
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		getRedpacketFromWeb();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	private void getRedpacketFromWeb() {
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().get("http://www.server.example/index.php/AppInterface/UserJiang/getJianglist", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("status") == 1) {
						mDatas.clear();
						// The org.json array is turned back into text so fastjson can map each
						// element to a RedpacketEntity.
						mDatas.addAll(JSON.parseArray(response.getJSONArray("data").toString(), RedpacketEntity.class));
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
