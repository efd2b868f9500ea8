/*
 * Shows the list of bonus-point increase records fetched from the server. onCreateView binds a
 * DataAdapter over mDatas to the pull-to-refresh list, then sends a GET with type "1" plus the
 * common parameters. The JSON response handler passes successful bodies to success(), which
 * rebuilds mDatas from the "data" array and notifies the adapter. The adapter renders each
 * record's memo, dateline and c_amount. Page start and end are reported to analytics on resume and
 * pause.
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
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusIncreaseFragment  extends Fragment {
    private View rootView;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Value sent as the "type" request parameter.
     */
    private final String INCREASE = "1";
    private ListView mListView = null;
    /**
     * success() rewrites this list and DataAdapter reads it; it holds one JSON record per row.
     */
    private List<JSONObject> mDatas = new ArrayList<JSONObject>();
    private DataAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_record_theme, container,
                false);

        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mine_record_theme_list);
        // Must run before the request is sent, because success() calls
        // mAdapter.notifyDataSetChanged() and the adapter has to exist when the response arrives.
        initPullToFreshView();
        getAddressFromWeb();
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BonusIncreaseFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BonusIncreaseFragment");
    }
    private void initPullToFreshView() {
        mListView = mPullRefreshListView.getRefreshableView();
        mAdapter = new DataAdapter();
        mListView.setAdapter(mAdapter);
        // With Mode.DISABLED the pull gestures are off, so the list is loaded once for each
        // onCreateView.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private ResponseHandlerInterface getResponseHandler() {
        // Only JSONObject bodies are handled; both failure overloads leave the current rows
        // unchanged.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                BonusIncreaseFragment.this.success(response);
            }
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
            }
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        };
    }
    private void getAddressFromWeb() {
        RequestParams params = new RequestParams();
        params.add("type", INCREASE);
        // The wrapper adds its shared parameters to the same params before the GET is issued.
        httpclientWrapper.addCommonParams(params, "1");
        httpclientWrapper.getInstance().get("http://app.example/index.php/AppInterface/UserJifen/getJifenList", params, getResponseHandler());
    }
    /**
     * Rows change only when status is 1; any other status keeps the rows already shown.
     */
    private void success(JSONObject obj) {
        try {
            int status = obj.getInt("status");
            if (status == 1) {
                // Clearing before filling makes a repeat response replace the rows rather than
                // append to them: two responses of 3 records each show 3 rows, not 6.
                mDatas.clear();
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    mDatas.add(data.getJSONObject(i));
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class DataAdapter extends BaseAdapter {
        /**
         * getActivity() is read when the adapter is built in initPullToFreshView, during
         * onCreateView, while the fragment is attached.
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        public DataAdapter() {
        }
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
            ViewHolder holder;

            // New rows are inflated and their views looked up once. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bonus_increase_item,
                        parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.bonus_increase_name);
                holder.time = (TextView) convertView.findViewById(R.id.bonus_increase_time);
                holder.num = (TextView) convertView.findViewById(R.id.bonus_increase_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject obj = (JSONObject)getItem(position);
            try {
                holder.name.setText(obj.getString("memo"));
                holder.time.setText(obj.getString("dateline"));
                // A c_amount of "20" is shown as "+20". If a key is missing, getString throws, and
                // the views after it keep the text from the row they were recycled from.
                holder.num.setText("+" + obj.getString("c_amount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        final class ViewHolder
        {
            TextView name;
            TextView time;
            TextView num;
        }
    }
}
