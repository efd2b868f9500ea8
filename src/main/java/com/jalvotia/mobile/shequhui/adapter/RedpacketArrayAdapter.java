/*
 * Lists RedpacketEntity records, showing per row the hdname, a formatted date from dateline and
 * the jpname. Rows are recycled through a ViewCache stored as the view's tag, and each bind
 * refills all three TextViews from the entity at that position.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.RedpacketEntity;
import com.jalvotia.mobile.shequhui.utils.UtilTools;

import java.util.List;

public class RedpacketArrayAdapter extends BaseAdapter{
	
	private Context context;                        //运行上下文
	private List<RedpacketEntity> redpacketList;    	//信息集合
	private LayoutInflater inflater; 				//视图容器
	private int layout;

	public RedpacketArrayAdapter(List<RedpacketEntity> list, Context context, int layout){
		this.redpacketList = list;
		this.context = context;
		this.layout=layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return redpacketList.size();
	}

	public Object getItem(int position) {
		return redpacketList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
			if (convertView == null) {
				convertView=inflater.inflate(layout, null);
				viewCache= new ViewCache();
				viewCache.name=(TextView) convertView.findViewById(R.id.bonus_increase_name);
				viewCache.time=(TextView) convertView.findViewById(R.id.bonus_increase_time);
				viewCache.num=(TextView) convertView.findViewById(R.id.bonus_increase_number);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
		if( redpacketList.size()>0){
			RedpacketEntity redpacketEntity=redpacketList.get(position);
			viewCache.name.setText(redpacketEntity.getHdname());
			// dateline is treated as seconds in a decimal string: Long.valueOf parses it and the
			// value is multiplied by 1000 to give milliseconds, for example "60" becomes 60000. A
			// null or non-numeric dateline throws NumberFormatException during the bind.
			viewCache.time.setText(UtilTools.getDate(Long.valueOf(redpacketEntity.getDateline()) * 1000));
			viewCache.num.setText(redpacketEntity.getJpname());
		}

		return convertView;

	}
	/**
	 * View holder kept as the row's tag so the three views are looked up only once per inflated
	 * row.
	 */
	public final class ViewCache{
        public TextView name;
        public TextView time;
        public TextView num;

    }
	
}
