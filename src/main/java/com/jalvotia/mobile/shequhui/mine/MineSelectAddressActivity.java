/*
 * Lets the user pick an address in one of two ways. They can tap one of their registered
 * communities in the list, or choose a community through another screen and then fill in building,
 * unit and room through a dialog. The list comes from UtilCommunity's shared cache when it is
 * marked filled, or else from a backend POST whose response successList splits into community rows
 * and parking records. bSelected keeps one flag per list row and must be rebuilt whenever the list
 * changes. Changing a higher address level clears the levels below it. Saving returns the
 * community name plus the typed detail address, and the community id.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.CommunityCompleteDialog;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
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

public class MineSelectAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemTypeClickListener {

	private ListView mList = null;
	private CommunityAdapter mAdapter = null;
	/**
	 * Replaced in initCurrentCommunity by what UtilCommunity.getCommunitiesInstance returns; the
	 * adapter reads whatever this field holds each time it draws.
	 */
	private ArrayList<CommunityRecord> mCommunity = new ArrayList<CommunityRecord>();
	
	/**
	 * Set by a row tap or by the community picker's result; passed to the dialog and returned on
	 * save.
	 */
	private String communityId ="";
	
	private LoadingProgress loading;
	private CommunityCompleteDialog mDialog;
	private TextView tvCommunity;
	private TextView tvBuilding;
	private TextView tvUnit;
	private TextView tvRoom;
	private EditText etAddress;
	
	/**
	 * Length must match mCommunity.size(), since getView and onItemClick index it by row position.
	 */
	private boolean[] bSelected;

	 DisplayImageOptions options;
	 /**
	  * Identifies the community picker's reply in onActivityResult.
	  */
	 public static final int request_code = 100;
	 public static final int INDEX = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_select_address);
		initTitle();
		initView();
		
		// Also binds the text views and edit box that onClick, onActivityResult and both
		// onItemClick methods read.
		initCurrentCommunity();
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
	
	private void initTitle() {
		View includeLayout = this.findViewById(R.id.mine_address_title);
		if (includeLayout == null) {
			return;
		}
		View btn = includeLayout.findViewById(R.id.title_logo_img);
		if (btn != null) {
			// Finishing here sets no result, so the caller gets Activity's default
			// RESULT_CANCELED.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
		if (tv != null) {
			tv.setText(getString(R.string.mine_address));
		}
	}
	
	private void initView(){
		// Used for every row's logo in getView.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_community) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ico_default_community) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ico_default_community)// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
		.build();// 构建完成
		
		// The four address rows and the save button all route to onClick below.
		View v = findViewById(R.id.mine_community_select);
		v.setOnClickListener(this);
		findViewById(R.id.mine_community_select_building).setOnClickListener(this);
		findViewById(R.id.mine_community_select_unit).setOnClickListener(this);
		findViewById(R.id.mine_community_select_room).setOnClickListener(this);
		findViewById(R.id.mine_select_address_save).setOnClickListener(this);
	}

	private void initCurrentCommunity() {
		mList = (ListView) findViewById(R.id.mine_community_list);
		mAdapter = new CommunityAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		loading = new LoadingProgress(this);
		
		mCommunity = UtilCommunity.getCommunitiesInstance();
		// With the cache flag set, the shared list is shown as it stands and only the flags are
		// built; otherwise successList fills the list once the request answers.
		if (UtilCommunity.isCacheCommunites()) {
			mAdapter.notifyDataSetChanged();
			initSelected();
		} else {
			getEstateList();
		}
		tvCommunity = (TextView) findViewById(R.id.mine_community_select_content);
		tvBuilding = (TextView) findViewById(R.id.mine_community_building_content);
		tvUnit = (TextView) findViewById(R.id.mine_community_unit_content);
		tvRoom = (TextView) findViewById(R.id.mine_community_room_content);
		etAddress = (EditText)findViewById(R.id.mine_select_address_edit);
	
	}
	
	/**
	 * Creates a fresh all-false array sized to the current list; the loop restates Java's default.
	 */
	private void initSelected() {
		bSelected = new boolean[mCommunity.size()];
		for (int i = 0; i < bSelected.length; i++) {
			bSelected[i] = false;
		}
	}
	
	private void getEstateList() {
		// The spinner stays up until successList or one of the onFailure overrides dismisses it.
		loading.show();
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().post("http://www.app-backend.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params, mEstateListHandler);
	}
	
	private JsonHttpResponseHandler mEstateListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			successList(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			loading.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			loading.dismiss();
		}
	};
	
	/**
	 * Only status 1 replaces data; any other status leaves the old list and flags untouched.
	 * Entries with wtype "1" become community rows, "2" become parking records, and other types
	 * are skipped. A JSONException midway stops parsing, leaving both lists with only the entries
	 * read so far and the cache flags unchanged.
	 */
	private void successList(JSONObject obj) {
		loading.dismiss();
		try {
			int status = obj.getInt("status");
			if (status == 1) {
				mCommunity.clear();
				UtilCommunity.myParkpot.clear();
				JSONArray data = obj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					if (TextUtils.equals(item.getString("wtype"), "1")) {
						CommunityRecord record = new CommunityRecord();
						record.name = item.getString("xqname");;
						record.unit = item.getString("unit");;
						record.building = item.getString("loudong");
						record.room = item.getString("wno");
						record.bDefault = item.getString("is_default");
						record.id = item.getString("xid");
						JSONObject logo = item.getJSONObject("xqlogo");
						record.logoUrl = logo.getString("ori");
						record.thumbUrl = logo.getString("thumb");
						mCommunity.add(record);
					} else if (TextUtils.equals(item.getString("wtype"), "2")) {
						ParkingRecord pot = new ParkingRecord();
						pot.name = item.getString("xqname");;
						pot.parkpot = item.getString("wno");;
						pot.bDefault = item.getString("is_default");
						pot.id = item.getString("xid");
						JSONObject logo = item.getJSONObject("xqlogo");
						pot.logoUrl = logo.getString("ori");
						pot.thumbUrl = logo.getString("thumb");
						UtilCommunity.myParkpot.add(pot);
					}
				}
				// Marks both caches filled, so the next initCurrentCommunity reuses the lists
				// instead of posting again.
				UtilCommunity.setCacheCommunites(true);
				UtilCommunity.setCacheParkings(true);
				// Rebuilt before notifying so getView never indexes past the end of the flags for
				// the new list.
				initSelected();
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) { 
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Reads mCommunity and bSelected directly, so both must be current before
	 * notifyDataSetChanged.
	 */
	class CommunityAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		public CommunityAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return mCommunity.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommunity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			CommunityHolder holder;
			
			// Fresh rows store their child views in the tag; recycled rows take them back from it.
			if (convertView == null) {
				view = inflater.inflate(R.layout.switch_estate_item, parent, false);
				holder = new CommunityHolder();
				holder.logo = (ImageView) view.findViewById(R.id.switch_item_logo);
				holder.community = (TextView) view.findViewById(R.id.switch_item_name);
				holder.room = (TextView) view.findViewById(R.id.switch_item_room);
				holder.checkbox = (ImageView) view.findViewById(R.id.switch_item_checkbox);
				view.setTag(holder);
			} else {
				holder = (CommunityHolder) view.getTag();
			}
			CommunityRecord record = mCommunity.get(position);
			ImageLoader.getInstance().displayImage(record.logoUrl, holder.logo,options);
			holder.community.setText(record.name);
			// The parts are joined with no separator, e.g. building "3", unit "2", room "501"
			// shows as "32501".
			holder.room.setText(record.building + record.unit + record.room);
			// Set both ways because a recycled row may still carry another row's checked state.
			if (bSelected[position]){
				holder.checkbox.setSelected(true);
			}
			else {
				holder.checkbox.setSelected(false);
			}
			return view;
		}
		
		private class CommunityHolder {
			ImageView logo;
			TextView community;
			TextView room;
			ImageView checkbox;
		}
	}
	
	private void startCommunityAddActivity() {
		// Launched by action string; the reply comes back to onActivityResult under request_code.
		Intent intent = new Intent("shequhui.register.location.new");
		startActivityForResult(intent, request_code);
	}
	
	 /**
	  * Expects location_result to hold a JSON object with xqname and xid. A JSONException is only
	  * logged.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 super.onActivityResult(requestCode, resultCode, data);
		 if(resultCode == RESULT_OK && data!=null){
			 if(requestCode == request_code && data.hasExtra(UtilTools.location_result)){
					String result = data.getStringExtra(UtilTools.location_result);
					try {
						JSONObject obj = new JSONObject(result);
						String text = tvCommunity.getText().toString();
						String xname = obj.getString("xqname"); 
						tvCommunity.setText(xname);
						communityId = obj.getString("xid");
						// e.g. the shown name was "A" and "B" is picked, so building, unit and
						// room are cleared; if it was empty or still "A", they are kept.
						if(text.length()>0 && !text.equals(xname)){
							cleanText("community");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		 }
	 }

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_community_select:
			startCommunityAddActivity();
			break;
			
		case R.id.mine_community_select_building:
			// Type codes "0", "1" and "2" mean building, unit and room in checkShow, the dialog
			// and the callback's leading field.
			showDialog("0");
			break;
			
		case R.id.mine_community_select_unit:
			showDialog("1");
			break;
			
		case R.id.mine_community_select_room:
			showDialog("2");
			break;
			
		case R.id.mine_select_address_save:
			String community = tvCommunity.getText().toString();
			String address = etAddress.getText().toString();
			// For community id "145", an empty detail address blocks saving.
			if("145".equals(communityId)&& "".equals(address) ){ 
				Toast.makeText(this,"请填写详细地址~" ,5000).show();
				return;
			}
			// With no community chosen, save does nothing; otherwise name and detail text are
			// joined without a separator.
			if(!community.isEmpty()){
				Intent intent=new Intent(); 
				String result = community+address; 
				intent.putExtra("result", result);
				intent.putExtra("communityId", communityId);
				this.setResult(RESULT_OK,intent);
				finish();
			}
			break;
		}
	}
	
	private void showDialog(String selectType){
			// One dialog is created on first use and reused; later calls hand it the new type, id
			// and community name through showDialog.
			if(checkShow(selectType)){
				if(mDialog == null){
					mDialog = new CommunityCompleteDialog(this,selectType,communityId,tvCommunity.getText().toString());
					mDialog.setItemListener(this);
					mDialog.setCanceledOnTouchOutside(true);
					mDialog.show();
				}
				else {
					mDialog.showDialog(selectType, communityId,tvCommunity.getText().toString());
				}
			}
	}	
	
	/**
	 * Each level needs every level above it: building needs a community, unit needs community and
	 * building, and room needs all three. Only the first missing field is reported. Any other type
	 * passes.
	 */
	private boolean checkShow(String selectType){
		boolean bResult = true;
		if(selectType.equals("0")){
			if(tvCommunity.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
			}
		}
		else if(selectType.equals("1")){
			if(tvCommunity.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
			}
			else if(tvBuilding.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_buildingerror), Toast.LENGTH_LONG).show();
			}
		}
		else if (selectType.equals("2")) {
			if(tvCommunity.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_communityerror), Toast.LENGTH_LONG).show();
			}
			else if(tvBuilding.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_buildingerror), Toast.LENGTH_LONG).show();
			}
			else if(tvUnit.getText().toString().isEmpty()){
				bResult = false;
				Toast.makeText(this, getString(R.string.huigj_community_complete_uniterror), Toast.LENGTH_LONG).show();
			}
		}
		
		return bResult;
	}
	
	/**
	 * Clears only the levels below the one that changed; an unknown flag clears nothing.
	 */
	private void cleanText(String flag){
		if(flag.equals("community")){
			tvBuilding.setText("");
			tvUnit.setText("");
			tvRoom.setText("");
		}
		else if (flag.equals("building")) {
			tvUnit.setText("");
			tvRoom.setText("");
		}
		else if (flag.equals("unit")) {
			tvRoom.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single selection: every flag is cleared, then the tapped row is set. The tap fills all
		// four fields from the record, so no cleanText call is needed.
		for (int i = 0; i < bSelected.length; i++) {
			bSelected[i] = false;
		}
		bSelected[position] = true;
		
		mAdapter.notifyDataSetChanged();
		
		CommunityRecord record = mCommunity.get(position);
		tvCommunity.setText(record.name);
		tvBuilding.setText(record.building);
		tvUnit.setText(record.unit);
		tvRoom.setText(record.room);
		
		communityId = record.id;
	}


	//////接口回调//////////////////////////////
	@Override
	public void onItemClick(String result) {
		// The result reads "type&value", e.g. "1&B" sets the unit to B and clears the room if the
		// unit was different. A room change clears nothing.
		String[] content = result.split("&");
		
		String str = "";
		if (content[0].equals("0")) {
			// The old value is kept to tell whether the lower levels are now stale.
			str = tvBuilding.getText().toString();
			tvBuilding.setText(content[1]);
			if(!(str.equals(content[1]))){
				cleanText("building");
			}
		} else if (content[0].equals("1")) {
			str = tvUnit.getText().toString();
			tvUnit.setText(content[1]);
			if(!(str.equals(content[1]))){
				cleanText("unit");
			}
		} else if (content[0].equals("2")) {
			tvRoom.setText(content[1]);
		}
	}

}
