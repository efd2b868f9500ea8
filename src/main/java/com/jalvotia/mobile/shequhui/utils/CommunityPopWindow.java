/*
 * Shows a full-screen popup listing the user's communities and lets the user switch the current
 * one. showWindow builds the popup on its first call when no PopupWindow was passed in, shows it,
 * then fills mData either from the UtilCommunity cache or by posting a request whose handler
 * parses the JSON into that cache and copies it into mData. DataAdapter renders mData and
 * highlights the row matching the community held in the shared UserInfo. Picking a different row
 * copies that record into UserInfo, sends two local broadcasts and then notifies the optional
 * listener, while tapping the background closes the popup.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.EstateConstant;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.mine.CommunityRecord;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPopWindow extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private PopupWindow popupWindow;
	private Context context;
	private LayoutInflater inflater;
	private ListView list;
	private RelativeLayout bg_pop;
	private ImageView image;
	private DataAdapter mAdapter;
	/**
	 * Backing list for DataAdapter; each load clears it and refills it from UtilCommunity's shared
	 * list, so rows are never appended twice.
	 */
	private ArrayList<CommunityRecord> mData = new ArrayList<>();

	/**
	 * 加载图像
	 */
	@SuppressWarnings("unused")
	private DisplayImageOptions options;

	/**
	 * popupWindow may be null, in which case showWindow inflates the layout and creates the popup
	 * itself.
	 */
	public CommunityPopWindow(PopupWindow popupWindow, Context context) {
		this.popupWindow = popupWindow;
		this.context = context;
	}
	
	/**
	 * Optional; after a real community switch it receives the string "community_pop".
	 */
	OnItemTypeClickListener myListListener = null;

	// 用来监听列表点击的事件
	public void setListItemClickListener(OnItemTypeClickListener myListListener) {
		this.myListListener = myListListener;
	}

	/**
	 * Reuses the existing popup on later calls, so the list, adapter and header image are only
	 * looked up once.
	 */
	public void showWindow(View view) {
		if (popupWindow == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.cells_community_pop, null);

			bg_pop = (RelativeLayout) layout.findViewById(R.id.bg_pop);
			list = (ListView) layout.findViewById(R.id.dialog_list);
			image = (ImageView) layout.findViewById(R.id.image);

			list.setOnItemClickListener(this);
			bg_pop.setOnClickListener(this);

			mAdapter = new DataAdapter();
			list.setAdapter(mAdapter);

			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A transparent background lets the popup's own layout show through.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

		// When communities are already cached, no request is made; the header image is shown only
		// once data is in the list, both here and in successList.
		if (UtilCommunity.isCacheCommunites()) {
			ArrayList<CommunityRecord> dataList = UtilCommunity
					.getCommunitiesInstance();
			mData.clear();
			mData.addAll(dataList);
			mAdapter.notifyDataSetChanged();
			image.setVisibility(View.VISIBLE);
		} else {
			getEstateList();
		}
	}

	/**
	 * Runs asynchronously; the result arrives in mEstateListHandler.
	 */
	private void getEstateList() {
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params,
				mEstateListHandler);
	}

	/**
	 * Only the JSONObject success callback is overridden, so on a failed request the list keeps
	 * whatever it held before.
	 */
	private JsonHttpResponseHandler mEstateListHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			successList(response);
		}
	};

	/**
	 * A status other than 1 leaves mData and the adapter untouched; a JSONException is only
	 * printed.
	 */
	private void successList(JSONObject response) {
		try {
			int status = response.getInt("status");
			if (status == 1) {
				mData.clear();
				JSONArray array = response.getJSONArray("data");
				// parseJSONArray fills UtilCommunity's shared list, which is read straight back
				// and copied into mData.
				UtilCommunity.parseJSONArray(array);
				ArrayList<CommunityRecord> dataList = UtilCommunity
						.getCommunitiesInstance();
				mData.addAll(dataList);
				mAdapter.notifyDataSetChanged();
				image.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_pop:
			popupWindow.dismiss();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
		// The popup closes before the comparison, so choosing the current community just closes it
		// with no broadcasts and no listener call.
		popupWindow.dismiss();
		UserInfo uf = UserInfo.shareUserInfo();
		CommunityRecord cr = mData.get(pos);
		boolean same = UserInfo.shareUserInfo().isSameCommunity(cr.name,
				cr.unit, cr.building, cr.room);
		if (same)
			return;

		// UserInfo is updated before the broadcasts so receivers that read it see the new
		// community.
		uf.community = cr.name;
		uf.unit = cr.unit;
		uf.room = cr.room;
		uf.building = cr.building;
		uf.xid = cr.id;
		uf.logoUrl = cr.logoUrl;
		uf.partner = cr.partner;

		//发送广播，通知小区已切换
		Intent bIntent = new Intent();
		// The first broadcast carries switch_return = estate_switch on the community-change
		// action; the second is a bare notify action with no extras.
		bIntent.putExtra(UtilTools.switch_return, UtilTools.estate_switch);
		bIntent.setAction(EstateConstant.communityChangeFilter);
		LocalBroadcastManager.getInstance(context).sendBroadcast(bIntent);
		//发送通知广播
		Intent notifyIntent = new Intent();
		notifyIntent.setAction(UtilTools.notify_receiver);
		LocalBroadcastManager.getInstance(context).sendBroadcast(notifyIntent);
		if (myListListener != null) {
			myListListener.onItemClick("community_pop");
		}
	}

	/**
	 * Item ids are the row positions, so getItemId(3) returns 3.
	 */
	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			SwitchHolder holder;

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.switch_estate_item, parent,
						false);
				holder = new SwitchHolder();

				holder.logo = (ImageView) view
						.findViewById(R.id.switch_item_logo);
				holder.name = (TextView) view
						.findViewById(R.id.switch_item_name);
				holder.estate = (TextView) view
						.findViewById(R.id.switch_item_room);
				holder.checkbox = (ImageView) view
						.findViewById(R.id.switch_item_checkbox);
				view.setTag(holder);
			} else {
				holder = (SwitchHolder) view.getTag();
			}

			// The checkbox and the name color are reset on every bind because a recycled row may
			// still show the selected state; for example, a checked row scrolled off and reused
			// for a non-current community would otherwise stay checked.
			holder.checkbox.setSelected(false);
			CommunityRecord cr = mData.get(pos);
			holder.name.setText(cr.name);
			// The second line is built from building, unit and room by
			// UtilTools.getFullEstateText.
			String text = UtilTools.getFullEstateText(
					cr.building, cr.unit, cr.room);
			holder.estate.setText(text);
			holder.name.setTextColor(context.getResources().getColor(
						R.color.text_gray));

			// The row matching UserInfo's current name, unit, building and room gets a selected
			// checkbox and the new_text color.
			boolean same = UserInfo.shareUserInfo().isSameCommunity(
					cr.name, cr.unit, cr.building, cr.room);
			if (same) {
				holder.checkbox.setSelected(true);
				holder.name.setTextColor(context.getResources()
							.getColor(R.color.new_text));
			}

			return view;
		}

		/**
		 * Holds a row's child views so findViewById runs only once per inflated row.
		 */
		final class SwitchHolder {
			ImageView logo;
			TextView name;
			TextView estate;
			ImageView checkbox;
		}
	}

}
