/*
 * Shows a pull-to-refresh list of delivery entries fetched by a signed POST, keeping only entries
 * whose kstatus is 2, 5 or 6. onCreate builds the list and title, and building the list sends the
 * first request. The response handler passes the JSON to success, which rebuilds mDatas and
 * notifies DataAdapter, which reads mDatas directly for its count and rows. Tapping a kstatus 2
 * row opens ExpressDetailActivity for a result, and an OK result reloads the list; tapping any
 * other row toggles an inline detail panel.
 */
package com.jalvotia.mobile.shequhui.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDeliveryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to trigger a
	 * reload.
	 */
	private final int DETAIL_CODE =1;
	
	private Context context;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	/**
	 * Starts empty so the adapter reports zero rows until the first successful response, and is
	 * replaced wholesale on each load.
	 */
	private JSONArray mDatas = new JSONArray();
	private DataAdapter mAdapter;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_delivery);
		context = this;
		initView();
	}
	
	@Override
	public void onResume() {
	    super.onResume();    
	    MobclickAgent.onResume(this);          //友盟统计分析
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}


	/**
	 * method:initView:初始化界面
	 */
	private void initView() {
		// The list is set up first, and that step also sends the initial request.
		initGridView();
		initTitle();
	}

	/**
	 * method:initTitle:初始化头部
	 */
	private void initTitle() {
		View view = findViewById(R.id.licai_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) view.findViewById(R.id.title_name);
		titleView.setText(R.string.tab_home_delivery);
	}

	/**
	 * method:initGridView:初始化快递列表
	 */
	private void initGridView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.express_delivery_list);
		// Positions this ListView reports to its click listener include the refresh header, while
		// adapter positions do not, hence the offset in onItemClick.
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		// Besides this call, the list is reloaded only after the detail screen returns RESULT_OK.
		getExpressList();
	}
	
	/**
	 * 获取快递列表
	 */
	private void getExpressList(){
		UserInfo ui =UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("cid",ui.cid);
		// The signature is the MD5 of cid and skey concatenated with no separator.
		params.add("sign", MD5Util.string2MD5(ui.cid+ui.skey));
		// The reply arrives asynchronously in mJsonResponseHandler, which hands a parsed object to
		// success.
		httpclientWrapper.getInstance().post("http://www.community-service.example/index.php/AppInterface/Fuwu/klist", params, mJsonResponseHandler);
	}
	
	private void success(JSONObject obj){
		try {
			int status = obj.getInt("status");
			// Any other status leaves the current list and adapter untouched, with no message
			// shown.
			if(status == 1){
				// A new array keeps a reload from appending duplicates; for entries with kstatus
				// 1, 2, 5 and 7, two rows remain.
				mDatas=new JSONArray();
				JSONArray data =  obj.getJSONArray("data");
				for(int i=0;i<data.length();i++){
					JSONObject item = data.getJSONObject(i);
					// An entry without an integer kstatus throws here, which skips the notify call
					// below.
					int kstatus =  item.getInt("kstatus");
					if(kstatus ==  2 || kstatus ==  5 || kstatus ==  6){
						mDatas.put(item);
					}
				}
				
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从修改详细信息返回
		if (resultCode == RESULT_OK && requestCode == DETAIL_CODE) {
			getExpressList();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this , ExpressDetailActivity.class);
		try{
		// 列表带下拉刷新头部，位置需减一
		JSONObject obj =  (JSONObject) mDatas.get(position-1);
		String kstatus = obj.getString("kstatus");
		if(Integer.parseInt(kstatus) ==  2){
			String kid = obj.getString("kid");
			intent.putExtra("kid", kid);
			startActivityForResult(intent , DETAIL_CODE);
		}else{
			// After filtering, this branch only sees kstatus 5 or 6; the panel text is refreshed
			// only when it is opened.
			View detail = view.findViewById(R.id.express_item_detail);
			if(detail.getVisibility()==View.GONE){
				detail.setVisibility(View.VISIBLE);
				TextView tv = (TextView) detail.findViewById(R.id.express_item_detail_content);
				tv.setText(getDetailConent(obj));
			}else{
				detail.setVisibility(View.GONE);
			}
		 }
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Maps kstatus to an entry of express_title_array: 2 formats entry 0 with cangdian, 5 and 6
	 * use entries 1 and 2, and anything else gives an empty title. Because cangdian is read first,
	 * a missing cangdian also yields an empty title.
	 */
	private String getTitleString(JSONObject item){
		String title="";
		try {
			int kstatus = Integer.parseInt(item.getString("kstatus"));
			String[] content = getResources().getStringArray(R.array.express_title_array);
			String candian = item.getString("cangdian");
			switch(kstatus){
				case 2:
					title =String.format(content[0], candian);
					break;
				case 5:
					title = content[1];
					break;
				case 6:
					title = content[2];
					break;
				default:
					break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return title;
	}
	
	/**
	 * For kstatus 5 the text is content_1 formatted with gongsi plus danhao, followed by cangdian
	 * and content_1_1; for 6 it is content_2 formatted with the same value. A missing field makes
	 * the result empty.
	 */
	private String getDetailConent(JSONObject item){
		String title="";
		try {
			int kstatus = Integer.parseInt(item.getString("kstatus"));
			String content = this.getString(R.string.express_detail_content_1);
			String candian = item.getString("cangdian");
			
			String kd = item.getString("gongsi") + item.getString("danhao");
			switch(kstatus){
				case 5:
					title =String.format(content, kd);
					title = title + candian;
					title = title + this.getString(R.string.express_detail_content_1_1);
					break;
				case 6:
					content = this.getString(R.string.express_detail_content_2);
					title = String.format(content,kd);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return title;
	}

	/**
	 * @ClassName: DataAdapter
	 * @Description: 数据适配器；
	 */
	class DataAdapter extends BaseAdapter {
		/**
		 * Needs context to be set already; onCreate assigns it before initGridView constructs the
		 * adapter.
		 */
		LayoutInflater inflater = LayoutInflater.from(context);

		public DataAdapter() {

		}

		@Override
		public int getCount() {
			return mDatas.length();
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			try  {
				// An out-of-range position throws, which leaves o null, and getView then skips
				// filling the row.
				o=mDatas.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpressViewHolder holder; 
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.express_delivery_item, parent, false);
				holder = new ExpressViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.express_item_title);
				holder.time = (TextView) convertView.findViewById(R.id.express_item_time);
				// Holds the detail panel text, which getView sets to beizhu and onItemClick
				// overwrites when the panel opens.
				holder.detail = (TextView) convertView.findViewById(R.id.express_item_detail_content);
				convertView.setTag(holder);
			} else {
				holder = (ExpressViewHolder) convertView.getTag();
			}
			JSONObject obj = (JSONObject) this.getItem(position);
			if(obj !=null ){
				try {
					String title = getTitleString(obj);
					holder.title.setText(title);
					holder.time.setText(obj.getString("shijian"));
					holder.detail.setText(obj.getString("beizhu"));
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
			return convertView;
		}

		final class ExpressViewHolder {
			TextView title;
			TextView time;
			TextView detail;
		}

	}

	private JsonHttpResponseHandler mJsonResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			success(response);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
			// A failure with a plain text body shows that body as a toast.
			UtilTools.showToast(getApplicationContext(), responseString);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
			// A failure with a JSON body shows the exception message instead of the body.
			UtilTools.showToast(getApplicationContext(),throwable.getMessage());
		}
	};
}
