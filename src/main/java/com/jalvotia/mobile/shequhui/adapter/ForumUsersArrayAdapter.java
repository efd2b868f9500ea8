/*
 * Shows forum users as rows with a nickname and a round avatar. Avatars are loaded through the
 * shared ImageLoader using display options built once in the constructor. Rows are recycled
 * through a ViewCache kept in the view's tag.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ForumUserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ForumUsersArrayAdapter extends BaseAdapter {

	private List<ForumUserEntity> userList;
	private Context context;
	private int layout;
	private LayoutInflater inflater;
	/**
	 * The default head drawable is shown while loading, for an empty uri and when loading fails.
	 * Images are cached in memory and on disk, and EXIF parameters are taken into account.
	 */
	private DisplayImageOptions options;

	public ForumUsersArrayAdapter(List<ForumUserEntity> userList, Context context, int layout) {
		this.userList = userList;
		this.context = context;
		this.layout = layout;
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_head)
				.showImageForEmptyUri(R.drawable.ico_default_head)
				.showImageOnFail(R.drawable.ico_default_head)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return userList.size();
	}

	public Object getItem(int position) {
		return userList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.nickname = (TextView) convertView.findViewById(R.id.nickname);
			viewCache.photo = (CircleImageView) convertView.findViewById(R.id.head);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		if (userList.size() > 0) {
			ForumUserEntity user = userList.get(position);
			// Only null falls back to the placeholder; an empty nickname is shown as empty text.
			if (user.getNickname() != null) {
				viewCache.nickname.setText(user.getNickname());
			} else {
				viewCache.nickname.setText("注册用户");
			}
			
			// Passing options on each bind makes the default head appear in a recycled row while
			// the new user's avatar loads.
			ImageLoader.getInstance().displayImage(user.getPhoto(), viewCache.photo, options);
		}
		return convertView;
	}

	public final class ViewCache {
		public TextView nickname;
		public CircleImageView photo;
	}

}
