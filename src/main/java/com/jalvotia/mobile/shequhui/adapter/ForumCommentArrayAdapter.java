/*
 * Binds ForumCommentEntity items to rows with the commenter's name, comment time, content and at
 * most one image. Whether images may show is decided once, in the constructor, from
 * NetWorkHelper's Wi-Fi check. When that check passed and the comment has images, the first
 * image's thumb is loaded through the shared ImageLoader, and tapping it opens GalleryFileActivity
 * with that image's ori value. Rows are recycled through a ViewCache kept in the view's tag.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ForumCommentEntity;
import com.jalvotia.mobile.shequhui.entity.ForumCommentImgEntity;
import com.jalvotia.mobile.shequhui.http.NetWorkHelper;
import com.jalvotia.mobile.shequhui.utils.GalleryFileActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForumCommentArrayAdapter extends BaseAdapter {

	private List<ForumCommentEntity> pinglunList;
	private Context context;
	private int layout;
	private LayoutInflater inflater;
	/**
	 * Read once at construction, so a network change while this adapter exists does not change
	 * whether images load.
	 */
	private boolean isWifi;

	public ForumCommentArrayAdapter(List<ForumCommentEntity> pinglunList, Context context, int layout) {
		this.pinglunList = pinglunList;
		this.context = context;
		this.layout = layout;
		this.isWifi = NetWorkHelper.isWifiDataEnable(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.pinglunren = (TextView) convertView.findViewById(R.id.pinglunren);
			viewCache.pingluntime = (TextView) convertView.findViewById(R.id.pingluntime);
			viewCache.content = (TextView) convertView.findViewById(R.id.content);
			viewCache.image = (ImageView) convertView.findViewById(R.id.comment_img);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// With an empty list, the row is returned without any of its fields being set.
		if (pinglunList.size() > 0) {
			ForumCommentEntity pingLunEntity = pinglunList.get(position);
			// Both a null and an empty nickname fall back to the fixed placeholder name.
			if (pingLunEntity.getNickname() != null && !"".equals(pingLunEntity.getNickname())) {
				viewCache.pinglunren.setText(pingLunEntity.getNickname());
			} else {
				viewCache.pinglunren.setText("注册用户");
			}
			
			viewCache.pingluntime.setText(pingLunEntity.getCom_time());
			viewCache.content.setText(pingLunEntity.getContent());
			
			// Only the first image is used. Otherwise the image view is set to GONE, which also
			// hides an image left visible by the item a recycled row showed before.
			if (pingLunEntity.getComment_img().size() > 0 && isWifi) {
				final ForumCommentImgEntity entity = pingLunEntity.getComment_img().get(0);
				viewCache.image.setVisibility(ImageView.VISIBLE);
				ImageLoader.getInstance().displayImage(entity.getThumb(), viewCache.image);
				viewCache.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,GalleryFileActivity.class);
						ArrayList<String> imgList = new ArrayList<String>();
						// The click reads the list again at the captured position, so it opens the
						// ori of whichever comment is at that index when tapped. The "path" extra
						// carries a one-item ArrayList<String>.
						imgList.add(pinglunList.get(position).getComment_img().get(0).getOri());
						intent.putExtra("path", imgList);
						context.startActivity(intent);
					}
				});
			} else {
				viewCache.image.setVisibility(ImageView.GONE);
			}
			
		}
		return convertView;
	}

	public final class ViewCache {
		public TextView pinglunren;
		public TextView pingluntime;
		public TextView content;
		public ImageView image;
	}

}
