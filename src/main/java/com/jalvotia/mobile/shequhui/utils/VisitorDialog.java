/*
 * Full-screen dialog with a transparent window background and a confirm and a cancel button; the
 * back key cannot close it. Confirm dismisses the dialog and, when an Activity was kept, opens the
 * login action in a cleared task. Cancel only dismisses, and its label is replaced by btnText when
 * a non-empty one was given. Only the one-argument constructor keeps the Activity, so dialogs
 * built with the other constructors just dismiss on confirm.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalvotia.mobile.shequhui.R;

public class VisitorDialog extends Dialog{

    //回调接口
    OnItemTypeClickListener myListListener = null;

    /**
     * Empty keeps the layout's cancel label; initView calls length on it, so it must not be null.
     */
    private String btnText = "";
    private Activity activity;

    public VisitorDialog(Activity context, int theme, String dialogtype) {
        super(context, theme);
    }

    public VisitorDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public VisitorDialog(Activity context,OnItemTypeClickListener lis) {
        super(context);
        //传递监听
        //第二个参数为回调函数 传递自己实现的接口OnItemTypeClickListener，隐式向上转型
        this.myListListener = lis;
    }

    public VisitorDialog(Activity context,OnItemTypeClickListener lis, String text) {
        super(context);
        //传递监听
        //第二个参数为回调函数 传递自己实现的接口OnItemTypeClickListener，隐式向上转型
        this.myListListener = lis;
        this.btnText = text;
    }

    public void setListItemClickListener(OnItemTypeClickListener lis)
    {
        this.myListListener = lis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_visitor);
        initView();
        // Applied after the content is set so the window fills the screen; the drawable with color
        // 0 is fully transparent and replaces the default dialog background.
        getWindow().setLayout(   android.view.ViewGroup.LayoutParams.MATCH_PARENT,   
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);  
        getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
    }

    private void initView(){
        Button payBtn = (Button) findViewById(R.id.pay_success_btn);
        payBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backToEstateHome();
            }
        });
        Button cancelBtn = (Button) findViewById(R.id.visitor_cancel_btn);
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        if(btnText.length() > 0){
            cancelBtn.setText(btnText);
        }
    }

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Consuming the back key leaves the two buttons as the only way to close the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){  
            return true;
        }else{
            return super.onKeyDown(keyCode,event);  
        }  
    }

    /**
     * Dismisses first, then starts the login action with CLEAR_TOP, CLEAR_TASK and NEW_TASK
     * (CLEAR_TASK only takes effect with NEW_TASK); setFlags replaces any earlier flags.
     */
    private void backToEstateHome(){
        dismiss();
        if(activity != null){
            Intent myIntent = new Intent("com.jalvotia.mobile.shequhui.login");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(myIntent);
        }
    }
}
