/*
 * Base activity that starts payments in three ways: Alipay through the SDK's PayTask on a worker
 * thread, a CCB payment page shown in WebShowActivity, and UnionPay through UPPayAssistEx. The
 * Alipay result returns to mHandler, which maps its status code onto the PayInterface hooks. Those
 * hooks are empty here, so subclasses override them to react to the outcome.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayBaseActivity extends Activity implements PayInterface {

    private Handler mHandler;
    private final String useTestMode = "01";

    public PayBaseActivity() {
        // A Handler built with no arguments binds to the Looper of the constructing thread, the
        // main thread for an activity, so toasts and hooks run on the UI thread even though pay()
        // finishes on the worker thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UtilTools.SDK_PAY_FLAG: {
                        // Result wraps the raw string returned by pay(); only its resultStatus is
                        // read.
                        Result resultObj = new Result((String) msg.obj);
                        String resultStatus = resultObj.resultStatus;

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            onAlipaySuccess();
                        } else {
                        	// "8000" shows a toast and then calls the processing hook; every other
                        	// status, including a null one, goes to onAlipayFailed.
                        	if (TextUtils.equals(resultStatus, "8000")) {
        						Toast.makeText(PayBaseActivity.this, "支付结果确认中",
        								Toast.LENGTH_SHORT).show();
        						onAlipayProcessing();
        					} else {
        						onAlipayFailed();
        					}
                        }
                        break;
                    }
                    // Shows whatever object arrived with the check message as text.
                    case UtilTools.SDK_CHECK_FLAG: {
                        Toast.makeText(PayBaseActivity.this, "检查结果为：" + msg.obj,
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * orderInfo is handed unchanged to PayTask.pay, which returns only when the payment flow ends.
     */
    protected void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayBaseActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);

                // The raw result string travels in obj and is parsed on the handler side.
                Message msg = new Message();
                msg.what = UtilTools.SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onAlipaySuccess() {

    }

    @Override
    public void onAlipayFailed() {

    }

    @Override
    public void onAlipayProcessing() {

    }

    /**
     * Passes the payment page address and its title to WebShowActivity as the "url" and "title"
     * extras.
     */
    protected void startCCBPay(String Url) {
        Intent intent = new Intent(this, WebShowActivity.class);
        intent.putExtra("title", getString(R.string.ccb_pay));
        intent.putExtra("url", Url);
        startActivity(intent);
    }

    /**
     * The two nulls fill the SDK's seller and user arguments; useTestMode is passed as the final
     * mode argument.
     */
    protected void startUnionPay(Activity activity, String orderInfo) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, orderInfo,
                useTestMode);
    }

}
