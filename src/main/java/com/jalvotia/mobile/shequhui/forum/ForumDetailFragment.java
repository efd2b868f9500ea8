/*
 * Shows the full text of an activity: title, organizer, time range, address, who may join, and
 * details. The activity is the `detail` entity that the host's intent carries, and each field is
 * passed through a format string resource. It does not load anything from the network.
 */
package com.jalvotia.mobile.shequhui.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ForumDetailEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动详情全文（FragmentBaseActivity 第1页），活动取自宿主 intent 的 detail
 */
public class ForumDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forum_detail, container, false);
		// Reads the entity that `ForumItemPagerActivity` serialized into the intent; it is a copy
		// of the detail at the moment the user tapped.
		ForumDetailEntity detail = (ForumDetailEntity) getActivity().getIntent().getSerializableExtra("detail");
		((TextView) view.findViewById(R.id.forum_detail_name)).setText(detail.getH_title());
		((TextView) view.findViewById(R.id.forum_detail_cname)).setText(getString(R.string.forum_cname, detail.getCname()));
		((TextView) view.findViewById(R.id.forum_detail_time)).setText(
				getString(R.string.forum_time, detail.getInitial_time(), detail.getDeadline_time()));
		((TextView) view.findViewById(R.id.forum_detail_address)).setText(getString(R.string.forum_address, detail.getH_address()));
		((TextView) view.findViewById(R.id.forum_detail_zige)).setText(getString(R.string.forum_zige, detail.getJoin_zige()));
		((TextView) view.findViewById(R.id.forum_detail_content)).setText(detail.getH_detail());
		return view;
	}

	public void onResume() {
		super.onResume();
		// Page tracking only; session resume and pause are left to the host activity.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
}
