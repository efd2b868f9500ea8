/*
 * A community activity list loaded from the server. It loads again on every resume, so sign-up
 * counts and states are current after the user returns from a detail page. Tapping a row opens
 * `ForumItemPagerActivity` for that activity's `hid`. `forumList` is shared with the adapter and
 * only changed in place.
 */
package com.jalvotia.mobile.shequhui.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.ForumsArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.ForumEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 社区活动列表：每行打开该活动的详情页
 */
public class ForumActivity extends Activity {

	private ListView listView;
	/**
	 * The list the adapter reads, so the fetch clears and refills this same instance.
	 */
	private List<ForumEntity> forumList = new ArrayList<ForumEntity>();
	private ForumsArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		View title = findViewById(R.id.brand_title);
		title.findViewById(R.id.title_logo_img).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) title.findViewById(R.id.title_name)).setText(R.string.forum_list_title);
		// The list screen has no right-hand title action, so that image is hidden.
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.forum_list);
		adapter = new ForumsArrayAdapter(forumList, this, R.layout.cells_forum);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The list has no header, so `position` indexes `forumList` directly.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ForumActivity.this, ForumItemPagerActivity.class);
				intent.putExtra("hid", forumList.get(position).getHid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 返回列表时重新加载，报名人数与报名状态随之更新
		getForumList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts `xid`; the sign source is `xid` alone, the same value as the only other parameter.
	 */
	private void getForumList() {
		String xid = UserInfo.shareUserInfo().xid;
		RequestParams params = new RequestParams();
		params.add("xid", xid);
		httpclientWrapper.addCommonParams(params, xid);
		httpclientWrapper.getInstance().post(
				"http://www.community-app.example/index.php/AppInterface/Huodong/list", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// On status 1 the list is replaced; on any other status the server message
						// is shown and the old rows stay.
						if (response.optInt("status") == 1) {
							forumList.clear();
							// With no `data` array the list is left empty, but it is still
							// redrawn.
							if (response.optJSONArray("data") != null) {
								forumList.addAll(JSON.parseArray(response.optJSONArray("data").toString(), ForumEntity.class));
							}
							adapter.notifyDataSetChanged();
						} else {
							UtilTools.showToast(getApplicationContext(), response.optString("msg"));
						}
					}

					// Shows the raw response text, which can be null or long HTML.
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						UtilTools.showToast(getApplicationContext(), responseString);
					}

					// Shows the exception message for a failed JSON-parsed response.
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						UtilTools.showToast(getApplicationContext(), throwable.getMessage());
					}
				});
	}
}
