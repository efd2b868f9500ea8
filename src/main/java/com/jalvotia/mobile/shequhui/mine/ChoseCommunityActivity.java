/*
 * Sets up the community-choosing screen. In the included title bar, the logo closes the activity
 * and the title shows the chooser title. The province button opens a ProvinceActivity as a dialog.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;

public class ChoseCommunityActivity  extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chose_community);
        initView();
    }
    private void initView() {
        View includeLayout = findViewById(R.id.chose_community_include);
        // The include and its children are null-checked, so a layout without the title bar still
        // loads; the province button below is cast and used without a check.
        if (includeLayout != null) {
            View btn = includeLayout.findViewById(R.id.title_logo_img);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
            TextView tv = (TextView)includeLayout.findViewById(R.id.title_name);
            if (tv != null) {
                tv.setText(R.string.chose_community_title);
            }
        }


        Button btn = (Button)findViewById(R.id.button_chose_province);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ProvinceActivity dlg = new ProvinceActivity(ChoseCommunityActivity.this);
                // Taps outside the dialog do not dismiss it.
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
            }
        });
    }
}
