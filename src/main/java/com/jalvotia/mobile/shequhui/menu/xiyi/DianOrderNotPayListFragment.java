/*
 * Shows the user's laundry orders whose pay_status is "1", fetched once when the view is created,
 * and opens one of four order screens when a row is tapped. The request is the same signed post as
 * the full order list. On a status-1 reply, the handler empties orderDataItems, copies the
 * matching orders into it, and then initView binds the adapter to that same list. Taps index into
 * orderDataItems, so row positions follow the filtered list, not the server's.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.ServiceArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderAllData;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderDetail;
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

public class DianOrderNotPayListFragment extends Fragment implements View.OnClickListener{

	private View view;
	private Context mContext;
	private LoadingProgress loadingProgress;
	
	private ListView xiyiOrderList;
	private ServiceArrayAdapter adapter;
	/**
	 * Filled in place rather than replaced, so the same list object lasts for the fragment's whole
	 * life.
	 */
	private List<XiYiOrderDetail> orderDataItems = new ArrayList<XiYiOrderDetail>();//订单数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dian_orders_history, null);
		mContext = getActivity();
		loadingProgress = new LoadingProgress(mContext);
		
		// Closed by whichever path getOrdersDataFromWeb or its response handler ends on.
		loadingProgress.show();
		getOrdersDataFromWeb();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page names come from getSimpleName, so analytics report this fragment separately from
		// the full order list.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this.getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this.getActivity());
	}
	
	@Override
	public void onDestroy() {
		// Null if onCreateView never ran, for example when the fragment is destroyed before its
		// view is made.
		if(loadingProgress!=null){
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}
	
    //初始化界面
	private void initView(View view){
		xiyiOrderList = (ListView) view.findViewById(R.id.servicesList);
		xiyiOrderList.setOnItemClickListener(onItemClickListener);
		
		// Created only after filtering, so the first drawing shows just the kept orders.
		adapter = new ServiceArrayAdapter(orderDataItems, getActivity(), R.layout.cells_xiyi_service);
		xiyiOrderList.setAdapter(adapter);
	}	
	
	/**
	 * 订单列表item点击事件监听器
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startOrderViewActivity(position);//启动订单信息界面
		}
		
		/**
		 * 根据订单状态启动对应的订单信息界面
		 */
		private void startOrderViewActivity(int position){
			XiYiOrderDetail xiYiOrderDetail = orderDataItems.get(position);
			// The first matching branch wins. This list holds only pay_status "1" orders, so
			// status "11" rows here always take this first branch, and the last branch's "11"/"2"
			// case cannot arise. Status "5" opens the pay screen when is_detail is "0" and the
			// clothes screen when it is "1". Any other combination opens nothing.
			if("1".equals(xiYiOrderDetail.getStatus())
					||"2".equals(xiYiOrderDetail.getStatus())
					||("11".equals(xiYiOrderDetail.getStatus()) && "1".equals(xiYiOrderDetail.getPay_status()))
					){//显示订单详情页面
				gotoSubActivity(DianOrderDetailActivity.class, position);
			}else if("3".equals(xiYiOrderDetail.getStatus())
					||"4".equals(xiYiOrderDetail.getStatus())
					||"12".equals(xiYiOrderDetail.getStatus())
					||("5".equals(xiYiOrderDetail.getStatus()) && "0".equals(xiYiOrderDetail.getIs_detail()))
					){//显示付款详情页面
				gotoSubActivity(DianOrderPayDetailActivity.class, position);
			}else if(("5".equals(xiYiOrderDetail.getStatus()) && "1".equals(xiYiOrderDetail.getIs_detail()))
					||"6".equals(xiYiOrderDetail.getStatus())
					||"7".equals(xiYiOrderDetail.getStatus())
					){//显示衣物详情页面
				gotoSubActivity(DianOrderClothesDetailActivity.class, position);
			}else if("8".equals(xiYiOrderDetail.getStatus())
					||"9".equals(xiYiOrderDetail.getStatus())
					||"10".equals(xiYiOrderDetail.getStatus())
					||("11".equals(xiYiOrderDetail.getStatus()) && "2".equals(xiYiOrderDetail.getPay_status()))
					){//显示快递信息页面
				gotoSubActivity(DianOrderKuaidiActivity.class, position);
			}
		}
		
		/**
		 * 跳转到订单详细信息页面
		 */
		private void gotoSubActivity(Class<?> cls,int position){
			// Dismissed right after startActivity returns, which does not wait for the new screen.
			loadingProgress.show();
			Intent mIntent = new Intent(mContext , cls);
			// Looked up again by position, which gives the same element that
			// startOrderViewActivity tested.
			mIntent.putExtra("orderDetail", orderDataItems.get(position));
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);// 启动
			loadingProgress.dismiss();
		}
	};
	
	
	
	/**
	 * 从服务器获取订单
	 */
	private void getOrdersDataFromWeb(){
		RequestParams params = new RequestParams();
		UserInfo userInfo = UserInfo.shareUserInfo();
		String cidString = userInfo.cid;
		String skeyString = userInfo.skey;
		
		// With an empty cid or skey no sign can be formed. The toast shows, no request goes out,
		// and the list stays without an adapter.
		if("".equals(cidString)||"".equals(skeyString)){
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		}else{
			params.add("cid", cidString); //添加客户id
			// Requested with is_pay "0"; the pay_status filter below still applies to whatever
			// comes back.
			params.add("is_pay", "0"); //加入参数 ：is_pay
			// MD5 over the plain concatenation. For example, cid "7" and skey "k9" give the hash
			// of "7k9".
			String signString = MD5Util.string2MD5(cidString+skeyString); //获取校验码
			params.add("sign", signString);// 校验码
			String requestUrlString = "http://api.laundry.example/index.php/AppInterface/Fuwu/xlist";
			httpclientWrapper.getInstance().post(mContext,requestUrlString, params, getResponseHandler());
		}
	}
	
	/**
	 * 获取数据
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				try {
					String responeseString = new String(responseBody);
					// A parse error, or a status that is null or not a number, throws into the
					// catch and ends in the network toast.
					XiYiOrderAllData orderData = JSON.parseObject(responeseString, XiYiOrderAllData.class);
					if(Integer.parseInt(orderData.getStatus())==1){//状态为1表示获取成功
						List<XiYiOrderDetail> xiYiOrders = new ArrayList<XiYiOrderDetail>();
						List<XiYiOrderDetail> deataItems = orderData.getData();
						// Cleared first so that only orders from this reply remain.
						orderDataItems.clear();
						//只保留付款状态为"1"的订单
						for (int i = 0; i < deataItems.size(); i++) {
							// Orders whose pay_status is null or anything other than "1" are
							// dropped. For example, from three orders with pay_status "1", "2" and
							// "1", two rows remain, in the server's order.
							if("1".equals(deataItems.get(i).getPay_status())){
								orderDataItems.add(deataItems.get(i));
							}
						}
						// If no orders match, the adapter is still attached and the list shows
						// empty.
						initView(view);
					}else if(Integer.parseInt(orderData.getStatus())==2){

					}else{
						Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Reached on every path of the try, so status 2, whose branch is empty, still
				// closes the dialog.
				loadingProgress.dismiss();
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
