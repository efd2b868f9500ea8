/*
 * Shows the about-us screen. onCreate sets the layout, and initView makes the included title bar's
 * logo close the activity and sets its title text. onResume and onPause report page start and end,
 * and session time, to the Umeng analytics agent. These calls stay paired so each started page is
 * also ended.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/*
 * 关于我们界面
 */
public class MineAboutUsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_about_us);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {

		View includeLayout = findViewById(R.id.mine_base_title);
		// Each lookup is null-checked, so the screen still opens if the title bar or either child
		// view is absent from the layout.
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);

			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}

			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_about_us));
			}

		}



	}

	
	
}
