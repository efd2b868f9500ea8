/*
 * Lists ForumEntity items like the general forum list, but without distance or an enrollment
 * badge. The title, count, address and image each open ForumItemPagerActivity for the row's hid
 * through startItemPager. Touching the status container switches the status text between visible
 * and gone. Rows are recycled through a ViewCache kept in the view's tag, and every listener is
 * replaced on each bind so it follows the item now at that row's position.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ForumEntity;
import com.jalvotia.mobile.shequhui.forum.ForumItemPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor") 
public class ForumsMyForumAdapter extends BaseAdapter {

	private List<ForumEntity> forumsList;
	private Context context;
	private int layout;
	private LayoutInflater inflater;

	public ForumsMyForumAdapter(List<ForumEntity> ListForums, Context context,
			int textViewResourceId) {
		this.forumsList = ListForums;
		this.context = context;
		this.layout = textViewResourceId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return forumsList.size();
	}

	@Override
	public Object getItem(int position) {
		return forumsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			cache = new ViewCache();
			cache.imageView =(ImageView) convertView.findViewById(R.id.forum_image);
			cache.title=(TextView) convertView.findViewById(R.id.title);
			cache.status_linear=convertView.findViewById(R.id.status_linear);
			cache.status=(TextView) convertView.findViewById(R.id.status);
			cache.address=(TextView) convertView.findViewById(R.id.address);
			cache.time=(TextView) convertView.findViewById(R.id.time);
			cache.count=(TextView) convertView.findViewById(R.id.count);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// With an empty list, the row is returned without any fields or listeners being set.
		if(forumsList.size()!=0){
			ForumEntity forumEntity = forumsList.get(position);
			// Title, count and address are trimmed; the count gets a fixed suffix appended.
			cache.title.setText(forumEntity.getH_title().trim());
			cache.count.setText(forumEntity.getCount().trim()+"人");
			cache.address.setText(forumEntity.getH_address().trim());
			cache.time.setText(forumEntity.getInitial_time());
			ImageLoader.getInstance().displayImage(forumEntity.getListimg(),
					cache.imageView);
			
			// title点击监听
			cache.title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each click reads forumsList at the captured position when tapped, so it uses
					// whatever item is at that index at that moment.
					startItemPager(forumsList.get(position).getHid());
				}
			});
			//人数
			cache.count.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startItemPager(forumsList.get(position).getHid());
				}
			});
			//地址
			cache.address.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startItemPager(forumsList.get(position).getHid());
				}
			});
			//图片
			cache.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startItemPager(forumsList.get(position).getHid());
				}
			});
			//状态
			final ViewCache holder = cache;
			cache.status_linear.setOnTouchListener(new View.OnTouchListener() {
				
				// isShow belongs to the listener, which is created again on each bind. After every
				// bind, the next touch shows the status and the one after that hides it.
				private boolean isShow = true;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isShow) {
						holder.status.setVisibility(TextView.VISIBLE);
						isShow = false;
					}else {
						holder.status.setVisibility(TextView.GONE);
						isShow = true;
					}
					// Returning false leaves the event unconsumed, so other handlers can still
					// receive it.
					return false;
				}
			});
		}
		return convertView;
	}

	/**
	 * 跳转到activity
	 * @param hid
	 */
	protected void startItemPager(String hid) {
		// Starts the activity from the adapter's context, passing the given hid as the "hid"
		// extra.
		Intent intent = new Intent(context,ForumItemPagerActivity.class);
		intent.putExtra("hid",hid);
		context.startActivity(intent);
	}

	public final class ViewCache {
		public TextView title;
		public View status_linear;
		public TextView status;
		public TextView time;
		public TextView count;
		public TextView address;
		public ImageView imageView;
	}
}
