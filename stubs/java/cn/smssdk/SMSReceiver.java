// Stand-in for SMSSDK's incoming-SMS reader (SMS verification, a sign-in service not available
// here). No SMS arrives here, so it reads nothing; the code is taken from the log instead.
package cn.smssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSReceiver extends BroadcastReceiver {
    public SMSReceiver(SMSSDK.VerifyCodeReadListener listener) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
