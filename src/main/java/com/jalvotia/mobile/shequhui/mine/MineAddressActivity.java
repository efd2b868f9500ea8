/*
 * Lists the user's delivery addresses in a swipe list whose row buttons report back to this
 * activity. onCreate builds the list around mDatas, then requests the address list from the
 * server. Each JSON object in the reply is appended to mDatas and the adapter is refreshed.
 * DataAdapter holds the same mDatas instance, so adds and removes here appear after
 * notifyDataSetChanged. Row buttons call onSetDefaultAddress or onDeleteAddress with the row's
 * current position, through the OnSwipeViewClickListener interface this activity implements.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.OnSwipeViewClickListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收货地址列表界面
 */
public class MineAddressActivity extends FragmentActivity implements OnSwipeViewClickListener {
	
	private SwipeListView mSwipeListView;
	private DataAdapter mAdapter;
	/**
	 * Shared by reference with DataAdapter. As with any Android adapter, change it only on the
	 * main thread and follow each change with notifyDataSetChanged.
	 */
	private List<JSONObject> mDatas = new ArrayList<JSONObject>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_address);
		// The adapter must exist before the request goes out, because the response handler calls
		// mAdapter.notifyDataSetChanged().
		initView("");
		getAddressFromWeb();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	private void initView(String str) {

		View includeLayout = findViewById(R.id.mine_address_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);

			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}

			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_address));
			}
		}
		
		mSwipeListView = (SwipeListView) findViewById(R.id.mine_address_list);
		mAdapter = new DataAdapter(this, mDatas, this);
		mSwipeListView.setAdapter(mAdapter);
		// An empty subclass is set, so the swipe list keeps its default callbacks.
		mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {});
	}
	
	private ResponseHandlerInterface getResponseHandler()
	{
		ResponseHandlerInterface rsp = new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		    {
		    	// A single-object reply is stored as one row.
		    	mDatas.add(response);
				mAdapter.notifyDataSetChanged();
		    }
			
			 @Override
			    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
			    	// Appends each element that is a JSON object. Others throw JSONException, are
			    	// logged and skipped. The finally block notifies the adapter once per element
			    	// either way.
			    	for (int i = 0; i < timeline.length(); i++) {
						try {
							mDatas.add(timeline.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							mAdapter.notifyDataSetChanged();
						}
					}
			    }
		};
		return rsp;
	}
	
	
	private void getAddressFromWeb(){
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().get("http://www.sqhzg.cn/index.php/AppInterface/UserAddress/getAddressList", params, getResponseHandler());
	}
	
	@Override
	public void onSetDefaultAddress(int position) {
		// Shows a toast with the position and nothing else; the list is unchanged.
		Toast.makeText(this, "default btn click ,position = "+position, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onDeleteAddress(int position){
		Toast.makeText(this, "delete btn click ,position = "+position, Toast.LENGTH_LONG).show();
		// Removes by the position the holder recorded at its last bind; for example, delete on the
		// third row removes index 2. closeOpenedItems then closes any swiped-open row.
		mDatas.remove(position);
		mAdapter.notifyDataSetChanged();
		mSwipeListView.closeOpenedItems();
	}
	
	/**
	 * Count and items come straight from the shared list, and item ids are simply positions.
	 */
	class DataAdapter extends BaseAdapter{
		
		private Context context;
		private List<JSONObject> datas;
		private OnSwipeViewClickListener mCallback;
		
		DataAdapter(Context context, List<JSONObject> datas, OnSwipeViewClickListener l){
			this.context = context;
			this.datas = datas;
			mCallback = l;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int positon) {
			return datas.get(positon);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			
			FrontViewHolder holder;
			View view = convertView;
			// A new row view gets one holder and one click listener bound to that holder. Recycled
			// views reuse both, which is why the position is written on every bind below.
			if (convertView == null) {
				view =  LayoutInflater.from(context).inflate(R.layout.mine_address_item, root, false);
				holder =  new FrontViewHolder();
				holder.phone = (TextView)view.findViewById(R.id.mine_address_item_phone);
				holder.detail = (TextView)view.findViewById(R.id.mine_address_item_detail);
				View delBtn = view.findViewById(R.id.mine_address_item_delete);
				View addBtn = view.findViewById(R.id.mine_address_item_default);
				BackViewClickListener listener = new BackViewClickListener(holder);
				delBtn.setOnClickListener(listener);
				addBtn.setOnClickListener(listener);
				view.setTag(holder);
			}
			else {
				holder = (FrontViewHolder) view.getTag();
			}
			// Updating the position keeps a recycled row's buttons reporting the row now shown,
			// not the one the view was first created for.
			holder.position = position;
			// Row text is set from fixed strings; the JSONObject at this position is not read.
			holder.phone.setText("收货人： 王五");
			holder.detail.setText("收货地址 ：");
			return view;
		}
		
		/**
		 * One instance serves both row buttons, and the clicked view's id picks the action.
		 */
		private class BackViewClickListener implements View.OnClickListener {
			private FrontViewHolder holder;
			
			public BackViewClickListener(FrontViewHolder position) {
				this.holder = position;
			}

			@Override
			public void onClick(View v) {
				// Any click other than the default button is handled as delete.
				if(v.getId() == R.id.mine_address_item_default){
					if(null != mCallback){
						mCallback.onSetDefaultAddress(holder.position);
					}
				}else{
					if(null != mCallback){
						mCallback.onDeleteAddress(holder.position);
					}
				}
			}
		}
		
	}
	
	final class FrontViewHolder {
		TextView phone;
		TextView detail;
		int position;
	}

	
	
}
