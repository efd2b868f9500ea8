/*
 * Manages the user's list of parking spots. It shows the records held in UtilCommunity.myParkpot,
 * lets the user pick a community through another activity and type a spot number, and posts add,
 * delete and set-default requests to the server. When the view is created, cached records are
 * shown directly; otherwise getEstateList fetches them and successList refills the list. The
 * fragment and its CommunityAdapter share mParkings, so each reply that changes the list calls
 * notifyDataSetChanged on that adapter. Setting a default also copies the chosen record into the
 * shared UserInfo before the request is sent.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.CommunityCompleteDialog;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车位管理界面
 */
public class ParkingDetailFragment extends Fragment implements View.OnClickListener, OnItemTypeClickListener {

	/**
	 * Request code for the community picker; onActivityResult acts only on results that carry this
	 * code.
	 */
	public static final int request_code = 100;
	public static final int INDEX = 2;
	
	/**
	 * Sent as the wtype parameter, and used as part of the signing key, in the add, delete and
	 * set-default requests.
	 */
	private final String wtype = "2";

	private View rootView;
	private ListView mList = null;
	private CommunityAdapter mAdapter = null;
	/**
	 * Replaced in initCurrentCommunity by the list UtilCommunity.myParkpot, so the adapter and
	 * this fragment read and change that shared list rather than this initial empty one.
	 */
	private ArrayList<ParkingRecord> mParkings = new ArrayList<ParkingRecord>();
	private TextView tvCommunity;
	private EditText etName;
	/**
	 * Set from the "xid" field of the picker result and sent as xid when saving; it stays empty
	 * until a community is chosen.
	 */
	private String communityId = "";
	
	/**
	 * Created on first use and then reused for later building, unit or room selections.
	 */
	private CommunityCompleteDialog mDialog;

