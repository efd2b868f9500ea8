// Stand-in for the XG push SDK's config (a push service, not available here); no-op.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }
}
