// Stand-in for the WeChat sign-in (a sign-in service that needs the WeChat app and its servers,
// not available here). It asks no one: it hands back this device's WeChat identity, a unionid
// made once and kept in the app's preferences, with a fixed nickname.
package com.tencent.mm.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeChatSignIn {

    public interface Callback {
        void onSignIn(String unionid, String nickname);
    }

    public static void signIn(Context context, final Callback callback) {
        SharedPreferences sp = context.getSharedPreferences("wechat_signin", Context.MODE_PRIVATE);
        String id = sp.getString("unionid", null);
        if (id == null) {
            id = "wx" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unionid", id).commit();
        }
        final String unionid = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSignIn(unionid, "微信用户");
            }
        });
    }
}
