/*
 * Shows the user's saved community records in a list and offers a form to pick a community,
 * building, unit and room and save them as a new record. onCreateView wires the form and binds the
 * list to the shared list from UtilCommunity, fetching it from the server only when UtilCommunity
 * reports no cache. The community comes back from a separate activity as JSON. Building, unit and
 * room come from a reused dialog that calls onItemClick with "level&value". Saving, deleting and
 * setting a default each post to the server, and the adapter re-renders from mCommunity after each
 * change.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.CommunityCompleteDialog;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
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

//小区资料页

public class CommunityDetailFragment extends Fragment implements View.OnClickListener,
		OnItemTypeClickListener {
	
	/**
	 * Request code for the community picker activity; onActivityResult ignores results carrying
	 * any other code.
	 */
	public static final int request_code = 100;
	private View rootView;
	private ListView mList = null;
	private CommunityAdapter mAdapter = null;
	/**
	 * Replaced in initCurrentCommunity by the list UtilCommunity.getCommunitiesInstance() returns,
	 * so the adapter and the save, delete and default handlers all read and mutate that instance.
	 */
	private ArrayList<CommunityRecord> mCommunity = new ArrayList<CommunityRecord>();
	/**
	 * Server id and partner flag of the picked community; both stay empty until onActivityResult
	 * fills them and are sent or stored when saving.
	 */
	private String communityId = "";
	private String partner = "";
	private TextView tvCommunity, tvBuilding, tvUnit, tvRoom;
	/**
	 * Fixed type value sent as "wtype" with the save, delete and set-default requests, and
	 * included in the save signature.
	 */
	private final String wtype = "1";
	private CommunityCompleteDialog mDialog;
	private LoadingProgress loading;
	public static final int INDEX = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be inflated before initView and initCurrentCommunity, which look up all their views
		// in rootView.
		rootView = inflater.inflate(R.layout.mine_community, container, false);
		
		// Created before initCurrentCommunity because getEstateList shows it when there is no
		// cached list.
		loading = new LoadingProgress(getActivity());
		initView();
		initCurrentCommunity();
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Paired with onPageStart in onResume under the same simple class name so analytics can
		// match the page's start and end.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	DisplayImageOptions options;
	private void initView() {
		// Shared by every list row: the default community icon covers loading, empty URLs and
		// failures, and images are drawn with a 20 px corner radius.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_community)
		.showImageForEmptyUri(R.drawable.ico_default_community)
		.showImageOnFail(R.drawable.ico_default_community)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		View v = rootView.findViewById(R.id.mine_community_select);
		v.setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_select_building).setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_select_unit).setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_select_room).setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_save_btn).setOnClickListener(this);
		rootView.findViewById(R.id.mine_community_select_show).setOnClickListener(this);
	}
	
	/**
	 * The adapter reads mCommunity on every call, so attaching it before the field is reassigned
	 * still shows the shared list once notifyDataSetChanged runs.
	 */
	private void initCurrentCommunity() {
		mList = (ListView)rootView.findViewById(R.id.mine_community_list);
		mAdapter = new CommunityAdapter();
		mList.setAdapter(mAdapter);
		mCommunity = UtilCommunity.getCommunitiesInstance();
		
		if(UtilCommunity.isCacheCommunites()) {
			mAdapter.notifyDataSetChanged();
		} else {
			// Asynchronous, so the text views below are assigned before the response arrives.
			getEstateList();
		}
		
		tvCommunity = (TextView)rootView.findViewById(R.id.mine_community_select_content);
		tvBuilding = (TextView)rootView.findViewById(R.id.mine_community_building_content);
		tvUnit = (TextView)rootView.findViewById(R.id.mine_community_unit_content);
		tvRoom = (TextView)rootView.findViewById(R.id.mine_community_room_content);
	}
	
	private void startCommunityAddActivity() {
		// Opens the picker by its action string; the picked community returns through
		// onActivityResult under request_code.
		Intent intent = new Intent("shequhui.register.location.new");
		startActivityForResult(intent, request_code);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick or a missing extra leaves the form unchanged.
		if(resultCode == Activity.RESULT_OK && data != null) {
			if(requestCode == request_code) {
				if(data.hasExtra(UtilTools.location_result)) {
					String result = data.getStringExtra(UtilTools.location_result);
					try {
						JSONObject obj = new JSONObject(result);
						// Previous name, captured before overwriting, to detect a change of
						// community.
						String text = tvCommunity.getText().toString();
						String xname = obj.getString("xqname");
						tvCommunity.setText(xname);
						communityId = obj.getString("xid");
						partner = obj.getString("is_wy_partner");
						
						// Building, unit and room belong to the old community, so they are cleared
						// only if one was set and it differs, e.g. "A" then "B" clears them, "A"
						// then "A" keeps them, and a first pick (empty text) clears nothing.
						if(text.length() > 0 && !text.equals(xname)) {
							cleanText("community");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
		// Reveals the hidden selection panel; nothing hides it again here.
		case R.id.mine_community_select_show:
			rootView.findViewById(R.id.mine_community_select_all).setVisibility(View.VISIBLE);
			break;
		case R.id.mine_community_select:
			startCommunityAddActivity();
			break;
		case R.id.mine_community_select_building:
			// Level codes "0", "1" and "2" are passed to checkShow and the dialog, and come back
			// as the prefix of onItemClick's argument.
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
	
	/**
	 * The dialog is built once with this fragment as item listener; later calls refresh it with
	 * the new level and the current community id and name instead of creating another.
	 */
	private void showDialog(String selectType) {
		if(checkShow(selectType)) {
			if(mDialog == null) {
				mDialog = new CommunityCompleteDialog(getActivity(), selectType, communityId, tvCommunity.getText().toString());
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.setItemListener(this);
				mDialog.show();
			} else {
				mDialog.showDialog(selectType, communityId, tvCommunity.getText().toString());
			}
		}
	}
	
	/**
	 * Returns true when the levels above the requested one are filled, despite the variable name.
	 * Building needs a community, unit needs a building too, room also needs a unit. Only the
	 * first missing level is reported; any other code returns true.
	 */
	private boolean checkShow(String selectType) {
		boolean error = true;
		
		if(selectType.equals("0")) {
			if(tvCommunity.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
				error = false;
			}
		} else if(selectType.equals("1")) {
			if(tvCommunity.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
				error = false;
			} else if(tvBuilding.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_buildingerror), Toast.LENGTH_LONG).show();
				error = false;
			}
		} else if(selectType.equals("2")) {
			if(tvCommunity.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
				error = false;
			} else if(tvBuilding.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_buildingerror), Toast.LENGTH_LONG).show();
				error = false;
			} else if(tvUnit.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.huigj_community_complete_uniterror), Toast.LENGTH_LONG).show();
				error = false;
			}
		}
		
		return error;
	}

	/**
	 * Clears every level below the one that changed, so a form never keeps a unit or room from a
	 * different building or community.
	 */
	private void cleanText(String flag) {
		if(flag.equals("community")) {
			tvBuilding.setText("");
			tvUnit.setText("");
			tvRoom.setText("");
		} else if(flag.equals("building")){
			tvUnit.setText("");
			tvRoom.setText("");
		} else if(flag.equals("unit")) {
			tvRoom.setText("");
		}
	}
	
	@Override
	public void onItemClick(String type) {
		String[] content = type.split("&");
		String str;
		if(content[0].equals("0")) {
			str = tvBuilding.getText().toString();
			tvBuilding.setText(content[1]);
			if(!str.equals(content[1])) {
				cleanText("building");
			}
		} else if(content[0].equals("1")) {
			str = tvUnit.getText().toString();
			tvUnit.setText(content[1]);
			if(!str.equals(content[1])) {
				cleanText("unit");
			}
		} else if(content[0].equals("2")) {
			tvRoom.setText(content[1]);
		}
	}

	/**
	 * Nothing happens when no community is picked; building, unit and room may still be empty.
	 */
	private void saveCommunity() {
		String community = tvCommunity.getText().toString();
		String building = tvBuilding.getText().toString();
		String unit = tvUnit.getText().toString();
		String room = tvRoom.getText().toString();

		if(!community.isEmpty()) {
			CommunityRecord record = new CommunityRecord();
			record.name = community;
			record.building = building;
			// The placeholder text meaning "may be empty" is sent as an empty unit, not as literal
			// text.
			if(unit.equals(getString(R.string.huigj_complete_canempty))) {
				unit = "";
			}
			record.unit = unit;
			record.room = room;
			record.id = communityId;
			record.partner = partner;
			
			// Only the result "00" from containRecord lets the request go out; any other value is
			// treated as a duplicate and shows the repeat message.
			if(UtilCommunity.containRecord(record).equals("00")) {
				loading.show();
				RequestParams params = new RequestParams();
				params.add("xid", communityId);
				params.add("xqname", community);
				params.add("wtype", wtype);
				params.add("wno", room);
				params.add("unit", unit);
				params.add("loudong", building);

				// Built from the same values as the parameters, in this fixed order, and passed to
				// addCommonParams; changing either without the other would make them disagree.
				String sign = communityId + community + wtype + room + unit + building;
				httpclientWrapper.addCommonParams(params, sign);
				httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/addClientWuye", params, new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(response.getInt("status") == 1) {
								JSONObject item = response.getJSONObject("data");
								String cwid = item.getString("cwid");
								// The server answers with the stored record; a matching cwid means
								// it already exists locally and is updated in place, otherwise it
								// is appended.
								boolean bNew = true;
								for(int i=0;i<mCommunity.size();++i) {
									CommunityRecord cr = mCommunity.get(i);
									if(TextUtils.equals(cwid, cr.mkey)) {
										cr.unit = item.getString("unit");
										cr.building = item.getString("loudong");
										cr.room = item.getString("wno");
										cr.bDefault = item.getString("is_default");
										cr.partner = item.getString("is_wy_partner");
										cr.mkey = item.getString("cwid");
										bNew = false;
										break;
									}
								}
								if(bNew) {
									CommunityRecord record = new CommunityRecord();
									record.name = item.getString("xqname");
									record.unit = item.getString("unit");
									record.building = item.getString("loudong");
									record.room = item.getString("wno");
									record.bDefault = item.getString("is_default");
									record.wtype = item.getString("wtype");
									record.id = item.getString("xid");
									record.partner = item.getString("is_wy_partner");
									record.mkey = item.getString("cwid");
									// A new record missing any one of unit, building or room keeps
									// none of them, so the list never shows a partial address.
									if(record.unit.isEmpty() || record.building.isEmpty() || record.room.isEmpty()) {
										record.unit = "";
										record.building = "";
										record.room = "";
									}
									mCommunity.add(record);
								}
								
								mAdapter.notifyDataSetChanged();
							} else {
								String msg = response.getString("msg");
								UtilTools.showToast(getActivity(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the catch so the progress dialog closes even when the
						// response cannot be parsed.
						loading.dismiss();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						loading.dismiss();
						// Both failure overloads close the progress dialog, one reporting the raw
						// body and the other the exception message.
						UtilTools.showToast(getActivity(), responseString);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						loading.dismiss();
						UtilTools.showToast(getActivity(), throwable.getMessage());
					}
				});
			} else {
				Toast.makeText(getActivity(), getString(R.string.mine_community_add_repeat), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void getEstateList() {
		loading.show();
		RequestParams params = new RequestParams();
		// The list request has no parameters of its own, so the signature passed to
		// addCommonParams is empty.
		String sign = "";
		httpclientWrapper.addCommonParams(params, sign);
		httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params, mEstateListHandler);
	}
	
	/**
	 * Kept as a field so one handler serves every list fetch; both failures only close the
	 * progress dialog and leave the current list as it is.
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
			loading.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			loading.dismiss();
		}
	};
	
	private void successList(JSONObject obj) {
		loading.dismiss();
		try {
			if(obj.getInt("status") == 1) {
				// Only a status of 1 replaces the data: the local list and UtilCommunity.myParkpot
				// are emptied before the new array is parsed, and any other status keeps the old
				// list.
				mCommunity.clear();
				UtilCommunity.myParkpot.clear();
				JSONArray data = obj.getJSONArray("data");
				UtilCommunity.parseJSONArray(data);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders mCommunity rows and handles their default and delete buttons; it reads the outer
	 * list directly and keeps no copy.
	 */
	class CommunityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public CommunityAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Rows themselves never react to taps; only their buttons do.
			return false;
		}

		@Override
		public int getCount() {
			return mCommunity.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mCommunity.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			CommunityHolder holder;
			
			if(convertView == null) {
				// Listeners are attached only when a row is inflated; recycled rows keep them and
				// rely on holder.position being refreshed below.
				view = inflater.inflate(R.layout.mine_community_record_item, parent, false);
				holder = new CommunityHolder();
				holder.community = (TextView)view.findViewById(R.id.mine_community_item_name);
				holder.image = (ImageView)view.findViewById(R.id.mine_community_item_head);
				holder.room = (TextView)view.findViewById(R.id.mine_community_item_building);
				holder.btnDefault = (Button)view.findViewById(R.id.mine_community_item_default);
				holder.btnDelete = (Button)view.findViewById(R.id.mine_community_item_delete);
				holder.btnDefault.setOnClickListener(mClickListener);
				holder.btnDelete.setOnClickListener(mClickListener);
				view.setTag(holder);
			} else {
				holder = (CommunityHolder)view.getTag();
			}
			
			CommunityRecord record = mCommunity.get(position);
			ImageLoader.getInstance().displayImage(record.logoUrl, holder.image, options);
			
			holder.community.setText(record.name);
			// Joined with no separator, e.g. building "3", unit "2", room "101" shows "32101".
			holder.room.setText(record.building+record.unit+record.room);
			
			boolean bDefault = record.isDefault();
			String[] text = getActivity().getResources().getStringArray(R.array.mine_community_item_btn);
			holder.btnDefault.setTextColor(getActivity().getResources().getColor(R.color.region_name));
			// text[1] labels the current default and text[0] the others; the click listener
			// compares against these labels to pick an action.
			if(bDefault)
				holder.btnDefault.setText(text[1]);
			else
				holder.btnDefault.setText(text[0]);
			// The default record cannot be deleted, so its delete button is hidden.
			holder.btnDelete.setVisibility(bDefault ? View.GONE : View.VISIBLE);
			
			// Updated on every bind so a recycled row's buttons act on the record now shown, not
			// the one it was built for.
			holder.position = position;
			return view;
		}
		
		private class CommunityHolder {
			int position;
			TextView community;
			TextView room;
			ImageView image;
			Button btnDefault;
			Button btnDelete;
		}
	
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Assumes both buttons are direct children of the row view that carries the holder
				// tag.
				View parent = (View) view.getParent();
				CommunityHolder holder = (CommunityHolder) parent.getTag();
				Button btn = (Button) view;
				String[] text = getActivity().getResources().getStringArray(R.array.mine_community_item_btn);
				String delText = getActivity().getResources().getString(R.string.mine_delete_btn_text);
				String btnText = btn.getText().toString();
				// Dispatches on the button's label: text[0] sets the default, the delete label
				// deletes, and a button already labelled text[1] does nothing.
				if(btnText.equals(text[0])) {
					onDefault(holder.position);
				} 
				else if(btnText.equals(delText)) {
					onDelete(holder.position);
				}
			}
		};
		
		/**
		 * Deletes by cwid and shows no progress dialog; the row leaves the list only when the
		 * server returns status 1.
		 */
		private void onDelete(int position) {
			final CommunityRecord record = mCommunity.get(position);

			RequestParams params = new RequestParams();
			params.add("wtype", wtype);
			params.add("cwid", record.mkey);
			// The signature uses the record's id and address fields, while the request carries
			// only wtype and cwid.
			String sign = record.id + record.building + record.unit + record.room;
			httpclientWrapper.addCommonParams(params, sign);
			httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/delClientWuye", params, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						if(response.getInt("status") == 1) {
							// Removes by object rather than index, since positions may shift while
							// the request is pending.
							mCommunity.remove(record);
							notifyDataSetChanged();
						} else {
							UtilTools.showToast(getActivity(), response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			// Runs right after posting, before any response, so the list is redrawn unchanged at
			// this point.
			notifyDataSetChanged();
		}

		/**
		 * Applied locally first: every record is marked "2", the chosen one "1", and the shared
		 * UserInfo takes its fields before the server is told.
		 */
		private void onDefault(int position) {
			for(int i=0;i<mCommunity.size();++i) {
				mCommunity.get(i).bDefault = "2";
			}
			CommunityRecord record = mCommunity.get(position);
			record.bDefault = "1";

			UserInfo ui = UserInfo.shareUserInfo();
			ui.community = record.name;
			ui.building = record.building;
			ui.unit = record.unit;
			ui.room = record.room;
			ui.xid = record.id;
			ui.partner = record.partner;
			// The user's logo comes from the record's thumbUrl, while list rows display logoUrl.
			ui.logoUrl = record.thumbUrl;

			notifyDataSetChanged();

			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(UtilTools.notify_receiver);
			// Local broadcast so other screens registered for notify_receiver can refresh from the
			// updated UserInfo.
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
			
			RequestParams params = new RequestParams();
			params.add("wtype", wtype);
			params.add("xid", ui.xid);
			params.add("loudong", ui.building);
			params.add("unit", ui.unit);
			params.add("wno", ui.room);
			params.add("cwid", record.mkey);
			
			// The signature is built from xid, building, unit and room in this order, matching the
			// parameters it accompanies apart from wtype and cwid.
			String sign = ui.xid + ui.building + ui.unit + ui.room;
			httpclientWrapper.addCommonParams(params, sign);
			httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/updateUserWyInfo", params, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// A rejected request only shows the server's message; the local default
						// and UserInfo keep the new choice.
						if(response.getInt("status") != 1) {
							UtilTools.showToast(getActivity(), response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
