/*
 * Lists the current user's orders, fetched with status 1, and lets the user open an order or
 * delete, cancel or confirm it. onCreateView shows a loading dialog, posts the list request and
 * wires up the pull-to-refresh list. getResponseHandler later replaces orderDataItems and installs
 * a fresh OrdersArrayAdapter. A pull from the top runs GetDataTask, which waits a second and then
 * repeats the same request. Row actions come back from the adapter through the
 * getOrderDataListener methods, and all of them go through delOrdersDataFromWeb and its own
 * response handler.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.OrdersArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.OrderEntity;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.OrdersAllData;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NotPayOrderFragment extends Fragment implements View.OnClickListener,OrdersArrayAdapter.getOrderDataListener {
	private Context mContext;
	private View view;
    private PullToRefreshListView mPullRefreshListView;
    private ListView allOrderList;
    private OrdersArrayAdapter adapter;
	/**
	 * Backs both the adapter and the item-click lookup. Each successful load swaps in a new list
	 * object rather than editing this one, and the field stays null until the first response
	 * arrives.
	 */
	private List<OrderEntity> orderDataItems;
	/**
	 * Shown when the view is created, then dismissed by every response callback and by the
	 * no-token branch of delOrdersDataFromWeb.
	 */
	private LoadingProgress loadingProgress;
	
	private LinearLayout noOrders;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		mContext=getActivity();
		view=LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_notpay_list, null);
		
		//初始化对话框并显示
		loadingProgress =new LoadingProgress(mContext);
		// The request is sent before initView runs. The response handler reads
		// mPullRefreshListView and allOrderList, which initView assigns before this method returns
		// and before the asynchronous callback can run.
		loadingProgress.show();
		//初始化请求数据
		getOrdersDataFromWeb();
		//初始化view
		initView(view);
	
		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
		// The page key is the class's simple name, so onPageStart here and onPageEnd in onPause
		// must stay paired under that same key.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onDestroy() {
		// Dismisses the dialog when a request is still outstanding, so it does not outlive the
		// fragment's window.
		if(loadingProgress != null){
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	private void initView(View view){
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.allOrderList);
		// Clicks and adapters go to the inner ListView, while refresh events come from the
		// pull-to-refresh wrapper around it.
		allOrderList = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		allOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//订单未支付
				Intent intent=new Intent(getActivity(), MyOrderBabyActivity.class);
				ArrayList<OrderGoodsEntity> orderGoodsEntity=new ArrayList<OrderGoodsEntity>();
				// The position counts the header row that the pull-to-refresh list keeps above the
				// data, hence arg2-1: tapping the first order gives position 1 and reads index 0.
				// The goods are copied into an ArrayList so they can be passed as a Serializable
				// extra.
				orderGoodsEntity.addAll(orderDataItems.get(arg2-1).getChild());
				intent.putExtra("ordergoods", orderGoodsEntity);
				intent.putExtra("price", orderDataItems.get(arg2-1).getPrice());
				intent.putExtra("sh_dizhi",orderDataItems.get(arg2-1).getSh_dizhi());
				intent.putExtra("sh_lianxiren",orderDataItems.get(arg2-1).getSh_lianxiren());
				intent.putExtra("sh_phone",orderDataItems.get(arg2-1).getSh_phone());
				intent.putExtra("djq_price",orderDataItems.get(arg2-1).getDjq_price());
				intent.putExtra("jifen_price",orderDataItems.get(arg2-1).getJifen_prece());
				intent.putExtra("order_price",orderDataItems.get(arg2-1).getOrder_price());
				intent.putExtra("fee",orderDataItems.get(arg2-1).getFee());
				intent.putExtra("mark",orderDataItems.get(arg2-1).getMark());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 刷新组件
	 * Mode.BOTH 上下拉刷新
	 * Mode.PULL_FROM_START 下拉刷新
	 * Mode.PULL_FROM_END 上拉加载更多
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The pull mode is captured now because onPostExecute uses it to decide whether to
			// reload.
			new GetDataTask(refreshView.getCurrentMode()).execute();
		}
	};
	
	/**
	 * 下拉刷新，获取数据
	 *
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OrderEntity>>
	{
		PullToRefreshBase.Mode pullState;
		public GetDataTask(PullToRefreshBase.Mode pullType)
		{
			pullState=pullType;
		}
		@Override
		protected List<OrderEntity>doInBackground(Void...params) {
			//停留1秒
			try {
				// The pause only keeps the refresh indicator visible. The returned list is the
				// current data and is only handed to the superclass in onPostExecute.
				Thread.sleep(1000);
			}catch (InterruptedException e) {
			}
			return orderDataItems;
		}
		@Override
		protected void onPostExecute(List<OrderEntity>result)
		{
			// Only a pull from the start reloads; a pull from the end does nothing further here.
			if(pullState==PullToRefreshBase.Mode.PULL_FROM_START)
			{
				getOrdersDataFromWeb();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 根据网络返回的JSON数据初始化adapter
	 */
	private void getOrdersDataFromWeb() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		// The signature is the MD5 of cid concatenated with skey, and status is fixed at 1 for
		// this list.
		params.add("sign", MD5Util.string2MD5(cid + skey));
		params.add("status", "1");
		params.add("token", Url.token);
		httpclientWrapper.getInstance().post(
				mContext,
				"http://www.shop.example/index.php/AppInterface/OrderInterface/indexInterface",
				params,
				getResponseHandler());
		
	}

	public ResponseHandlerInterface getResponseHandler()
	{
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					loadingProgress.dismiss();
					mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try{
					String jsonStr=new String(arg2);
					int index = jsonStr.indexOf("status");
					// Reads the single character eight places past the start of the key, which
					// matches a bare one-digit value. For {"status":0,...}, indexOf gives 2 and
					// substring(10,11) yields "0". Any exception from this or the parse below ends
					// in the catch.
					String status = jsonStr.trim().substring(index+8,index+9);
					if(status.equals("0")){
						System.out.println("订单为空");
						// When status is 0 the code logs that there are no orders and installs an
						// empty list and a new adapter, so any old rows disappear.
						orderDataItems=new ArrayList<OrderEntity>();
						adapter = new OrdersArrayAdapter(getActivity(), orderDataItems, R.layout.cells_orders,"NotPayOrderFragment");
						adapter.setOnClick(NotPayOrderFragment.this);
						allOrderList.setAdapter(adapter);
					}else{
						List<OrderEntity> orderItems = new ArrayList<OrderEntity>();
						// Any other quick status leads to a full parse, and only a parsed status
						// of 1 changes the list.
						OrdersAllData orderAllList = JSON.parseObject(jsonStr, OrdersAllData.class);
						PullToRefreshBase.Mode mode = mPullRefreshListView.getCurrentMode();
							if(Integer.parseInt(orderAllList.getStatus()) == 1){
								//返回订单列表
								orderItems  =orderAllList.getData().getList();
								// While a refresh is in progress, only a pull from the start
								// replaces the data, and a pull from the end keeps the current
								// rows. With no refresh running this is the load started in
								// onCreateView, which always replaces them.
								if(mPullRefreshListView.isRefreshing()){
									if(mode==PullToRefreshBase.Mode.PULL_FROM_START){
										//下拉刷新
										orderDataItems=orderItems;
										adapter = new OrdersArrayAdapter(getActivity(), orderDataItems, R.layout.cells_orders,"NotPayOrderFragment");
										adapter.setOnClick(NotPayOrderFragment.this);
										allOrderList.setAdapter(adapter);
									}
								}else{
									orderDataItems=orderItems;
									adapter = new OrdersArrayAdapter(getActivity(), orderDataItems, R.layout.cells_orders,"NotPayOrderFragment");
									adapter.setOnClick(NotPayOrderFragment.this);
									allOrderList.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Runs after every success outcome, including caught errors, so the dialog and the
				// pull indicator are cleared either way.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}
	
	
	/**
	 * 删除订单、取消订单、确认收货
	 * @param oid
	 * @param msg
	 */
	private void delOrdersDataFromWeb(String oid,String msg){
		RequestParams params = new RequestParams();
		// Without a token nothing is sent, and the dialog is dismissed at once.
		if(!"".equals(Url.token)){
			params.add("token", Url.token);
			//删除
			if("delete".equals(msg)){
				String cid = UserInfo.shareUserInfo().cid;
				String skey = UserInfo.shareUserInfo().skey;
				params.add("cid", cid);
				params.add("sign", MD5Util.string2MD5(cid + skey));
			}else if("cancel".equals(msg)){
				//取消订单
				params.add("status", "5");
			}else if("conform".equals(msg)){
				//确认收货
				params.add("have_shouhuo", "1");
			}
			params.add("oid", oid);
			httpclientWrapper.getInstance().post(
					mContext,
					"http://www.shop.example/index.php/AppInterface/OrderInterface/orderDelInterface",
					params,
					getDelResponseHandler());
		}else{
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		}
	}
	/**
	 * 处理删除订单，取消订单，确认收货
	 * @return
	 */
	public ResponseHandlerInterface getDelResponseHandler()
	{
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					loadingProgress.dismiss();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try{
					String jsonStr=new String(arg2);
					ResponseData rd=JSON.parseObject(jsonStr, ResponseData.class);
					if(Integer.parseInt(rd.getStatus()) == 1){
						// Only redraws the adapter with the current orderDataItems; the list is
						// not fetched again here.
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "订单操作成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, rd.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void delOrderItem(String position,String popStr) {
		// The first argument is sent as the order id oid, whatever the parameter is called.
		delOrdersDataFromWeb(position,popStr);
	}

	@Override
	public void cancelOrderItem(String oid,String popStr) {
		//执行取消订单操作
		delOrdersDataFromWeb(oid,popStr);
	}

	@Override
	public void conformOrderItem(String position,String popStr) {
		delOrdersDataFromWeb(position,popStr);
	}

}
