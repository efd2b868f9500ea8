// Stand-in for the Alipay pay task (a billing service, not available here). It answers that
// the user cancelled; only a test's own setNextResult can make the next answer different.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String result = nextResult;
        nextResult = null;
        return result != null ? result : CANCELLED;
    }

    /** For tests only: the answer of the next pay call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }
}
