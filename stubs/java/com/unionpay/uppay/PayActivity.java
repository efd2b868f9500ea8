// Stand-in for the UnionPay payment screen (a billing service, not available here). It at once
// returns "pay_result" = "cancel"; only a test's own setNextResult can make the next answer
// different.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static volatile String nextResult;

    /** For tests only: the "pay_result" of the next payment. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = nextResult;
        nextResult = null;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result != null ? result : "cancel"));
        finish();
    }
}
