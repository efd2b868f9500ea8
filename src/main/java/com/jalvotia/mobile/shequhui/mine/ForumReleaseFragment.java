/*
 * Shows a pull-to-refresh list of forum post rows in a fragment, and opens an activity when a row
 * is tapped; that activity's Class comes through the fragment arguments. onCreateView restores the
 * class, inflates the layout, wires the list through initPullToFreshView and sends a first
 * request. Pulling the list sends the same request again. Each successful response appends rows to
 * forumItems, the list behind the SimpleAdapter, and ends the refresh state. In the shown code
 * rows are only ever added, never cleared, so each refresh makes the list longer.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的小区版块--我发布的界面
 */
public class ForumReleaseFragment extends Fragment {
	
	private PullToRefreshListView mPullRefreshListView;
	private View rootView;
	private ListView mListView = null;
	/**
	 * Backing list shared with mAdapter. Every row map must carry the five keys the adapter binds:
	 * image, title, content, time and zan.
	 */
	private List<Map<String, Object>> forumItems = new ArrayList<Map<String, Object>>();
	private SimpleAdapter mAdapter = null;
	private Class<?> cls;
	
	public ForumReleaseFragment(){
	}

	/**
	 * Keeps the target class in the arguments bundle as well as the field. Android recreates
	 * fragments through the no-argument constructor, which would lose a field-only value.
	 */
	public ForumReleaseFragment(Class<?> cls){
		this.cls = cls;
		Bundle args = new Bundle();
		args.putSerializable("cls", cls);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Reads the class from the arguments rather than trusting the field. This needs arguments
		// set by the one-argument constructor; with none, getArguments() returns null.
		cls = (Class<?>) getArguments().getSerializable("cls");
		rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
		mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.mine_record_theme_list);
		initPullToFreshView();
		getAddressFromWeb();
		return rootView;
	}
	
	private void initPullToFreshView(){
	 	mListView = mPullRefreshListView.getRefreshableView();
	 	// Keys map by position onto row views: image to forum_image, title to title, content to
	 	// status, time to time, zan to count.
	 	mAdapter = new SimpleAdapter(getActivity(), forumItems, R.layout.cells_forum, new String[]{"image", "title", "content", "time", "zan"},
	 			new int[]{R.id.forum_image, R.id.title, R.id.status, R.id.time, R.id.count});
	 	mListView.setAdapter(mAdapter);
	 	mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
	 	mListView.setOnItemClickListener(mItemClickListener);
	 	// Puts the list into its refreshing state; the response handlers end it with
	 	// onRefreshComplete.
	 	mPullRefreshListView.setRefreshing();
	}
	
	/*
	 * 收到响应后向列表添加帖子条目并结束刷新
	 */
	private ResponseHandlerInterface getResponseHandler()
	{
		ResponseHandlerInterface rsp = new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		    {
				// A JSON object reply adds exactly one row of fixed values; the response body is
				// not read.
				HashMap<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("image", R.drawable.forum_01);
				listItem.put("title", "幸福年夜饭，晒出你的幸福");
				listItem.put("content", "进行中");
				listItem.put("time", "2015.1.25");
				listItem.put("zan", "6");
				forumItems.add(listItem);
				mAdapter.notifyDataSetChanged();
				// The isRefreshing guard calls onRefreshComplete only while a refresh is shown.
				if(mPullRefreshListView.isRefreshing()){
					mPullRefreshListView.onRefreshComplete();
				}
		    }

		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
		    	// Adds one row per array element. getJSONObject only checks that the element is an
		    	// object; a non-object element throws JSONException, is logged, and adds no row.
		    	for (int i = 0; i < timeline.length(); i++) {
					try {
						timeline.getJSONObject(i);
						HashMap<String, Object> listItem = new HashMap<String, Object>();
						listItem.put("image", R.drawable.forum_01);
						listItem.put("title", "幸福年夜饭，晒出你的幸福");
						listItem.put("content", "进行中");
						listItem.put("time", "2015.1.25");
						listItem.put("zan", "6");
						forumItems.add(listItem);
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs after every element, so the adapter is notified and the refresh
						// ends as early as the first element. An empty array adds nothing and
						// leaves ending the refresh to onFinish.
						mAdapter.notifyDataSetChanged();
						if(mPullRefreshListView.isRefreshing()){
							mPullRefreshListView.onRefreshComplete();
						}
					}
				}
		    }

			// Called after success or failure, so the refresh state is also cleared when the
			// request fails.
			@Override
			public void onFinish() {
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		};
		return rsp;
	}
	
	/*
	 * 查询当前街道的地理位置，以获取该街道的地图经纬度坐标
	 */
	private void getAddressFromWeb(){
		String url = "http://api.map.baidu.com/geocoder?address=%E6%B9%96%E5%8D%97%E5%95%86%E4%BC%9A%E5%A4%A7%E5%8E%A6&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E9%95%BF%E6%B2%99";
		// The reply goes through getResponseHandler, which adds rows to forumItems.
		httpclientWrapper.getInstance().get(getActivity(), url, null, null, getResponseHandler());
	}

    PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getAddressFromWeb();
		}
    };
    
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
			// The return value is not used; every row opens the same class held in cls.
			parent.getAdapter().getItem(position);
			Intent intent = new Intent(getActivity(), cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intent);
		}
	};
}
