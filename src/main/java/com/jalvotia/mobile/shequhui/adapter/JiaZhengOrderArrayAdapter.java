/*
 * Lists housekeeping orders, one row per JiaZhengBaoJieOrderDetail, with order number, a status
 * label derived from pay and service status codes, a service type label, a date and the amount.
 * The pay button starts OrderPayActivity with the order's details as extras, and the cancel button
 * opens a ConformDialog with this adapter as its item-click listener. The cancel flow relies on
 * shared state: showConfromDailog stores the row position in index, and onItemClick later reads it
 * to report the cancel through the listener set by setOnClick and to remove that order from the
 * list.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.ConformDialog;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class JiaZhengOrderArrayAdapter extends BaseAdapter implements OnItemTypeClickListener{
	/**
	 * Kept by reference from the constructor, so the removal in onItemClick also changes the
	 * caller's list.
	 */
	private List<JiaZhengBaoJieOrderDetail> serviceList;
	private Context context;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * Position of the row whose confirm dialog was opened last; read by onItemClick.
	 */
	private int index;
	/**
	 * Must be set through setOnClick before a cancel is confirmed, since onItemClick calls it
	 * without a null check.
	 */
	private getOrderDataListener listener;
	
	/**
	 * @param serviceList
	 * @param context
	 * @param layout
	 */
	public JiaZhengOrderArrayAdapter(List<JiaZhengBaoJieOrderDetail> serviceList,
			Context context, int layout) {
		this.serviceList = serviceList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.serviceList.size();
	}
	public Object getItem(int position) {
		return this.serviceList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		final JiaZhengBaoJieOrderDetail orderEntity = this.serviceList.get(position);
		if(convertView==null){
			convertView= inflater.inflate(layout, null);
			viewCache =new ViewCache();
			viewCache.no=(TextView) convertView.findViewById(R.id.no);
			viewCache.status=(TextView) convertView.findViewById(R.id.status);
			viewCache.price = (TextView) convertView.findViewById(R.id.price);
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewCache.time = (TextView) convertView.findViewById(R.id.datatime);
			viewCache.type = (TextView) convertView.findViewById(R.id.type);
			viewCache.payOrder = (TextView) convertView.findViewById(R.id.payOrder);
			viewCache.cancelOrder = (TextView) convertView.findViewById(R.id.cancelOrder);
			convertView.setTag(viewCache);
		}else{
			viewCache=(ViewCache) convertView.getTag();
		}
		viewCache.no.setText(orderEntity.getJz_order_sn());
		if("1".equals(orderEntity.getJz_type())){
			viewCache.imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_jiazhen_mark));
		}else{
			viewCache.imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_jiazhen_mark));
		}
		// The unpaid case is tested first, so an order with pay_status "3" and jz_status "1" shows
		// as unpaid rather than in service; an unpaid order with jz_status "4" falls through to
		// the cancelled branch.
		if("3".equals(orderEntity.getPay_status())&&!"4".equals(orderEntity.getJz_status())){// 未付款
			viewCache.status.setText("未支付");
			viewCache.cancelOrder.setVisibility(View.VISIBLE);
			viewCache.payOrder.setVisibility(View.VISIBLE);
		}else if("1".equals(orderEntity.getJz_status())){// 正在服务;
			viewCache.status.setText("服务中");
			viewCache.cancelOrder.setVisibility(View.GONE);
			viewCache.payOrder.setVisibility(View.GONE);
		}else if("2".equals(orderEntity.getJz_status())){// 服务完成;
			viewCache.status.setText("服务完成");
			viewCache.cancelOrder.setVisibility(View.VISIBLE);
			viewCache.payOrder.setVisibility(View.GONE);
		}else if("3".equals(orderEntity.getJz_status())){// 未开始;
			viewCache.status.setText("未开始");
			viewCache.cancelOrder.setVisibility(View.GONE);
			viewCache.payOrder.setVisibility(View.GONE);
		}else if("4".equals(orderEntity.getJz_status())){// 已取消;
			viewCache.status.setText("服务取消");
			viewCache.cancelOrder.setVisibility(View.VISIBLE);
			viewCache.payOrder.setVisibility(View.GONE);
		}
		if("1".equals(orderEntity.getJz_type())){
			viewCache.type.setText("家政保洁");
		}else if("2".equals(orderEntity.getJz_type())){
			viewCache.type.setText("家电清洁");
		}else if("3".equals(orderEntity.getJz_type())){
			viewCache.type.setText("家具保养");
		}else if("5".equals(orderEntity.getJz_type())){
			viewCache.type.setText("保姆");
		}else if("4".equals(orderEntity.getJz_type())){
			viewCache.type.setText("月嫂");
		}
		// jz_time is a decimal count of seconds, multiplied by 1000 for the millisecond value
		// SimpleDateFormat takes; a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		String d = sdf.format(Long.parseLong(orderEntity.getJz_time())*1000); 
		// A time of 0 formats as 1970-01-01 in time zones at or ahead of UTC, and any date that
		// formats that way is shown as a placeholder text instead.
		if(d.equals("1970-01-01")){
			viewCache.time.setText("根据具体情况而定");
		}else{
			viewCache.time.setText(d);
		}
		viewCache.price.setText("￥"+orderEntity.getAmount());
		// Rebound on every call so the captured position matches the order this row currently
		// shows.
		viewCache.cancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfromDailog(position,"cancel");
			}
		});
		
		// 支付
		viewCache.payOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras are read from the list at click time, taking the order number, type
				// and amount for this position.
				Intent intent_order = new Intent(context, OrderPayActivity.class);//跳转支付方式选择页
				intent_order.putExtra("orderId", serviceList.get(position).getJz_order_sn());
				intent_order.putExtra("from","jz");
				intent_order.putExtra("jzType",serviceList.get(position).getJz_type());
				intent_order.putExtra("getSpecial","0");
				intent_order.putExtra("total_fee", serviceList.get(position).getAmount());
				context.startActivity(intent_order);
			}
		});
		
		
		return convertView;
	}
	
	public final class ViewCache{
		public TextView no;
		public ImageView imageView;
		public TextView status;
		public TextView price;
		public TextView time;
		public TextView type;
		public TextView payOrder;
		public TextView cancelOrder;
	}
	
	/**
	 * Each call overwrites index, so with two dialogs open the confirm acts on the last opened
	 * row.
	 */
	public  void showConfromDailog(int position, String type){
		index = position;
		ConformDialog conformDialog = new ConformDialog(context,type);
		conformDialog.setCanceledOnTouchOutside(true);
		conformDialog.setListItemClickListener(this);
		conformDialog.show();
	}
	
	public interface getOrderDataListener{
		void cancelOrderItem(String jzId, String type);
	}

	public void setOnClick(getOrderDataListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onItemClick(String type) {
		if("cancel".equals(type)){
			listener.cancelOrderItem(serviceList.get(index).getJz_id(),"cancel");//取消订单
			// The statuses are set on the order object before it leaves the list, so any other
			// holder of that object sees it as unpaid and cancelled.
			serviceList.get(index).setPay_status("3");
			serviceList.get(index).setJz_status("4");
			// index is an int, so this removes by position; later rows shift up by one and
			// notifyDataSetChanged redraws them.
			serviceList.remove(index);
			notifyDataSetChanged();
		}
		
	}

}