	/**
	 * Built in initView and read by the adapter for every row image.
	 */
	DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_parking, container, false);
		// initView must run before initCurrentCommunity, because the image options it builds are
		// read when the list draws its rows.
		initView();
		initCurrentCommunity();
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

	private void initView() {
		// The loading, empty-address and failure states all fall back to the default community
		// icon, and bitmaps are drawn with corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ico_default_community)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		View v = rootView.findViewById(R.id.mine_community_select);
		v.setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_save_btn).setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_select_show).setOnClickListener(this);
	}

	private void initCurrentCommunity() {
		mList = (ListView) rootView.findViewById(R.id.mine_community_list);
		mAdapter = new CommunityAdapter();
		mList.setAdapter(mAdapter);
		
		// From here on mParkings is the shared cache list. When UtilCommunity reports it as
		// cached, the rows are drawn without a request, and an empty cache opens the entry panel
		// so the user can add a first spot.
		mParkings = UtilCommunity.myParkpot;
		if (UtilCommunity.isCacheParkings()) {
			mAdapter.notifyDataSetChanged();
			if (mParkings.isEmpty()) {
				rootView.findViewById(R.id.mine_community_select_all).setVisibility(View.VISIBLE);
			}
		}
		else {
			// Without a cache the list is loaded from the server, and successList fills it in
			// later.
			getEstateList();
		}
		
		tvCommunity = (TextView) rootView
				.findViewById(R.id.mine_community_select_content);
		etName = (EditText) rootView.findViewById(R.id.mine_community_name);
	}

	private void startCommunityAddActivity() {
		// Opens the community picker by intent action; its answer arrives in onActivityResult
		// under request_code.
		Intent intent = new Intent("shequhui.register.location.new");
		startActivityForResult(intent, request_code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results leave the current selection unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == request_code) {
			if (data.hasExtra(UtilTools.location_result)) {
				String result = data.getStringExtra(UtilTools.location_result);
				try {
					JSONObject obj = new JSONObject(result);
					// The old label is read before it is replaced, so the two names can be
					// compared below.
					String text = tvCommunity.getText().toString();
					String xqname = obj.getString("xqname");
					tvCommunity.setText(xqname);
					communityId = obj.getString("xid");

					// Only a change from one named community to another clears the typed spot
					// number. Going from "" to "A" keeps it, picking "A" again keeps it, and going
					// from "A" to "B" clears it.
					if (text.length() > 0 && !text.equals(xqname)) {
						cleanText("community");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_community_select_show:
			// Reveals the panel for entering a new spot.
			rootView.findViewById(R.id.mine_community_select_all).setVisibility(View.VISIBLE);
			break;
		case R.id.mine_community_select:
			startCommunityAddActivity();
			break;
		case R.id.mine_community_select_building:
			// The strings "0", "1" and "2" tell the dialog which level to list (building, unit or
			// room); checkShow decides whether it may open.
			showDialog("0");
			break;
		case R.id.mine_community_select_unit:
			showDialog("1");
			break;
		case R.id.mine_community_select_room:
			showDialog("2");
			break;
		case R.id.mine_community_save_btn:
			saveCommunity();
			break;
		default:
			break;
		}
	}
	
	private void showDialog(String selectType) {
		if (checkShow(selectType)) {
			// The first call builds the dialog with the type, community id and name. Later calls
			// pass the current values to showDialog on the same instance, so the dialog always
			// sees the community chosen last.
			if (mDialog == null) {
				mDialog = new CommunityCompleteDialog(getActivity(),
						selectType, communityId, tvCommunity.getText().toString());
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.setItemListener(this);
				mDialog.show();
			} else {
				mDialog.showDialog(selectType, communityId, tvCommunity.getText().toString());
			}
		}
	}
	
	/**
	 * Returns true when the dialog may open. Types "0" and "1" need a community name and show a
	 * toast without one; any other type, such as "2", passes without a check.
	 */
	private boolean checkShow(String selectType) {
		boolean error = true;
		if (selectType.equals("0")) {
			if (tvCommunity.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(),
						getString(R.string.huigj_community_complete_communityerror),
						Toast.LENGTH_LONG).show();
				error = false;
			}
		} else if (selectType.equals("1")) {
			if (tvCommunity.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(),
						getString(R.string.huigj_community_complete_communityerror),
						Toast.LENGTH_LONG).show();
				error = false;
			}
		}
		return error;
	}

	private void cleanText(String flag) {
		// Only the flag "community" is handled, and it empties the spot number field; other flags
		// do nothing.
		if (flag.equals("community")) {
			etName.setText("");
		}
	}

	@Override
	public void onItemClick(String flag) {

	}

	private void saveCommunity() {
		String community = tvCommunity.getText().toString();
		String room = etName.getText().toString();
		// A community and a spot number are both required; if either is blank, a toast is shown
		// and nothing is sent.
		if (community.isEmpty() || room.isEmpty()) {
			Toast.makeText(getActivity(), getString(R.string.mine_save_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// This temporary record is used only for the duplicate check; the row that gets added to
		// the list comes from the server reply.
		ParkingRecord s = new ParkingRecord();
		s.name = community;
		s.parkpot = room;
		s.id = communityId;
		String result = UtilCommunity.containParking(s);
		// Only the result "00" leads to the upload; any other value shows the repeat-entry toast
		// in the else branch.
		if (result.equals("00")) {
			RequestParams params = new RequestParams();
			params.add("xid", this.communityId);
			params.add("xqname", community);
			params.add("wtype", wtype);
			params.add("wno", room);
			// The signing key joins the same values in the order they were added: xid "12", name
			// "Garden", wtype "2" and spot "B3" give "12Garden2B3".
			String key = new StringBuilder().append(communityId)
					.append(community).append(wtype).append(room).toString();
			httpclientWrapper.addCommonParams(params, key);
			httpclientWrapper.getInstance().post("http://www.server.example/index.php/AppInterface/UserInfoUpdate/addClientPark",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								int status = response.getInt("status");
								// On status 1 the server's copy of the record is appended,
								// including its cwid, which is kept in mkey; delete and
								// set-default later send that mkey back as cwid.
								if (status == 1) {
									JSONObject obj = response
											.getJSONObject("data");
									ParkingRecord s = new ParkingRecord();
									s.name = obj.getString("xqname");
									s.parkpot = obj.getString("wno");
									s.bDefault = obj.getString("is_default");
									s.id = obj.getString("xid");
									s.mkey = obj.getString("cwid");
									mParkings.add(s);
									mAdapter.notifyDataSetChanged();
									// If the server marks the new spot as default, the shared
									// UserInfo takes its id, name and spot number.
									if (TextUtils.equals(s.bDefault, "1")) {
										UserInfo ui = UserInfo.shareUserInfo();
										ui.parkid = s.id;
										ui.parkname = s.name;
										ui.parkpot = s.parkpot;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// The reply can arrive after the fragment is detached, when there is
							// no activity to show a toast on.
							if (getActivity() == null) return;
							Toast.makeText(getActivity(), responseString,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							if (getActivity() == null) return;
							Toast.makeText(getActivity(),
									throwable.getMessage(), Toast.LENGTH_LONG)
									.show();
						}

					});
		}
		else {
			Toast.makeText(getActivity(), getString(R.string.mine_parking_add_repeat), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 更新默认车位的回调
	 */
	private JsonHttpResponseHandler mJsonResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}

		// Failures are ignored, so the local default flags and the UserInfo values set in
		// onDefault stay as they are.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		}
	};

	/**
	 * 处理更新默认车位的返回消息
	 */
	private void success(JSONObject obj) {
		try {
			int status = obj.getInt("status");
			if (status == 1) {
				JSONObject data = obj.getJSONObject("data");
				UserInfo userInfo = UserInfo.shareUserInfo();
				// Only status 1 changes UserInfo. isNull is true for a missing or null "contact",
				// which becomes "", and logoUrl is cleared on every successful reply.
				if (data.isNull("contact"))
					userInfo.contact = "";
				else
					userInfo.contact = data.getString("contact");
				userInfo.logoUrl = "";
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler for the list request made by getEstateList; failures leave the list as it is.
	 */
	private JsonHttpResponseHandler mEstateListHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			successList(response);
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

	private void getEstateList() {
		RequestParams params = new RequestParams();
		// Only the common parameters are sent; this request carries no record-specific fields.
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().post("http://www.server.example/index.php/AppInterface/UserInfoUpdate/getClientWyList",
				params, mEstateListHandler);
	}

	private void successList(JSONObject obj) {
		try {
			int status = obj.getInt("status");
			if (status == 1) {
				JSONArray data = obj.getJSONArray("data");
				// mParkings is the same list as UtilCommunity.myParkpot, so clearing it empties
				// the cache before UtilCommunity.parseJSONArray is given the new array. The empty
				// check and the refresh run only after that call returns.
				mParkings.clear();
				UtilCommunity.parseJSONArray(data);
				if (mParkings.isEmpty()) {
					rootView.findViewById(R.id.mine_community_select_all).setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adapter over mParkings. Each row shows an image, the community name and the spot number,
	 * plus a default button and a delete button that lead to onDefault and onDelete.
	 */
	class CommunityAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private class CommunityHolder {
			ImageView image;
			TextView community;
			TextView room;
			Button btnDefault;
			Button btnDelete;
			/**
			 * Index of the record this row currently shows; it is reset on every bind, so recycled
			 * rows point at the right record.
			 */
			int position;
		}

		public CommunityAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public boolean isEnabled(int position) {
			// The rows themselves are not clickable; only their two buttons react.
			return false;
		}

		@Override
		public int getCount() {
			return mParkings.size();
		}

		@Override
		public Object getItem(int position) {
			return mParkings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private View.OnClickListener mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's holder is read from the button's parent, so both buttons must sit
				// directly in the row view that carries the tag set in getView.
				View tmp = (View) v.getParent();
				CommunityHolder holder = (CommunityHolder) tmp.getTag();
				Button btn = (Button) v;
				String[] text = getActivity().getResources().getStringArray(
						R.array.mine_community_item_btn);
				String del = getActivity().getResources().getString(
						R.string.mine_delete_btn_text);
				String txt = btn.getText().toString();
				// The action is chosen by the button's label. text[0], shown on a non-default
				// row's default button, leads to onDefault; the delete label leads to onDelete;
				// any other label is ignored.
				if (txt.equals(text[0])) {
					onDefault(holder.position);
				} else if (txt.equals(del)) {
					onDelete(holder.position);
				}
			}

		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommunityHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.mine_community_record_item, parent, false);
				holder = new CommunityHolder();
				holder.community = (TextView) convertView
						.findViewById(R.id.mine_community_item_name);
				holder.image = (ImageView) convertView
						.findViewById(R.id.mine_community_item_head);
				holder.room = (TextView) convertView
						.findViewById(R.id.mine_community_item_building);
				holder.btnDefault = (Button) convertView
						.findViewById(R.id.mine_community_item_default);
				holder.btnDelete = (Button) convertView
						.findViewById(R.id.mine_community_item_delete);
				holder.btnDefault.setOnClickListener(mClickListener);
				holder.btnDelete.setOnClickListener(mClickListener);
				convertView.setTag(holder);
			} else
				holder = (CommunityHolder) convertView.getTag();
			ParkingRecord s = mParkings.get(position);
			ImageLoader.getInstance().displayImage(s.logoUrl, holder.image,
					options);
			holder.community.setText(s.name);
			holder.room.setText(s.parkpot);
			// A default record shows the second label and hides its delete button, so the default
			// spot cannot be deleted from this list. Other records show the first label and a
			// visible delete button.
			boolean bDefault = s.isDefault();
			String[] text = getActivity().getResources().getStringArray(
					R.array.mine_community_item_btn);
			holder.btnDefault.setTextColor(getActivity().getResources()
					.getColor(R.color.region_name));
			if (bDefault) {
				holder.btnDefault.setText(text[1]);
			} else {
				holder.btnDefault.setText(text[0]);
			}
			holder.btnDelete.setVisibility(bDefault ? View.GONE : View.VISIBLE);
			holder.position = position;
			return convertView;
		}

		private void onDelete(int position) {
			// The record is captured now, so the reply removes that object even if positions shift
			// before it arrives.
			final ParkingRecord s = mParkings.get(position);
			RequestParams params = new RequestParams();
			params.add("xid", s.id);
			params.add("wtype", wtype);
			params.add("wno", s.parkpot);
			params.add("cwid", s.mkey);
			// Unlike saving, this key joins only the id, wtype and spot number, without cwid: id
			// "12" and spot "B3" give "122B3".
			String key = new StringBuilder().append(s.id).append(wtype)
					.append(s.parkpot).toString();
			httpclientWrapper.addCommonParams(params, key);
			httpclientWrapper.getInstance().post("http://www.server.example/index.php/AppInterface/UserInfoUpdate/delClientWuye",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								// The row is removed locally only when the server replies status 1.
								if (response.getInt("status") == 1) {
									mParkings.remove(s);
									CommunityAdapter.this.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

		private void onDefault(int position) {
			// Every record is first marked "2" and then the chosen one "1", so exactly one record
			// is default locally before the server answers.
			for (int i = 0; i < mParkings.size(); i++) {
				ParkingRecord s = mParkings.get(i);
				s.bDefault = "2";
			}

			ParkingRecord s = mParkings.get(position);
			s.bDefault = "1";
			CommunityAdapter.this.notifyDataSetChanged();

			// The shared UserInfo is updated at once. The server reply goes to
			// mJsonResponseHandler and success, neither of which undoes this on failure.
			UserInfo ui = UserInfo.shareUserInfo();
			ui.parkid = s.id;
			ui.parkLogo = s.logoUrl;
			ui.parkpot = s.parkpot;
			ui.parkname = s.name;

			RequestParams params = new RequestParams();
			params.add("xid", s.id);
			params.add("wtype", wtype);
			params.add("wno", s.parkpot);
			params.add("cwid", s.mkey);
			String key = new StringBuilder().append(s.id).append(wtype)
					.append(s.parkpot).toString();
			httpclientWrapper.addCommonParams(params, key);
			httpclientWrapper.getInstance().post(
					"http://www.server.example/index.php/AppInterface/UserInfoUpdate/updateUserWyInfo", params,
					mJsonResponseHandler);
		}
	}
}
