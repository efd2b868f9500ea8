/*
 * Shows every enrolled user of the activity in a list. The data comes from the `detail` entity in
 * the host intent and is not fetched. A null user list gives an empty list.
 */
package com.jalvotia.mobile.shequhui.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.ForumUsersArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.ForumDetailEntity;
import com.jalvotia.mobile.shequhui.entity.ForumUserEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 全部报名用户（FragmentBaseActivity 第2页），活动取自宿主 intent 的 detail
 */
public class ForumMoreUsersFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forum_users, container, false);
		// The same serialized entity that the detail page reads, as it was when the user tapped.
		ForumDetailEntity detail = (ForumDetailEntity) getActivity().getIntent().getSerializableExtra("detail");
		ListView listView = (ListView) view.findViewById(R.id.forum_users_list);
		// A null `reginfo` gives an empty adapter instead of none.
		listView.setAdapter(new ForumUsersArrayAdapter(detail.getReginfo() == null ? new ArrayList<ForumUserEntity>()
				: detail.getReginfo(), getActivity(), R.layout.cells_forum_user));
		return view;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
}
