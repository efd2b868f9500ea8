/*
 * Shows BianMinEntity items in an expandable list, one group per entity, each with exactly one
 * child. The group row shows the name, distance and a phone text that dials when tapped. The child
 * row shows the hours and address of the same entity, found by groupPosition. Both row kinds cache
 * their TextViews in holder objects set as view tags. One listener, shared by every group row,
 * reads the tapped text and places a call through the stored context.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.BianMinEntity;

import java.util.List;

public class BianMinGroupAdapter extends BaseExpandableListAdapter {
	private List<BianMinEntity> bianMinList;
	private int layout;
	private int subLayout;
	private LayoutInflater inflater;
	private Context context;
	
	public BianMinGroupAdapter(Context context, List<BianMinEntity> bianMinlist, int layout, int subLayout) {
		this.context = context;
		this.bianMinList = bianMinlist;
		this.layout = layout;
		this.subLayout = subLayout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return bianMinList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child row, which repeats that group's entity in more detail.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bianMinList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child position itself, not an entity; the child view takes its data from the
		// group's entity instead.
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions and are declared stable; group and child ids come straight from their
		// positions.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			holder = new GroupHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			// The listener is attached once, when the row is created. A recycled row keeps it, and
			// it reads whatever text is bound to the view at tap time.
			holder.tel.setOnClickListener(mClickListener);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		if (bianMinList.size() > 0) {
			BianMinEntity bianMinEntity = bianMinList.get(groupPosition);
			holder.name.setText(bianMinEntity.getDescription());
			holder.distance.setText(bianMinEntity.getDistance() + "m");
			holder.tel.setText(bianMinEntity.getHaoma());
		}
		
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(subLayout, null);
			holder = new ItemHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		// The child reads its parent group's entity; childPosition is always 0 because each group
		// has one child.
		BianMinEntity bianMinEntity = bianMinList.get(groupPosition);
		holder.time.setText(bianMinEntity.getYingye());
		holder.address.setText(bianMinEntity.getDizhi());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	// Dials the number after the "-" in the clicked text
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			String[] content = tv.getText().toString().split("-");
			// Only text that split("-") turns into exactly two parts dials, e.g. "Desk-0123456"
			// calls 0123456. Text with no dash or with several dashes does nothing.
			if (content.length == 2) {
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// Android permits only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content[1]));
				context.startActivity(intent);
			}
		}
	};

	/**
	 * Group-row views; tel is the one that carries the click listener.
	 */
	class GroupHolder {
		public TextView name;
		public TextView tel;
		public TextView distance;
	}

	class ItemHolder {
		public TextView time;
		public TextView content;
		public TextView address;
	}

}
