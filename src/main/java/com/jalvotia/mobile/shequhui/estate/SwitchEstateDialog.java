/*
 * Lists the user's communities in an undimmed dialog pinned to the top of the screen, filled from
 * UtilCommunity's cache or, when nothing is cached, from a server request whose JSON is parsed
 * into that cache and copied into mData. Tapping a row closes the dialog. If the row differs from
 * the current one, its fields are copied into the shared UserInfo singleton, two local broadcasts
 * announce the change, and the listener receives "submit_success". The adapter marks the row
 * matching UserInfo's current community with a selected checkbox.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.mine.CommunityRecord;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SwitchEstate Dialog
 */

public class SwitchEstateDialog extends Dialog {
	private ListView mList;
	private DataAdapter mAdapter;
	private LayoutInflater inflater;
	/**
	 * The adapter's only data source; click positions index straight into it.
	 */
	private ArrayList<CommunityRecord> mData = new ArrayList<CommunityRecord>();
	private DisplayImageOptions options;
	OnItemTypeClickListener myListListener = null;
	
	public SwitchEstateDialog(Activity a) {
		super(a);
	}
	public SwitchEstateDialog(Activity a, int theme) {
		super(a, theme);
	}

	public void setListItemClickListener(OnItemTypeClickListener blistener) {
		myListListener = blistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_switch);
		initView();
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog at full brightness.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The inflater is assigned after initView, but rows are only built when the list is laid
		// out, which happens after onCreate returns.
		inflater = LayoutInflater.from(getContext());
		
	}

	private void initView() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ico_default_community)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		
		mList = (ListView) findViewById(R.id.dialog_list);
		mAdapter = new DataAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The dialog closes on every tap, even when the chosen community is already the
				// current one and nothing else happens.
				dismiss();
				UserInfo ui = UserInfo.shareUserInfo();
				CommunityRecord cr = mData.get(position);
				//替换业主信息
				if (!UserInfo.shareUserInfo().isSameCommunity(cr.name, cr.unit,
						cr.building, cr.room )) {
					ui.community = cr.name;
					ui.unit = cr.unit;
					ui.room = cr.room;//门号
					ui.building = cr.building;//楼号
					ui.logoUrl = cr.logoUrl;
					// The old xid is compared before it is overwritten, so the contact survives a
					// room change within one community but is cleared when the community id
					// changes.
					if(!ui.xid.equals(cr.id))
					{//不是一个小区就清除联系人
						ui.contact = "";
					}
					ui.xid = cr.id;//小区ID
					ui.partner = cr.partner;
					//1、发广播刷新住处
					Intent intent = new Intent();
					// The extra tells receivers that this change came from the estate switch
					// dialog.
					intent.putExtra(UtilTools.switch_return, UtilTools.estate_switch);
					intent.setAction(EstateConstant.communityChangeFilter);
					LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
					manager.sendBroadcast(intent);
					
					//2、切换小区，发广播刷新通知
					Intent intent2 = new Intent();
					intent2.setAction(UtilTools.notify_receiver);
					LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(getContext());
					manager2.sendBroadcast(intent2);
					
					if(myListListener != null){
						myListListener.onItemClick("submit_success");
					}
				}
			}
		});
		
		// With the cache, rows appear at once; otherwise the list stays empty until the
		// asynchronous response reaches successList.
		if(UtilCommunity.isCacheCommunites()){
			ArrayList<CommunityRecord> community = UtilCommunity.getCommunitiesInstance();
			mData.addAll(community);
		}else{
			getEstateList();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only the JSON-object success callback is overridden, so failed requests leave the list as it
	 * is.
	 */
	private JsonHttpResponseHandler mEstateListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			successList(response);
		}
	};

	private void getEstateList() {
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params,
				mEstateListHandler);
	}

	private void successList(JSONObject map) {
		try {
			// Only status 1 replaces the list; any other status leaves the current rows.
			if (map.getInt("status") == 1) {
				mData.clear();
				JSONArray data = map.getJSONArray("data");
				// Parsing fills UtilCommunity's store, which is then read back and copied into
				// mData.
				UtilCommunity.parseJSONArray(data);
				ArrayList<CommunityRecord> community = UtilCommunity.getCommunitiesInstance();
				for (int i = 0; i < community.size(); i++) {
					CommunityRecord r = community.get(i);
					mData.add(r);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * Applies the same top gravity and no-dim flag as onCreate before showing.
	 */
	public void showDialog(){
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		show();
	}

	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, since CommunityRecord offers no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			View view = convertView;
			SwitchHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.switch_estate_item, root, false);
				holder = new SwitchHolder();
				holder.logo = (ImageView) view.findViewById(R.id.switch_item_logo);
				holder.name = (TextView) view.findViewById(R.id.switch_item_name);
				holder.estate = (TextView) view.findViewById(R.id.switch_item_room);
				holder.checkbox = (ImageView) view.findViewById(R.id.switch_item_checkbox);
				view.setTag(holder);
			} else {
				holder = (SwitchHolder) view.getTag();
			}
			
			// Rows are recycled, so the checkbox is reset first; without this a reused view could
			// keep a stale selected mark.
			holder.checkbox.setSelected(false);
			
			CommunityRecord record = mData.get(position);

			holder.name.setText(record.name);
			String estate = UtilTools.getFullEstateText(record.building,
					record.unit, record.room);

			holder.estate.setText(estate);
			if (UserInfo.shareUserInfo().isSameCommunity(record.name, record.unit,
					record.building, record.room)) {
				holder.checkbox.setSelected(true);
			}

			// Loading, empty URLs and failures all fall back to the default community icon, and
			// images are cached in memory and on disk.
			ImageLoader.getInstance().displayImage(record.logoUrl,
					holder.logo, options);

			return view;
		}

		final class SwitchHolder {
			ImageView logo;
			TextView name;
			TextView estate;
			ImageView checkbox;
		}
	}
}
