/*
 * Binds a list of orders to list rows, each showing the order number, a status label, the total
 * and a nested list of its goods, with buttons whose visibility follows the order status. Pay and
 * goods taps start other activities directly. Delete, cancel and confirm taps go through
 * showConfromDailog, which stores the row position in index and shows a ConformDialog with this
 * adapter as its listener. The dialog's choice comes back to onItemClick, which reports the order
 * id to the getOrderDataListener given to setOnClick, updates or removes the entry in orderList
 * and refreshes the list, so setOnClick must be called before any dialog choice arrives.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderEntity;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.mine.MyOrderBabyActivity;
import com.jalvotia.mobile.shequhui.mine.OrderCommentActivity;
import com.jalvotia.mobile.shequhui.utils.ConformDialog;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OrdersArrayAdapter extends BaseAdapter implements OnItemTypeClickListener{
	
	private Context context;                        //运行上下文
	private List<OrderEntity> orderList;    	//信息集合
	/**
	 * Rebuilt on every bind of a row that has goods and holds only that row's order, so the nested
	 * adapter sees a one-element list.
	 */
	private ArrayList<OrderEntity> temporderList;    	//信息集合
	private LayoutInflater inflater; 				//视图容器
	private int layout;                             //自定义项视图源
	private OrderGoodsAdapter orderGoodsadapter;
	private getOrderDataListener listener;
	/**
	 * Position of the order a dialog or comment screen was last opened for; written by
	 * showConfromDailog, toCommentDailog and toCommentGoods and read by onItemClick, so it always
	 * refers to the most recently opened one.
	 */
	private int index;
	/**
	 * Name of the hosting screen; when it equals "NotPayOrderFragment", a cancelled order is also
	 * removed from the list instead of only being marked.
	 */
	private String fragment;

	public OrdersArrayAdapter(Context context, List<OrderEntity> arrayListOrders, int Layout,String fragment){
		this.orderList = arrayListOrders;
		this.context = context;
		this.layout=Layout;
		this.fragment=fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return orderList.size();
	}

	public Object getItem(int position) {
		return orderList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewCache holder; 
			if (convertView==null) { 
				holder = new ViewCache();  
				convertView =inflater.inflate(R.layout.cells_orders_list,null); 
				
				holder.orderNo=(TextView) convertView.findViewById(R.id.no);
				holder.orderStatus=(TextView) convertView.findViewById(R.id.status);
				holder.commentOrder=(TextView) convertView.findViewById(R.id.commentOrder);
				holder.conformOrder=(TextView) convertView.findViewById(R.id.conformOrder);
				holder.delOrder=(TextView) convertView.findViewById(R.id.delOrder);
				holder.cancelOrder=(TextView) convertView.findViewById(R.id.cancelOrder);
				holder.payOrder=(TextView) convertView.findViewById(R.id.payOrder);
				holder.heji=(TextView) convertView.findViewById(R.id.heji);
			    holder.orderGoods=(ListView) convertView.findViewById(R.id.orderGoods);
				
				
    			convertView.setTag(holder);
            }else {
				holder = (ViewCache)convertView.getTag();
			}
			if (orderList.size()!= 0) {
				final OrderEntity orderEntity = orderList.get(position);
				holder.orderNo.setText(orderEntity.getOid());
				// Status "1": pay_method "3" shows the offline-payment label and hides the pay
				// button, any other method shows the awaiting-payment label with the pay button;
				// delete stays visible in both cases.
				if("1".equals(orderEntity.getStatus())){
					if("3".equals(orderEntity.getPay_method())){
						holder.orderStatus.setText("线下支付");
						holder.payOrder.setVisibility(View.GONE);
					}else{
						holder.orderStatus.setText("等待支付");
						holder.payOrder.setVisibility(View.VISIBLE);
					}
					
					holder.cancelOrder.setVisibility(View.GONE);
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.VISIBLE);
					holder.commentOrder.setVisibility(View.GONE);
				}else if("2".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("部分支付成功");
					holder.payOrder.setVisibility(View.GONE);
					holder.cancelOrder.setVisibility(View.GONE);
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.GONE);
					holder.commentOrder.setVisibility(View.GONE);
				}
				else if("3".equals(orderEntity.getStatus())){
					// Only have_peisong "1" (shipped, confirm button shown) and "2" (awaiting
					// shipment, no buttons) set the label and buttons here; cancel is hidden for
					// every status "3" order.
					if("1".equals(orderEntity.getHave_peisong())){
						holder.orderStatus.setText("已发货");
						holder.conformOrder.setVisibility(View.VISIBLE);
						holder.delOrder.setVisibility(View.GONE);	
						holder.payOrder.setVisibility(View.GONE);
						holder.commentOrder.setVisibility(View.GONE);  
					}  
					if("2".equals(orderEntity.getHave_peisong())){
						holder.orderStatus.setText("等待发货");  
						holder.conformOrder.setVisibility(View.GONE);
						holder.delOrder.setVisibility(View.GONE);	
						holder.payOrder.setVisibility(View.GONE);
						holder.commentOrder.setVisibility(View.GONE);
					}
					holder.cancelOrder.setVisibility(View.GONE);
				}else if("4".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("支付失败");
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.GONE);	
					holder.commentOrder.setVisibility(View.GONE); 
					holder.cancelOrder.setVisibility(View.GONE);
					holder.payOrder.setVisibility(View.GONE);
				}else if("5".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("已取消");
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.GONE);
					holder.commentOrder.setVisibility(View.GONE);
					holder.cancelOrder.setVisibility(View.GONE);;
					holder.payOrder.setVisibility(View.GONE);
				}else if("6".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("已过期");
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.GONE);
					holder.commentOrder.setVisibility(View.GONE);
					holder.cancelOrder.setVisibility(View.GONE);;
					holder.payOrder.setVisibility(View.GONE);
				}else if("7".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("交易完成");  
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.VISIBLE);
					holder.cancelOrder.setVisibility(View.GONE);
					holder.payOrder.setVisibility(View.GONE);
					holder.commentOrder.setVisibility(View.GONE);
				}else if("8".equals(orderEntity.getStatus())){
					holder.orderStatus.setText("交易关闭");  
					holder.conformOrder.setVisibility(View.GONE);
					holder.delOrder.setVisibility(View.GONE);
					holder.commentOrder.setVisibility(View.GONE);
					holder.cancelOrder.setVisibility(View.GONE);
					holder.payOrder.setVisibility(View.GONE);
				}
				// The total is the yuan sign followed by the raw order_price string, for example
				// "12.50" becomes "￥12.50".
				holder.heji.setText("￥"+orderEntity.getOrder_price());
				// getChild() must not return null. An order with goods gets a fresh
				// OrderGoodsAdapter over a one-element list holding this order; one without goods
				// gets a null adapter, so a recycled row shows no goods from an earlier order.
				if(orderEntity.getChild().size() > 0){
					temporderList=new ArrayList<OrderEntity>();
					temporderList.add(orderList.get(position));
				    orderGoodsadapter=new OrderGoodsAdapter(temporderList,context,R.layout.cells_goods_order);
				    holder.orderGoods.setAdapter(orderGoodsadapter);
				}else{
				    holder.orderGoods.setAdapter(null);
				}
				// A tap on any goods row opens the detail screen for the whole order, reading
				// orderList again at click time through the captured position.
				holder.orderGoods.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int itemPosition, long id) {
						Intent intent = new Intent(context, MyOrderBabyActivity.class);
						// The child goods are copied into a new ArrayList, which putExtra takes as
						// a Serializable extra.
						ArrayList<OrderGoodsEntity> orderGoodsEntity=new ArrayList<OrderGoodsEntity>();
						orderGoodsEntity.addAll(orderList.get(position).getChild());
						intent.putExtra("ordergoods", orderGoodsEntity);
						intent.putExtra("price", orderList.get(position).getPrice());
						intent.putExtra("sh_dizhi", orderList.get(position).getSh_dizhi());
						intent.putExtra("sh_lianxiren", orderList.get(position).getSh_lianxiren());
						intent.putExtra("sh_phone", orderList.get(position).getSh_phone());
						intent.putExtra("djq_price", orderList.get(position).getDjq_price());
						intent.putExtra("jifen_price", orderList.get(position).getJifen_prece());
						intent.putExtra("order_price", orderList.get(position).getOrder_price());
						intent.putExtra("fee", orderList.get(position).getFee());
						intent.putExtra("mark", orderList.get(position).getMark());
						context.startActivity(intent);
					}
				});
				// Commenting opens the comment screen at once, while delete, cancel and confirm
				// below first ask through the confirmation dialog.
				holder.commentOrder.setOnClickListener(new View.OnClickListener(){
					
			   		@Override
					public void onClick(View v) {
			   			toCommentDailog(position);
					}
					
				});
				holder.delOrder.setOnClickListener(new View.OnClickListener(){
					
			   		@Override
					public void onClick(View v) {
			   		showConfromDailog(position, "delete");
					}
					
				});
				holder.cancelOrder.setOnClickListener(new View.OnClickListener(){
					
			   		@Override
					public void onClick(View v) {
			   		showConfromDailog(position, "cancel");
					}
					
				});
				holder.conformOrder.setOnClickListener(new View.OnClickListener(){
					
			   		@Override
					public void onClick(View v) {
			   		showConfromDailog(position, "conform");
					}
					
				});
				holder.payOrder.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The pay screen receives the order id, the source tag "shop", the special
						// value and the order price as total_fee.
						Intent intent=new Intent(context,OrderPayActivity.class);
						intent.putExtra("orderId", orderList.get(position).getOid());
						intent.putExtra("from", "shop");
						intent.putExtra("getSpecial", orderList.get(position).getSpecial());
						intent.putExtra("total_fee",orderList.get(position).getOrder_price() );
						context.startActivity(intent);  
					}
				});
				

			}


	    return convertView;

	}
	
	
	
	/**
	 * Stores the row before showing the dialog, because onItemClick receives only the type string
	 * and finds the order through index. type is "delete", "cancel" or "conform", the same strings
	 * onItemClick branches on.
	 */
	public void showConfromDailog(int newid,String type){
		this.index=newid;
		ConformDialog dialog = new ConformDialog(context,type);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setListItemClickListener(this);
		dialog.show();
	}
	
	/**
	 * Records the row and opens the comment screen with no extras.
	 */
	public void toCommentDailog(int newid){
		this.index=newid;
		Intent intent=new Intent(context,OrderCommentActivity.class);
		context.startActivity(intent);
	}
	/**
	 * commentgoods indexes the order's child goods list; that entity is cast to Serializable and
	 * passed as "orderDetail". Both indexes must be in range, or get throws
	 * IndexOutOfBoundsException.
	 */
	public void toCommentGoods(int position, int commentgoods){
		this.index=position;
		Intent intent=new Intent(context,OrderCommentActivity.class);
		intent.putExtra("orderDetail", (Serializable) orderList.get(index).getChild().get(commentgoods));
		context.startActivity(intent);
	}
	
	/**
	 * listView中某个item中的子item的所有内容声明
	 * 
	 * */
	public final class GoodsHolder{
		public TextView title;
		public TextView price1;
		public TextView num;
		public ImageView imageView;
	}
	/**
	 * Holds the row's child views, found once when the row is inflated and kept as its tag.
	 */
	public final class ViewCache{  
	        public TextView orderNo;  
	        public TextView orderStatus;  
	        public TextView commentOrder;  
	        public TextView conformOrder;
	        public TextView delOrder;
	        public TextView cancelOrder;
	        public TextView payOrder;
	        public TextView heji;
	        public View goodsList;
	        
	        public TextView price1,num,title;
	        public ImageView imageView;
	        public ListView orderGoods;

	}
	

	@Override
	public void onItemClick(String type) {
		if("delete".equals(type))
		{
			listener.delOrderItem( orderList.get(index).getOid(),"delete");
			orderList.remove(index);
			this.notifyDataSetChanged();
		}
		else if("cancel".equals(type))
		{
			listener.cancelOrderItem( orderList.get(index).getOid(),"cancel");
			orderList.get(index).setStatus("5");
			if("NotPayOrderFragment".equals(fragment))
			{
				orderList.remove(index);
			}
			this.notifyDataSetChanged();
		}
		else if("conform".equals(type))
		{
			listener.conformOrderItem( orderList.get(index).getOid(),"conform");
			orderList.get(index).setHave_shouhuo("2");
			this.notifyDataSetChanged();
		}
			
		
	}
	
	public void setOnClick(getOrderDataListener listener)
	{
		this.listener=listener;
	}
	
	
	/**
	 * Callbacks for the host screen, each receiving the order id and the same type string that
	 * selected it.
	 */
	public interface getOrderDataListener 
	{
		void cancelOrderItem(String oid,String type);
		void delOrderItem(String oid,String type);
		void conformOrderItem(String oid,String type);
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading with a bitmap;
	 * displayedImages is a static synchronized list shared by all instances, and a URI already in
	 * it is shown without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);//这里是弹出图片的动画设置
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
