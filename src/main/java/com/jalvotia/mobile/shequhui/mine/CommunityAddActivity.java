/*
 * Collects a community name and returns it to the calling activity. The save button runs
 * postResult, which checks the name with checkInvaildate. For a non-empty name it sets RESULT_OK
 * with name, building and room extras and finishes. The title-bar logo finishes without setting a
 * result, so the caller receives RESULT_CANCELED. Analytics tracks both the page and the session
 * on resume and pause.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class CommunityAddActivity  extends FragmentActivity {
    /**
     * Assigned in checkInvaildate and read in postResult, so the check has to run before the name
     * is read.
     */
    private EditText et = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_community_add);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart (this.getClass().getSimpleName());
        // Session tracking, in addition to the page tracking above.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd (this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
    private void initView() {
        View includeLayout = findViewById(R.id.mine_base_title);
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
                tv.setText(getString(R.string.mine_community_add_title));
            }
        }
        Button btn = (Button)findViewById(R.id.mine_community_add_save);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postResult();
            }
        });
    }

    private boolean checkInvaildate() {
        et = (EditText)findViewById(R.id.mine_community_add_name);
        String name = et.getText().toString();
        // An empty name keeps the screen open and shows no message. A name made only of spaces,
        // such as "  ", is not empty and passes.
        if (name.isEmpty()) {

            return false;
        }

        return true;
    }

    private void postResult() {
        if (checkInvaildate()) {
            Intent intent = new Intent();
            intent.putExtra("name", et.getText().toString());
            // The building "1" and room "401" extras are fixed, whatever the user typed.
            intent.putExtra("building", "1");
            intent.putExtra("room", "401");
            // The result is set before finish() so that it is delivered to the caller.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
