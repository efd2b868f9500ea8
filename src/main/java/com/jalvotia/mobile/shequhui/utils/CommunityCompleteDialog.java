/*
 * Runs a three-step pick of building, unit and room in one community, each step filled from the
 * getXqLoudongList query. One instance serves all steps: showDialog sets the step and reloads,
 * while the picked building and unit stay in fields to filter later queries. selectType must be
 * "0", "1" or "2", as loadData indexes the title array with it.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区的楼栋("0")、单元("1")、房间("2")，回调 "类型&值"。
 * 单元、房间按本对话框上次选出的楼栋、单元向服务器查询；没有单元的楼栋只给出"无单元"。
 */
public class CommunityCompleteDialog extends Dialog {

	private OnItemTypeClickListener mListener = null;
	private String selectType;
	private String communityId;
	private String communityName;
	private String building = "";
	private String unit = "";
	private List<String> data = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView tvTitle;

	public CommunityCompleteDialog(Context context, String selectType, String communityId, String communityName) {
		super(context);
		this.selectType = selectType;
		this.communityId = communityId;
		this.communityName = communityName;
	}

	public void setItemListener(OnItemTypeClickListener l) {
		this.mListener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_community_complete);
		tvTitle = (TextView) findViewById(R.id.community_complete_title);
		adapter = new ArrayAdapter<String>(getContext(), R.layout.province_list_item, R.id.province_list_item_text, data);
		ListView lv = (ListView) findViewById(R.id.community_complete_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String value = data.get(position);
				if (selectType.equals("0")) {
					building = value;
					// A new building voids the old unit, so the room query never pairs this
					// building with another building's unit.
					unit = "";
				} else if (selectType.equals("1")) {
					unit = value;
				}
				dismiss();
				if (mListener != null) {
					// For example, picking "3栋" in the building step delivers "0&3栋".
					mListener.onItemClick(selectType + "&" + value);
				}
			}
		});
		loadData();
	}

	public void showDialog(String selectType, String communityId, String communityName) {
		// Building and unit survive a reopen for the same community, so the unit step is queried
		// under the building picked before.
		if (!communityId.equals(this.communityId)) {
			building = "";
			unit = "";
		}
		this.selectType = selectType;
		this.communityId = communityId;
		this.communityName = communityName;
		// show comes first: on the first show it runs onCreate, which creates the tvTitle and
		// adapter that loadData uses.
		show();
		loadData();
	}

	private void loadData() {
		int[] titles = { R.string.huigj_community_complete_buildingerror, R.string.huigj_community_complete_uniterror,
				R.string.huigj_community_complete_roomerror };
		tvTitle.setText(communityName + " " + getContext().getString(titles[Integer.parseInt(selectType)]));
		// Rows of the previous step are cleared at once so they are not shown, or tapped, while
		// the query runs.
		data.clear();
		adapter.notifyDataSetChanged();

		final String canEmpty = getContext().getString(R.string.huigj_complete_canempty);
		// The "can be empty" placeholder stands for a building without units, so it goes to the
		// server as an empty unit.
		String u = unit.equals(canEmpty) ? "" : unit;
		RequestParams params = new RequestParams();
		params.add("xid", communityId);
		params.add("type", selectType);
		params.add("loudong", building);
		params.add("unit", u);
		// addCommonParams gets the same values joined in order, e.g. xid "7", type "2", building
		// "3栋" and unit "" give "723栋".
		httpclientWrapper.addCommonParams(params, communityId + selectType + building + u);
		httpclientWrapper.getInstance().get("http://www.community.example/index.php/AppInterface/AppInterface/getXqLoudongList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("status") == 1) {
						JSONArray list = response.getJSONArray("data");
						data.clear();
						for (int i = 0; i < list.length(); i++) {
							data.add(list.getString(i));
						}
						// Only the unit step gets the placeholder; an empty building or room list
						// stays empty.
						if (data.isEmpty() && selectType.equals("1")) {
							data.add(canEmpty);
						}
						adapter.notifyDataSetChanged();
					} else {
						UtilTools.showToast(getContext(), response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				UtilTools.showToast(getContext(), responseString);
			}
		});
	}
}
