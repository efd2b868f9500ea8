// Stand-in for the XG push SDK (a push service, not available here): registration always
// answers through onFail that there is no push service.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "no push service");
        }
    }
}
