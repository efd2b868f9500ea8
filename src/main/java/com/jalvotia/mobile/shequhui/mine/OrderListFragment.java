/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets each row delete, cancel or
 * confirm receipt of an order. The order list comes from a signed POST whose response handler
 * parses the JSON, swaps in a new list and adapter, and dismisses the loading dialog. Order
 * actions come back from the adapter through the listener methods, go to one shared endpoint, and
 * on success only redraw the list. The handlers use the list views that initView assigns, so they
 * depend on the response arriving after onCreateView returns. orderDataItems, adapter and
 * loadingProgress are shared by all these paths.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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

@SuppressLint("ValidFragment")
public class OrderListFragment extends Fragment implements View.OnClickListener,OrdersArrayAdapter.getOrderDataListener{

	private View view;

	private TextView tv_goShop;
	private TextView tv_cart_buy_Ordel;
	private FragmentActivity mContext;

	private OrdersArrayAdapter adapter;
	/**
	 * Replaced by a new list on each successful fetch rather than changed in place; the item click
	 * handler reads orders from it by index.
	 */
	private List<OrderEntity> orderDataItems;
	private PullToRefreshListView mPullRefreshListView;
	private ListView allOrderList;
	/**
	 * Shown at creation and before each order action; each network callback dismisses it, as does
	 * onDestroy.
	 */
	private LoadingProgress loadingProgress ;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mContext = getActivity();
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_all_list, null);
		loadingProgress = new LoadingProgress(mContext);
		// The fetch starts before the views are found; its handler only runs later, once the
		// response returns.
		loadingProgress.show();
		getOrdersDataFromWeb();
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the class's simple name and pairs with the onPageEnd call in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		if(loadingProgress!=null){
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView(View view) {

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.allOrderList);
		// The adapter and the item click listener go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		allOrderList = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		allOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent intent = new Intent(getActivity(), MyOrderBabyActivity.class);

				ArrayList<OrderGoodsEntity> orderGoodsEntity = new ArrayList<OrderGoodsEntity>();
				// Positions are offset by one to skip the list's header row, so tapping the first
				// order gives position 1 and reads index 0.
				orderGoodsEntity.addAll(orderDataItems.get(position-1).getChild());

				// The goods are copied into an ArrayList so the whole list can travel in the
				// intent as one serializable extra.
				intent.putExtra("ordergoods", orderGoodsEntity);
				intent.putExtra("price", orderDataItems.get(position-1).getPrice());
				intent.putExtra("sh_dizhi", orderDataItems.get(position-1).getSh_dizhi());
				intent.putExtra("sh_lianxiren", orderDataItems.get(position-1).getSh_lianxiren());
				intent.putExtra("sh_phone", orderDataItems.get(position-1).getSh_phone());
				intent.putExtra("djq_price", orderDataItems.get(position-1).getDjq_price());
				intent.putExtra("jifen_price", orderDataItems.get(position-1).getJifen_prece());
				intent.putExtra("order_price", orderDataItems.get(position-1).getOrder_price());
				intent.putExtra("fee", orderDataItems.get(position-1).getFee());
				intent.putExtra("mark", orderDataItems.get(position-1).getMark());
				startActivity(intent);
			}
		});
	}

	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The task is given the pull direction so that, once it finishes, it can decide
			// whether to reload.
			new GetDataTask(refreshView.getCurrentMode()).execute();
		}
	};

	/**
	 * 异步
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OrderEntity>> {
		PullToRefreshBase.Mode pullState;

		public GetDataTask(PullToRefreshBase.Mode pullType) {
			pullState = pullType;
		}

		@Override
		protected List<OrderEntity> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// The result is the current list unchanged; onPostExecute does not use it.
			return orderDataItems;
		}

		@Override
		protected void onPostExecute(List<OrderEntity> result) {
			// Only a pull from the top fetches from the server again, and that request's handler
			// ends the refresh animation.
			if (pullState == PullToRefreshBase.Mode.PULL_FROM_START) {
				getOrdersDataFromWeb();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 删除、取消订单或确认收货
	 */
	private void delOrdersDataFromWeb(String oid,String status)
	{
		// The token is always sent. "delete" adds cid and a signature, "cancel" adds status 5, and
		// "conform" adds the signature plus have_shouhuo 1. Any other status sends only the token
		// and oid.
		RequestParams params=new RequestParams();
		params.add("token", Url.token);
		if("delete".equals(status)){
			String cid = UserInfo.shareUserInfo().cid;
			String skey = UserInfo.shareUserInfo().skey;
			params.add("cid", cid);
			// The signature is the MD5 of cid followed directly by skey, the same as the one the
			// list request uses.
			params.add("sign", MD5Util.string2MD5(cid+skey));
		}else if("cancel".equals(status)){
			params.add("status", "5");
		}else if("conform".equals(status)){
			String cid = UserInfo.shareUserInfo().cid;
			String skey = UserInfo.shareUserInfo().skey;
			params.add("cid", cid);
			params.add("sign", MD5Util.string2MD5(cid+skey));
			params.add("have_shouhuo", "1");
		}
		params.add("oid", oid);
		// All three actions use this one endpoint; only the parameters differ.
		httpclientWrapper.getInstance().post(mContext, "http://www.api-host.example/index.php/AppInterface/OrderInterface/orderDelInterface", params, getDelResponseHandler());
	}
	


	/**
	 * 获取用户的订单列表
	 */
	private void getOrdersDataFromWeb()
	{
		RequestParams params=new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		// The signature is the MD5 of cid directly followed by skey, e.g. cid "12" and skey "ab"
		// sign "12ab".
		params.add("sign", MD5Util.string2MD5(cid+skey));
		params.add("status", "0");
		params.add("token", Url.token);
		httpclientWrapper.getInstance().post(mContext, "http://www.api-host.example/index.php/AppInterface/OrderInterface/indexInterface", params, getResponseHandler());
	}

	public  ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String jsonStr = new String(responseBody);
					List<OrderEntity> orderLists = new ArrayList<OrderEntity>();
					// A status that is not numeric makes parseInt throw, so the catch shows the
					// network message.
					OrdersAllData orderAllList = JSON.parseObject(jsonStr, OrdersAllData.class);
					PullToRefreshBase.Mode mode = mPullRefreshListView.getCurrentMode();
					if (Integer.parseInt(orderAllList.getStatus()) == 1) {
						orderLists = orderAllList.getData().getList();
						
						// During a pull from the top the list and adapter are replaced; on the
						// first load, with no refresh running, they are always replaced.
						if (mPullRefreshListView.isRefreshing()) {
							if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
								orderDataItems = orderLists;
								adapter = new OrdersArrayAdapter(mContext, orderDataItems, R.layout.cells_orders,"OrderListFragment");
								adapter.setOnClick(OrderListFragment.this);
								allOrderList.setAdapter(adapter);
							}
						} 
						else {
							orderDataItems = orderLists;
							adapter = new OrdersArrayAdapter(getActivity(), orderDataItems,R.layout.cells_orders,"OrderListFragment");
							adapter.setOnClick(OrderListFragment.this);
							allOrderList.setAdapter(adapter);
							// A new adapter has just been set, so this extra notify only redraws
							// what it already holds.
							adapter.notifyDataSetChanged();
						}
					} else {
						// 暂无订单或失败：清空列表，并提示服务器的 msg
						orderDataItems = new ArrayList<OrderEntity>();
						adapter = new OrdersArrayAdapter(mContext, orderDataItems, R.layout.cells_orders,"OrderListFragment");
						adapter.setOnClick(OrderListFragment.this);
						allOrderList.setAdapter(adapter);
						// The message is read from the raw JSON again rather than from the parsed
						// OrdersAllData object.
						Toast.makeText(mContext, JSON.parseObject(jsonStr).getString("msg"), Toast.LENGTH_SHORT).show();
					}
				
				} catch (Exception e) {
					// On any error while parsing or binding, the earlier list and adapter are
					// kept.
					e.printStackTrace();
					
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// These run after every success path, including errors caught above, so the dialog
				// and the refresh animation always end.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}
	
	/**
	 * 刷新列表
	 */
	public  ResponseHandlerInterface getDelResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String jsonStr = new String(responseBody);
					ResponseData response =  JSON.parseObject(jsonStr, ResponseData.class);
					
					if (Integer.parseInt(response.getStatus()) == 1) {
						// The order list is not fetched again; the adapter is only told to redraw
						// the data it holds.
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "订单操作成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Runs whatever the status is, so the dialog shown by the action methods is always
				// closed.
				loadingProgress.dismiss();
			}
		};
	}
	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	@Override
	public void delOrderItem(String oid,String status) {
		// Each of the three actions shows the dialog first; the status string the adapter passes
		// decides which parameters are sent.
		loadingProgress.show();
		delOrdersDataFromWeb(oid, status);
	}

	@Override
	public void cancelOrderItem(String oid, String status) {
		loadingProgress.show();
		delOrdersDataFromWeb(oid, status);
	}

	@Override
	public void conformOrderItem(String oid, String status) {
		loadingProgress.show();
		delOrdersDataFromWeb(oid, status);
	}

	
}
