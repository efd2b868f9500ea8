/*
 * Lets the user fill in building, unit and room in that order, choosing each one through a single
 * shared CommunityCompleteDialog whose picks come back through onItemClick. The three TextViews
 * start from UserInfo and are the form's only state; check makes sure earlier parts are set before
 * later ones. save finds the cached home's cwid and posts the parts. On success it writes them
 * into UserInfo and the cached record, then finishes. The home list is requested in onCreate only
 * when it is not already cached.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.mine.CommunityRecord;
import com.jalvotia.mobile.shequhui.utils.CommunityCompleteDialog;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the building, unit and room of the current home. On save it answers RESULT_OK with
 * the caller's community_extar, so the caller knows which screen to open next.
 */
public class CommunityCompleteActivity extends ThirdTitleBaseActivity implements View.OnClickListener,
		OnItemTypeClickListener {

	/**
	 * The text shown in these views is the form data: check reads their lengths and save reads
	 * their text.
	 */
	private TextView tvBuilding, tvUnit, tvRoom;
	private View saveBtn;
	/**
	 * Created on first use and reused after that; later openings only change the selection type.
	 */
	private CommunityCompleteDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_complete);
		initTitle(getString(R.string.huigj_community_complete));
		UserInfo ui = UserInfo.shareUserInfo();
		((TextView) findViewById(R.id.complete_community)).setText(ui.community);
		tvBuilding = (TextView) findViewById(R.id.complete_building);
		tvUnit = (TextView) findViewById(R.id.complete_unit);
		tvRoom = (TextView) findViewById(R.id.complete_room);
		tvBuilding.setText(ui.building);
		tvUnit.setText(ui.unit);
		tvRoom.setText(ui.room);
		tvBuilding.setOnClickListener(this);
		tvUnit.setOnClickListener(this);
		tvRoom.setOnClickListener(this);
		saveBtn = findViewById(R.id.complete_save);
		saveBtn.setOnClickListener(this);
		// If this request has not finished by the time save runs, the lookup matches no record and
		// cwid is sent empty.
		if (!UtilCommunity.isCacheCommunites()) {
			// The home is saved by its cwid, which the list of homes holds.
			RequestParams params = new RequestParams();
			// The second argument is empty here, while save passes xid followed by the three
			// parts.
			httpclientWrapper.addCommonParams(params, "");
			httpclientWrapper.getInstance().post(
					"http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/getClientWyList", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							// Only status 1 fills the cache. Any other reply, or a failed request,
							// leaves it unfilled, and no retry is made.
							if (response.optInt("status") == 1) {
								UtilCommunity.parseJSONArray(response.optJSONArray("data"));
							}
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are reported here and ended in onPause; the two must stay paired.
		MobclickAgent.onPageStart("CommunityCompleteActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommunityCompleteActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Building can always be chosen. Unit needs a building, room needs building and unit, and
		// save needs all three.
		switch (v.getId()) {
		case R.id.complete_building:
			showDialog("0");
			break;
		case R.id.complete_unit:
			if (check(false, false)) showDialog("1");
			break;
		case R.id.complete_room:
			if (check(true, false)) showDialog("2");
			break;
		case R.id.complete_save:
			if (check(true, true)) save();
			break;
		default:
			break;
		}
	}

	/** Toasts the first empty part before the one asked for; true when none is empty. */
	private boolean check(boolean unit, boolean room) {
		// 0 means no error. Resource ids from R are never 0, so any error found leaves a nonzero
		// id.
		int err = 0;
		// Because this is an else-if chain, only the first gap is reported: with a building set
		// but unit and room empty, check(true, true) shows only the unit error.
		if (tvBuilding.getText().length() == 0) {
			err = R.string.huigj_community_complete_buildingerror;
		} else if (unit && tvUnit.getText().length() == 0) {
			err = R.string.huigj_community_complete_uniterror;
		} else if (room && tvRoom.getText().length() == 0) {
			err = R.string.huigj_community_complete_roomerror;
		}
		if (err != 0) {
			Toast.makeText(this, getString(err), Toast.LENGTH_LONG).show();
		}
		return err == 0;
	}

	private void showDialog(String selectType) {
		UserInfo ui = UserInfo.shareUserInfo();
		// The first call builds and shows the dialog; later calls reuse it through showDialog with
		// the same xid and community and the new type.
		if (mDialog == null) {
			// The types "0", "1" and "2" are the same indices that onItemClick reads back as
			// prefixes.
			mDialog = new CommunityCompleteDialog(this, selectType, ui.xid, ui.community);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setItemListener(this);
			mDialog.show();
		} else {
			mDialog.showDialog(selectType, ui.xid, ui.community);
		}
	}

	/** "0&building", "1&unit" or "2&room"; a changed part clears the parts after it. */
	@Override
	public void onItemClick(String type) {
		// For example, "1&3" splits into ["1", "3"]; a string without '&' is ignored.
		String[] content = type.split("&");
		if (content.length < 2) {
			return;
		}
		TextView[] parts = { tvBuilding, tvUnit, tvRoom };
		// The prefix is used as an index into parts, so only 0, 1 and 2 are valid.
		int i = Integer.parseInt(content[0]);
		// Example: changing the building from "5" to "6" clears unit and room, but choosing "5"
		// again keeps them.
		if (!TextUtils.equals(parts[i].getText(), content[1])) {
			for (int j = i + 1; j < parts.length; j++) {
				parts[j].setText("");
			}
		}
		parts[i].setText(content[1]);
	}

	private void save() {
		final UserInfo ui = UserInfo.shareUserInfo();
		final String building = tvBuilding.getText().toString();
		String text = tvUnit.getText().toString();
		// A unit showing the huigj_complete_canempty text is sent as an empty unit, and that empty
		// value is also what gets stored in UserInfo.
		final String unit = text.equals(getString(R.string.huigj_complete_canempty)) ? "" : text;
		final String room = tvRoom.getText().toString();
		String cwid = "";
		// The loop does not break, so if several records match, the last one's mkey wins; if none
		// matches, cwid stays "".
		for (CommunityRecord cr : UtilCommunity.getCommunitiesInstance()) {
			if (TextUtils.equals(cr.id, ui.xid) && ui.isSameCommunity(cr.name, cr.unit, cr.building, cr.room)) {
				cwid = cr.mkey;
			}
		}
		// Copied into a final local because the anonymous handler below reads it.
		final String key = cwid;
		RequestParams params = new RequestParams();
		params.add("wtype", "1");
		params.add("xid", ui.xid);
		params.add("loudong", building);
		params.add("unit", unit);
		params.add("wno", room);
		params.add("cwid", cwid);
		// Example: xid "12" with building "3", unit "1" and room "502" passes "1231502".
		httpclientWrapper.addCommonParams(params, ui.xid + building + unit + room);
		// Disabled while the request is in flight so it cannot be sent twice; every handler below
		// turns it back on.
		saveBtn.setEnabled(false);
		httpclientWrapper.getInstance().post(
				"http://www.community-app.example/index.php/AppInterface/UserInfoUpdate/updateUserWyInfo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Re-enabled first, so the button works again even if the reply is
						// rejected or parsing throws.
						saveBtn.setEnabled(true);
						try {
							// getInt throws if status is missing. The catch below only prints the
							// error, so nothing is shown to the user.
							if (response.getInt("status") != 1) {
								Toast.makeText(CommunityCompleteActivity.this, response.optString("msg"), Toast.LENGTH_LONG).show();
								return;
							}
							// UserInfo changes only after the server accepts the update.
							ui.building = building;
							ui.unit = unit;
							ui.room = room;
							// If data is missing, this throws after UserInfo has already been
							// updated, and the screen stays open.
							UtilCommunity.completeRecord(key, response.getJSONObject("data"));
							Intent intent = new Intent();
							// Echoes the caller's community_extar unchanged, or null if the caller
							// sent none.
							intent.putExtra(UtilTools.community_extar, getIntent().getStringExtra(UtilTools.community_extar));
							setResult(RESULT_OK, intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Both failure overloads only re-enable the button; no message is shown.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						saveBtn.setEnabled(true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						saveBtn.setEnabled(true);
					}
				});
	}
}
