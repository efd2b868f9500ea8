/*
 * Shows a list of comments, each row giving the commenter's name, the comment time and the text.
 * getView inflates the given layout once per row, caches its three TextViews in a ViewCache stored
 * as the view's tag, then fills them from the entity at that position.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.PingLunEntity;

import java.util.List;

public class PingLunArrayAdapter extends BaseAdapter{
	
	private Context context;                        //运行上下文
	private List<PingLunEntity> pinglunList;    	//信息集合
	private LayoutInflater inflater; 				//视图容器
	private int layout;                             //自定义项视图源
	private boolean isWifi;

	public PingLunArrayAdapter(List<PingLunEntity> list, Context context, int layout){
		this.pinglunList = list;
		this.context = context;
		this.layout=layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return pinglunList.size();
	}

	public Object getItem(int position) {
		return pinglunList.get(position);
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
				viewCache.pinglunren=(TextView) convertView.findViewById(R.id.pinglunren);
				viewCache.pingluntime=(TextView) convertView.findViewById(R.id.pingluntime);
				viewCache.content=(TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
		if( pinglunList.size()>0){
			PingLunEntity pingLunEntity=pinglunList.get(position);
			// A null or empty username falls back to the fixed label "注册用户" (registered user), so
			// a recycled row never keeps the previous commenter's name.
			if(pingLunEntity.getUsername()!=null && ! "".equals(pingLunEntity.getUsername())){
				viewCache.pinglunren.setText(pingLunEntity.getUsername());
			}else{
				viewCache.pinglunren.setText("注册用户");
			}
			// Time and content are shown exactly as the entity holds them, without formatting.
			viewCache.pingluntime.setText(pingLunEntity.getDatetime());
			viewCache.content.setText(pingLunEntity.getContent());
		}

		return convertView;

	}
	/**
	 * View holder kept as the row's tag so findViewById runs only when a row is first inflated.
	 */
	public final class ViewCache{
        public TextView pinglunren;
        public TextView pingluntime;
        public TextView content;

    }
	
}
