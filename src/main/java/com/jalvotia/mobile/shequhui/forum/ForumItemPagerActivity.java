/*
 * An activity detail screen. A list header holds an image pager, the info lines, the first few
 * enrolled users and the comment count; the list body holds the comments. `getDetail` and
 * `getComments` start together on create. `detail` stays null until the first successful detail
 * response, and `openFragment` refuses to run until then. A successful enroll reloads the detail,
 * so the button and the counts change. All requests share one `hid`-based parameter set and one
 * base `Handler` that shows the server message on any status other than 1.
 */
package com.jalvotia.mobile.shequhui.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.ForumCommentArrayAdapter;
import com.jalvotia.mobile.shequhui.adapter.ForumUsersArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.ForumCommentEntity;
import com.jalvotia.mobile.shequhui.entity.ForumDetailEntity;
import com.jalvotia.mobile.shequhui.entity.ForumUserEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.FragmentBaseActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 活动详情：活动图片、报名用户、评论与报名
 */
public class ForumItemPagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Base path; each request appends `detail`, `comments` or `enrol`.
	 */
	private static final String HOST = "http://www.community-app.example/index.php/AppInterface/Huodong/";
	/**
	 * Cap on users drawn inline; the rest are seen on the full users page.
	 */
	private static final int SHOW_USERS = 5;

	/**
	 * Taken from the launching intent; it keys every request on this screen.
	 */
	private String hid;
	/**
	 * Null until loaded, and replaced on each reload, including after enrolling.
	 */
	private ForumDetailEntity detail;
	private List<ForumCommentEntity> commentList = new ArrayList<ForumCommentEntity>();
	private ForumCommentArrayAdapter commentAdapter;
	private ViewPager imgPager;
	private TextView tvTitle, tvStatus, tvTime, tvAddress, tvRegTime, tvRegCount, tvCommentCount;
	private LinearLayout usersLayout;
	private Button btnEnroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_item_pager);
		hid = getIntent().getStringExtra("hid");
		View title = findViewById(R.id.brand_title);
		title.findViewById(R.id.title_logo_img).setOnClickListener(this);
		((TextView) title.findViewById(R.id.title_name)).setText(R.string.forum_title);
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);

		// Inflated with no parent and then added as the list header, so it scrolls with the
		// comments.
		View header = getLayoutInflater().inflate(R.layout.forum_item_header, null);
		imgPager = (ViewPager) header.findViewById(R.id.forum_img_pager);
		tvTitle = (TextView) header.findViewById(R.id.forum_title);
		tvStatus = (TextView) header.findViewById(R.id.forum_status);
		tvTime = (TextView) header.findViewById(R.id.forum_time);
		tvAddress = (TextView) header.findViewById(R.id.forum_address);
		tvRegTime = (TextView) header.findViewById(R.id.forum_reg_time);
		tvRegCount = (TextView) header.findViewById(R.id.forum_reg_count);
		tvCommentCount = (TextView) header.findViewById(R.id.forum_comment_count);
		usersLayout = (LinearLayout) header.findViewById(R.id.forum_users);
		header.findViewById(R.id.forum_detail_more).setOnClickListener(this);
		header.findViewById(R.id.forum_users_more).setOnClickListener(this);
		btnEnroll = (Button) findViewById(R.id.forum_enroll);
		btnEnroll.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.forum_comment_list);
		// Added before `setAdapter`, which older list views require.
		listView.addHeaderView(header);
		commentAdapter = new ForumCommentArrayAdapter(commentList, this, R.layout.cells_forum_comment);
		listView.setAdapter(commentAdapter);

		// The two requests are independent and can finish in either order.
		getDetail();
		getComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.forum_detail_more:
			// Index 1 opens the full-text page and index 2 the user list, as read by
			// `FragmentBaseActivity`.
			openFragment(R.string.forum_detail_title, 1);
			break;
		case R.id.forum_users_more:
			openFragment(R.string.forum_users_title, 2);
			break;
		case R.id.forum_enroll:
			// Visitors get a prompt instead of an enroll request.
			if (UserInfo.shareUserInfo().bVisitor) {
				UtilTools.showVisitorDialog(this);
				return;
			}
			enroll();
			break;
		}
	}

	private void openFragment(int title, int index) {
		// Does nothing until the detail has loaded, because the target pages read `detail` from
		// the intent.
		if (detail == null)
			return;
		Intent intent = new Intent(this, FragmentBaseActivity.class);
		intent.putExtra("title", getString(title));
		intent.putExtra("fragment_index", index);
		// The whole entity goes in as a Serializable extra; the pages opened here display that
		// copy and do not fetch anything.
		intent.putExtra("detail", detail);
		startActivity(intent);
	}

	/**
	 * Signed over `hid` alone, with the token and skey added by `addCommonParams`.
	 */
	private RequestParams hidParams() {
		RequestParams params = new RequestParams();
		params.add("hid", hid);
		httpclientWrapper.addCommonParams(params, hid);
		return params;
	}

	private void getDetail() {
		httpclientWrapper.getInstance().post(HOST + "detail", hidParams(), new Handler() {
			void success(JSONObject response) {
				// Expects `data` to be an object on status 1.
				detail = JSON.parseObject(response.optJSONObject("data").toString(), ForumDetailEntity.class);
				showDetail();
			}
		});
	}

	private void getComments() {
		httpclientWrapper.getInstance().post(HOST + "comments", hidParams(), new Handler() {
			void success(JSONObject response) {
				// Replaced in place so the adapter keeps reading the same list.
				commentList.clear();
				if (response.optJSONArray("data") != null) {
					commentList.addAll(JSON.parseArray(response.optJSONArray("data").toString(), ForumCommentEntity.class));
				}
				commentAdapter.notifyDataSetChanged();
				// The count comes from the rows actually parsed, not from a server field.
				tvCommentCount.setText(getString(R.string.forum_comment_count, commentList.size()));
			}
		});
	}

	private void enroll() {
		httpclientWrapper.getInstance().post(HOST + "enrol", hidParams(), new Handler() {
			void success(JSONObject response) {
				Toast.makeText(ForumItemPagerActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
				// Reloads the detail so the enroll button state and count follow the server.
				getDetail();
			}
		});
	}

	private void showDetail() {
		tvTitle.setText(detail.getH_title());
		tvStatus.setText(detail.getStatus());
		tvTime.setText(getString(R.string.forum_time, detail.getInitial_time(), detail.getDeadline_time()));
		tvAddress.setText(getString(R.string.forum_address, detail.getH_address()));
		tvRegTime.setText(getString(R.string.forum_reg_time, detail.getReg_starttime(), detail.getReg_endtime()));
		tvRegCount.setText(getString(R.string.forum_reg_count, detail.getReg_count()));

		// Keeps only the image URLs that are neither null nor empty. With both missing the pager
		// gets a count of 0 and shows nothing.
		final List<String> imgs = new ArrayList<String>();
		for (String url : new String[] { detail.getActivity_img(), detail.getActivity_img1() }) {
			if (url != null && !"".equals(url))
				imgs.add(url);
		}
		// A new adapter on every `showDetail`, so a reload rebuilds the pages.
		imgPager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return imgs.size();
			}

			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public Object instantiateItem(View container, int position) {
				ImageView iv = new ImageView(ForumItemPagerActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(imgs.get(position), iv);
				((ViewPager) container).addView(iv, 0);
				// The page object is the view itself, which is what the identity check in
				// `isViewFromObject` relies on.
				return iv;
			}

			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});

		// 只显示前几位报名用户，其余在“全部”中查看
		usersLayout.removeAllViews();
		// A null user list is treated as empty, so no rows are drawn.
		List<ForumUserEntity> users = detail.getReginfo() == null ? new ArrayList<ForumUserEntity>() : detail.getReginfo();
		ForumUsersArrayAdapter usersAdapter = new ForumUsersArrayAdapter(users, this, R.layout.cells_forum_user);
		// Draws `min(size, SHOW_USERS)` rows; for example 8 users give rows 0 to 4, and 3 users
		// give 3 rows.
		for (int i = 0; i < users.size() && i < SHOW_USERS; i++) {
			// The adapter is used only to build row views with a null `convertView`; it is never
			// attached to a list.
			usersLayout.addView(usersAdapter.getView(i, null, usersLayout));
		}

		// Being registered is checked first, so a registered user sees `forum_enrolled` even after
		// the activity has ended. A status that is neither of these enables the button.
		if ("1".equals(detail.getIs_registered())) {
			btnEnroll.setText(R.string.forum_enrolled);
			btnEnroll.setEnabled(false);
		} else if ("已结束".equals(detail.getStatus())) {
			btnEnroll.setText(R.string.forum_ended);
			btnEnroll.setEnabled(false);
		} else {
			btnEnroll.setText(R.string.forum_enroll);
			btnEnroll.setEnabled(true);
		}
	}

	/**
	 * Base handler that calls `success` only when status is 1, and otherwise shows the message, so
	 * subclasses see only accepted responses.
	 */
	private abstract class Handler extends JsonHttpResponseHandler {
		abstract void success(JSONObject response);

		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (response.optInt("status") == 1) {
				success(response);
			} else {
				Toast.makeText(ForumItemPagerActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			UtilTools.showToast(getApplicationContext(), responseString);
		}

		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			UtilTools.showToast(getApplicationContext(), throwable.getMessage());
		}
	}
}
