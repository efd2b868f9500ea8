/*
 * Shows the user's bonus points and a server-supplied list of ways to earn points, and opens a
 * linked screen when an unfinished list item is tapped. onCreate builds the views and the adapter
 * first. It then fires two independent requests: one replaces the mDatas array behind the list,
 * and the other stores the current points in the shared UserInfo object and renders them. The
 * adapter and the item click listener both read mDatas by position, so a response that swaps the
 * array is picked up on the next redraw or tap. A logout receiver lives from onCreate to
 * onDestroy.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.login.logoutReceiver;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBonusActivity extends FragmentActivity {
	private	DisplayImageOptions			options;
	
	private	ListView					mListView;
	/**
	 * Starts as an empty array, so the list shows zero rows until the first successful response;
	 * the response handler replaces this reference outright rather than appending to it.
	 */
	private JSONArray					mDatas = new JSONArray();
	private DataAdapter 				mAdapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so this field must hold the same
	 * instance for both calls.
	 */
	private BroadcastReceiver			mReceiver = null;

	private CircleImageView ivHead;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_bonus_new);
        
        // initView must run before the requests start, because the list response handler calls
        // mAdapter.notifyDataSetChanged and mAdapter is only created in initView.
        initView("");
        initClickListener();
        getAddressFromWeb();
        getCurrentJiFen();
		
		mReceiver = new logoutReceiver(this);
		// The receiver listens only for this exact action string on the app-local broadcast bus.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, new IntentFilter("com.jalvotia.mobile.shequhui.logout"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	private void initView(final String title) {
		View includeLayout = findViewById(R.id.mine_base_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_bonus));
			}
		}
		mListView = (ListView) findViewById(R.id.mine_bouns_get_list);
		
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		
		// Every failure path uses the same default head drawable: still loading, empty URL and
		// failed download; both caches are on.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ico_default_head)
        .showImageForEmptyUri(R.drawable.ico_default_head)
        .showImageOnFail(R.drawable.ico_default_head)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
		
		ivHead = (CircleImageView)findViewById(R.id.mine_bonus_head);
		// The head URL comes from the process-wide UserInfo singleton, so it reflects whatever was
		// stored there before this screen opened.
		ImageLoader.getInstance().displayImage(UserInfo.shareUserInfo().headUrl, ivHead, options);
	}
	
	/**
	 * Builds an HTML label from the stored points. For example, if jifen is "120", the text is the
	 * bonus title, a full-width colon and "120" in bold red; it is called only after the points
	 * request has stored a value.
	 */
	private void setJiFenText(){
		String jifen = "<b><font color=#ff0000>" + UserInfo.shareUserInfo().jifen + "</font></b>";
		String fullString = getString(R.string.mine_bonus) + "："+ jifen;
		TextView num = (TextView)findViewById(R.id.mine_bonus_number);
		num.setText(Html.fromHtml(fullString));
	}
	
	/**
	 * The rules entry opens MineBaseActivity on fragment index 2. The record entry starts whatever
	 * activity answers the implicit action "shequhui.mine.record" and passes a title and two tab
	 * labels.
	 */
	private void initClickListener(){
		View v = findViewById(R.id.mine_bonus_rule);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MineBonusActivity.this,
						MineBaseActivity.class);
				intent.putExtra("title", getString(R.string.mine_bonus_rule));
				intent.putExtra("fragment_index", 2);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		v = findViewById(R.id.mine_bonus_record_linear);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent("shequhui.mine.record");
				intent.putExtra("title",
						getString(R.string.mine_bonus_record));
				intent.putExtra("theme1",
						getString(R.string.mine_bonus_record_theme1));
				intent.putExtra("theme2",
						getString(R.string.mine_bonus_record_theme2));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}
	/**
	 * Position arg2 indexes mDatas directly. Items whose is_get is "1" are ignored. Three
	 * link_android names map to MineBaseActivity with fragment index 0, 1 or 4, and any other
	 * value loads the class named by the item's "link" field. A missing key ends in the outer
	 * JSONException catch, and nothing opens.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				JSONObject info  = mDatas.getJSONObject(arg2);
				if(TextUtils.equals(info.getString("is_get"), "1")) return;
				if (info != null) {
					Intent intent = new Intent();
					Class<?> c;
					try {
						String link = info.getString("link_android");
						if(TextUtils.equals(link, "AccountDetailFrament")){
							c = Class.forName("com.jalvotia.mobile.shequhui.mine.MineBaseActivity");
							intent.putExtra("title", getString(R.string.mine_acount));
							intent.putExtra("fragment_index", 0);
						}else if(TextUtils.equals(link, "CommunityDetailFragment")){
							c = Class.forName("com.jalvotia.mobile.shequhui.mine.MineBaseActivity");
							intent.putExtra("title", getString(R.string.mine_xiaoqu));
							intent.putExtra("fragment_index", 1);
						}else if(TextUtils.equals(link, "settingFragment"))
						{
						    c = Class.forName("com.jalvotia.mobile.shequhui.mine.MineBaseActivity");
						    intent.putExtra("title", getString(R.string.tab_menu_settings));
						    intent.putExtra("fragment_index", 4);
 						}
						else{
							// For example, if link_android is empty, this branch runs and reflects
							// on "link"; a name that is not a loadable class is logged by the
							// ClassNotFoundException catch, and no screen starts.
							c = Class.forName(info.getString("link"));
						}
						intent.setClass(MineBonusActivity.this, c);
						startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}	
	};
	
	class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.length();
		}

		@Override
		public Object getItem(int positon) {
			try {
				// An out-of-range position makes this throw, and getItem returns null; getView
				// then leaves the recycled row's old contents in place.
				return mDatas.get(positon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			View view = convertView;
			BonusViewHolder holder;
			// Holder pattern: the holder is built once per inflated row and stored in its tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				view = LayoutInflater.from(MineBonusActivity.this).inflate(
						R.layout.mine_bonus_get_item, root, false);
				holder = new BonusViewHolder();
				holder.name = (TextView) view.findViewById(R.id.mine_bonus_get_item_name);
				holder.points = (TextView) view.findViewById(R.id.mine_bonus_get_item_num);
				holder.ivNext = (ImageView)view.findViewById(R.id.mine_bonus_get_item_next);
				
				view.setTag(holder);
			}else{
				holder = (BonusViewHolder) view.getTag();
			}
			JSONObject info = (JSONObject)getItem(position);
			if (info != null) {
				try {
					holder.name.setText(info.getString("detail"));
					String jifen = info.getString("jf_num");
					String is_get = info.getString("is_get");
					// Completed items get the completion text appended. For example, jf_num "10"
					// with is_get "1" becomes "10" plus that text, and the row shows "+" before
					// it.
					if(TextUtils.equals(is_get, "1"))
						jifen += getCompleteString();
					if(jifen.isEmpty()){
						holder.points.setText("");
					}
					else
						holder.points.setText('+' + jifen);
					String link = info.getString("link_android");
					// The arrow is hidden exactly for rows the click listener will not open on
					// is_get, plus rows with no Android link.
					if(link.isEmpty() || TextUtils.equals(info.getString("is_get"), "1"))
						holder.ivNext.setVisibility(View.GONE);
					else
						holder.ivNext.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return view;
		}

		final class BonusViewHolder {
			TextView name;
			TextView points;
			ImageView ivNext;
		}
	}
	/**
	 * Only status 1 replaces the list; other statuses, parse errors and both failure overloads
	 * leave the previous list on screen.
	 */
	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int status = response.getInt("status");
					if (status == 1) {
						
						mDatas = response.getJSONArray("data");
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
			}
		};
	}
	private void getAddressFromWeb() {
		RequestParams params = new RequestParams();
		// Common parameters are added with an empty string as the second argument; the list
		// endpoint gets no other parameters.
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().get(
				"http://www.community.example/index.php/AppInterface/UserJifen/getJifenMethodList",
				params, getResponseHandler());
	}
	
	/**
	 * POSTs the current token with its MD5 as "sign". On status 1 the "data" string is written
	 * into the shared UserInfo.jifen and then rendered; with no failure override, the label stays
	 * unset if the request fails.
	 */
	private void getCurrentJiFen(){
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("sign", MD5Util.string2MD5(Url.token));
		
		httpclientWrapper.getInstance().post("http://www.community.example/index.php/AppInterface/UserGetJifen",
				params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						try {
							int status = response.getInt("status");
							if (status == 1) {
								String jifen = response.getString("data");
								UserInfo info = UserInfo.shareUserInfo();
								info.jifen = jifen;
								setJiFenText();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	private String getCompleteString(){
		return getString(R.string.mine_jifen_method_complete);
	}
}
