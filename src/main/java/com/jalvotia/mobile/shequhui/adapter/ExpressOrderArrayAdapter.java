/*
 * Binds ExpressOrderEntity items to rows showing the goods name, order number, total fee, courier
 * company and status description. A row is inflated only when no recycled view is passed in, and
 * its five TextViews are cached in a ViewCache stored in the view's tag, so later binds read the
 * tag instead of searching the layout again. Only the fee is formatted: a non-empty fee gets a
 * currency sign in front, and an empty one is shown as it is.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ExpressOrderEntity;

import java.util.List;

public class ExpressOrderArrayAdapter extends BaseAdapter {

    private List<ExpressOrderEntity> serviceList;
    private Context context;
    private int layout;
    private LayoutInflater inflater;
    
    public ExpressOrderArrayAdapter(List<ExpressOrderEntity> serviceList, Context context, int layout) {
        this.serviceList = serviceList;
        this.context = context;
        this.layout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return serviceList.size();
    }

    public Object getItem(int position) {
        return serviceList.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when serviceList changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if(convertView == null){
            // Inflating with a null parent means the parent's layout params are not applied while
            // inflating.
            convertView = inflater.inflate(layout,null);
            viewCache = new ViewCache();
            viewCache.name = (TextView)convertView.findViewById(R.id.name);
            viewCache.orderId = (TextView)convertView.findViewById(R.id.orderId);
            viewCache.price = (TextView)convertView.findViewById(R.id.price);
            viewCache.company = (TextView)convertView.findViewById(R.id.company);
            viewCache.status = (TextView)convertView.findViewById(R.id.status);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        
        // getView reads serviceList directly at each bind, so the list must still hold an item at
        // every position below getCount.
        ExpressOrderEntity orderEntity = serviceList.get(position);
        
        viewCache.name.setText(orderEntity.getDelivery_goodsname());
        viewCache.orderId.setText(orderEntity.getDelivery_orderno());
        // Example: a fee of "12.5" shows as "￥12.5", while "" stays blank instead of showing a
        // lone currency sign.
        if (!"".equals(orderEntity.getTotal_fee())) {
        	viewCache.price.setText("￥"+orderEntity.getTotal_fee());
		}else {
			viewCache.price.setText(orderEntity.getTotal_fee());
		}
        viewCache.company.setText(orderEntity.getDelivery_company());
        viewCache.status.setText(orderEntity.getStatus_description());
        return convertView;
    }

    /**
     * Holds the row's child views so each is looked up once per inflated row.
     */
    public final class ViewCache {
        public TextView name;//订单名称
        public TextView orderId;//订单编号
        public TextView price;//价格
        public TextView company;//快递公司
        public TextView status;//订单状态
    }
}
