/*
 * Shows a top-anchored, undimmed dialog listing the user's parking records and lets the user make
 * one the current parking. While the dialog is being created, the list is filled from
 * UtilCommunity.myParkpot when UtilCommunity.isCacheParkings() reports a cache. Otherwise a POST
 * request runs and successList parses the reply through UtilCommunity.parseJSONArray before
 * copying myParkpot into mData. DataAdapter draws mData and ticks the row whose name plus parkpot
 * equals the one held in the shared UserInfo. Picking a different row writes its fields into
 * UserInfo, sends a local community-change broadcast and calls the optional listener.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.mine.ParkingRecord;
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

public class SwitchParkingDialog extends Dialog {

	private DataAdapter mAdapter;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ListView mList;
	/**
	 * Optional callback that stays null until setListItemClickListener is called; it receives
	 * "switch_parking" only when a tap actually changes the current parking.
	 */
	OnItemTypeClickListener myListListener = null;
	/**
	 * Rows drawn by DataAdapter: the dialog's own list filled from UtilCommunity.myParkpot,
	 * cleared and refilled on each successful fetch.
	 */
	private ArrayList<ParkingRecord> mData = new ArrayList<ParkingRecord>();
	/* 当已经拉取停车场列表的时候，UtilCommunity会缓存数据，
	 * UtilCommunity.isCacheParkings判断是否有缓存，有缓存时我们采用缓存，
	 * 没有缓存的时候，我们需要重新获取列表
	 * */
	
	public SwitchParkingDialog(Activity context) {
		super(context);     
	}
	
	/**
	 * Resource is a theme id handed straight to Dialog.
	 */
	public SwitchParkingDialog(Activity context, int Resource) {
		super(context, Resource); 
	}

	public void setListItemClickListener(OnItemTypeClickListener listener) {
		myListListener = listener;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_switch);
		// initView must come after setContentView because it looks up R.id.dialog_list in that
		// layout.
		initView();
		
		Window window = this.getWindow();
		// Full screen width, height fitted to the list, pinned to the top, dim flag cleared and a
		// transparent background so only the layout's own drawing shows.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		// DataAdapter.getView inflates rows with this, so it has to be set before the list first
		// lays out its rows.
		inflater = LayoutInflater.from(getContext());  
	}
	
    private void initView() {
		// Every image state (loading, empty URI, failure) falls back to the default community
		// icon, and loaded logos are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ico_default_community)
        .showImageForEmptyUri(R.drawable.ico_default_community)
        .showImageOnFail(R.drawable.ico_default_community)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build(); 
		
		mList = (ListView) findViewById(R.id.dialog_list);
		mAdapter = new DataAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The dialog closes on every tap, even when the same parking is picked again.
				dismiss();
				UserInfo ui = UserInfo.shareUserInfo();
				ParkingRecord parking = mData.get(position);
				// A record is identified by name followed by parkpot: name "A" with parkpot "12"
				// gives "A12". A record whose concatenation matches the current one is treated as
				// already selected, and nothing is changed or sent.
				String strNew = parking.name+parking.parkpot;
				String strCur = ui.getParkingName()+ui.parkpot;
				if(!TextUtils.equals(strNew, strCur)) {
					// UserInfo is updated before the broadcast goes out, so receivers that read
					// UserInfo see the new parking.
					ui.parkid = parking.id;
					ui.parkname = parking.name;
					ui.parkpot = parking.parkpot;
					ui.parkLogo = parking.logoUrl;
					
					Intent intent = new Intent();
					// The extra marks this community-change broadcast as a parking switch.
					intent.putExtra(UtilTools.switch_return, UtilTools.parking_switch);
					intent.setAction(EstateConstant.communityChangeFilter);
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
					if (myListListener != null) {
						myListListener.onItemClick("switch_parking");
					}
				}
			}
		});
		// With a cache, mData is filled at once. Without one, mData stays empty until the
		// asynchronous reply reaches successList.
		if(UtilCommunity.isCacheParkings()) {
			ArrayList<ParkingRecord> parkings = UtilCommunity.myParkpot;
			for (int i=0; i< parkings.size(); i++) {
				ParkingRecord parking = parkings.get(i);
				mData.add(parking);
			}
		} else {
			getEstateList();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void getEstateList() {
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().post("https://www.service.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params,
				mEstateListHandler);
	}
	/**
	 * Only the JSON-object success callback is overridden, so a failed request leaves the list as
	 * it was.
	 */
	private JsonHttpResponseHandler mEstateListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			successList(response);
		}
	};
	private void successList(JSONObject obj) {
		try {
			// A missing "status" or "data" throws JSONException, which is caught below and leaves
			// mData unchanged. Any status other than 1 also leaves mData unchanged.
			int status = obj.getInt("status");
			if (status == 1) {
				// Cleared before refilling so a second reply does not duplicate rows.
				mData.clear();
				JSONArray arrData = obj.getJSONArray("data");
				UtilCommunity.parseJSONArray(arrData);
				
				// Read right after parsing, so mData mirrors whatever parseJSONArray left in
				// myParkpot.
				ArrayList<ParkingRecord> parkings = UtilCommunity.myParkpot;
				for (int i=0; i< parkings.size(); i++) {
					ParkingRecord parking = parkings.get(i);
					mData.add(parking);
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
	 * Re-applies top gravity and no dimming before each show. On the first show, the dialog's
	 * creation also sets the width and background.
	 */
	public void showDialog() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		show();
	}

	/**
	 * Item ids are simply positions. getView and the tap handler both compare against UserInfo at
	 * call time, so the tick reflects the current parking on every redraw.
	 */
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwitchHolder holder = null;
			View view = convertView;
			
			// Holder pattern: views are looked up once per inflated row and reused through the
			// tag.
			if (view == null) {
				view = inflater.inflate(R.layout.switch_estate_item, parent, false);
				
				holder = new SwitchHolder();
				holder.logo = (ImageView) view.findViewById(R.id.switch_item_logo);
				holder.name = (TextView) view.findViewById(R.id.switch_item_name);
				holder.parkpot = (TextView) view.findViewById(R.id.switch_item_room);
				holder.checkbox = (ImageView) view.findViewById(R.id.switch_item_checkbox);
				
				view.setTag(holder);
			} else {
				holder = (SwitchHolder) view.getTag();
			}
			
			// A recycled row may still carry the previous row's tick, so the tick is cleared
			// before deciding.
			holder.checkbox.setSelected(false);
			
			ParkingRecord parking = mData.get(position);
			holder.name.setText(parking.name);
			String strNew = parking.name+parking.parkpot;
			holder.parkpot.setText(parking.parkpot);
			UserInfo ui = UserInfo.shareUserInfo();
			String strCur = ui.getParkingName()+ui.parkpot;
			// Same name+parkpot comparison as the tap handler, so the ticked row is the one a tap
			// would leave unchanged.
			if(TextUtils.equals(strNew, strCur)) {
				holder.checkbox.setSelected(true);
			}
			ImageLoader.getInstance().displayImage(parking.logoUrl, holder.logo, options);
			return view;
		}
		
        final class SwitchHolder {
    		ImageView logo;
    		TextView name;
    		TextView parkpot;
    		ImageView checkbox;
    	}
	}
}
