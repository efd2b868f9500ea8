/*
 * Lists ForumEntity items as rows with an image, title, participant count, address, distance,
 * start time, status and an enrollment badge. Rows are recycled through a ViewCache kept in the
 * view's tag. The trimmed status is compared against three fixed strings. Each match picks a text
 * color for the status. When is_registered is "1", the enroll image is shown with a drawable that
 * depends on the status; otherwise it is hidden.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ForumEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor") 
public class ForumsArrayAdapter extends BaseAdapter {

	private List<ForumEntity> forumsList;
	private Context context;
	private int layout;
	private LayoutInflater inflater;
	/**
	 * textViewResourceId is the row layout resource that is inflated for each new row.
	 */
	public ForumsArrayAdapter(List<ForumEntity> ListForums, Context context,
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			cache = new ViewCache();
			cache.imageView =(ImageView) convertView.findViewById(R.id.forum_image);
			cache.title=(TextView) convertView.findViewById(R.id.title);
			cache.status=(TextView) convertView.findViewById(R.id.status);
			cache.address=(TextView) convertView.findViewById(R.id.address);
			cache.time=(TextView) convertView.findViewById(R.id.time);
			cache.enroll=(ImageView) convertView.findViewById(R.id.enroll);
			cache.distance=(TextView) convertView.findViewById(R.id.distance);
			cache.count=(TextView) convertView.findViewById(R.id.count);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		// With an empty list, the row is returned without any of its fields being set.
		if(forumsList.size()!=0){
			ForumEntity forumEntity = forumsList.get(position);
			// Title, count, address and distance are trimmed before display, and the count gets a
			// fixed suffix. Example: a count of " 12 " shows as "12" followed by the suffix.
			cache.title.setText(forumEntity.getH_title().trim());
			cache.count.setText(forumEntity.getCount().trim()+"人");
			cache.address.setText(forumEntity.getH_address().trim());
			cache.distance.setText(forumEntity.getDistance().trim());
			cache.time.setText(forumEntity.getInitial_time());
			ImageLoader.getInstance().displayImage(forumEntity.getListimg(),
					cache.imageView);
			// First status: the opening-soon color. A registered user sees the enrolled drawable.
			if("未开始".equals(forumEntity.getStatus().trim()))
			{
				cache.status.setTextColor(context.getResources().getColor(R.color.tuangou_openning_soon));
				// The status is compared after trimming but displayed untrimmed.
				cache.status.setText(forumEntity.getStatus());
				if("1".equals(forumEntity.getIs_registered().trim())){
					// 报名
					cache.enroll.setImageDrawable(context.getResources().getDrawable(R.drawable.enrolled));
					cache.enroll.setVisibility(View.VISIBLE);
				}else{
					cache.enroll.setVisibility(View.GONE);
				}
			}
			else if("进行中".equals(forumEntity.getStatus().trim()))
			{
				// Second status: the new_text color, with the same enrolled drawable as the first
				// status for registered users.
				cache.status.setTextColor(context.getResources().getColor(R.color.new_text));
				cache.status.setText(forumEntity.getStatus());
				if("1".equals(forumEntity.getIs_registered().trim())){
					// 报名
					cache.enroll.setImageDrawable(context.getResources().getDrawable(R.drawable.enrolled));
					cache.enroll.setVisibility(View.VISIBLE);
				}else{
					cache.enroll.setVisibility(View.GONE);
				}
			}
			else if("已结束".equals(forumEntity.getStatus().trim()))
			{
				// Third status: gray text. Registered users get the not_enroll drawable here
				// instead of enrolled, so the badge changes only in this state.
				cache.status.setTextColor(context.getResources().getColor(R.color.text_gray));
				cache.status.setText(forumEntity.getStatus());
				if("1".equals(forumEntity.getIs_registered().trim())){
					// 是否报名
					cache.enroll.setVisibility(View.VISIBLE);
					cache.enroll.setImageDrawable(context.getResources().getDrawable(R.drawable.not_enroll));
				}else{
					cache.enroll.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	public final class ViewCache {
		public TextView title;
		public TextView status;
		public TextView time;
		public TextView count;
		public TextView address;
		public TextView distance;
		public ImageView imageView;
		public ImageView enroll;
	}
}
