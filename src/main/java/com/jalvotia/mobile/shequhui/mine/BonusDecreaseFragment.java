/*
 * Fetches the user's point-spending records (type "2") once, when the view is created, and lists
 * them. Pull-to-refresh is disabled, so a new fetch needs a new view. A success with status 1
 * replaces mDatas in place and notifies DataAdapter, which reads that list directly. Each row
 * shows memo, dateline and c_amount, with "-" before the amount.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分支出记录：与 BonusIncreaseFragment 相同，type 为 "2"，数额前加 "-"。
 */
public class BonusDecreaseFragment extends Fragment {
    /**
     * Sent both as the "type" parameter and as the second argument to addCommonParams.
     */
    private final String DECREASE = "2";
    private List<JSONObject> mDatas = new ArrayList<JSONObject>();
    private DataAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
        PullToRefreshListView list = (PullToRefreshListView) rootView.findViewById(R.id.mine_record_theme_list);
        ListView mListView = list.getRefreshableView();
        mAdapter = new DataAdapter();
        mListView.setAdapter(mAdapter);
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        getRecordFromWeb();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fixed page name, unlike the fragments that use their class name.
        MobclickAgent.onPageEnd("BonusDecreaseFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BonusDecreaseFragment");
    }

    private void getRecordFromWeb() {
        RequestParams params = new RequestParams();
        params.add("type", DECREASE);
        httpclientWrapper.addCommonParams(params, DECREASE);
        httpclientWrapper.getInstance().get("http://app.example/index.php/AppInterface/UserJifen/getJifenList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                success(response);
            }
        });
    }

    private void success(JSONObject obj) {
        try {
            if (obj.getInt("status") == 1) {
                // Clearing before the refill stops a repeated success from duplicating rows. A
                // status other than 1 leaves the old rows in place.
                mDatas.clear();
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    mDatas.add(data.getJSONObject(i));
                }
                // If an element is not an object, the loop throws part-way and this notify is
                // skipped, so the rows already added only appear on a later redraw.
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class DataAdapter extends BaseAdapter {
        /**
         * Taken from getActivity when the adapter is built in onCreateView, while the fragment is
         * attached.
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the row layout of the income list; recycled rows are rebound in full
                // below.
                convertView = inflater.inflate(R.layout.bonus_increase_item, parent, false);
            }
            JSONObject obj = mDatas.get(position);
            try {
                ((TextView) convertView.findViewById(R.id.bonus_increase_name)).setText(obj.getString("memo"));
                ((TextView) convertView.findViewById(R.id.bonus_increase_time)).setText(obj.getString("dateline"));
                ((TextView) convertView.findViewById(R.id.bonus_increase_number)).setText("-" + obj.getString("c_amount"));
            } catch (JSONException e) {
                // A missing key stops binding at that field, so later fields keep the text of the
                // recycled row.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
