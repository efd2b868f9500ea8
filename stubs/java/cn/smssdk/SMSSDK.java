// Stand-in for SMSSDK (SMS verification, a sign-in service not available here). It issues a
// random 4-digit code per phone and writes it to the log as the "SMS"; submit checks it.
// Handlers are called from a background thread, as the real service answers.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public interface VerifyCodeReadListener {
        void onReadVerifyCode(String verifyCode);
    }

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();

    /**
     * This stub ignores the context, key and secret, unlike SMSSDK, whose initSDK sets the SDK up
     * for that app key.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "verification code for " + phone + ": " + code);
        answer(EventHandler.EVENT_GET_VERIFICATION_CODE, EventHandler.RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(codes.get(country + phone))) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            answer(EventHandler.EVENT_SUBMIT_VERIFICATION_CODE, EventHandler.RESULT_COMPLETE, data);
        } else {
            answer(EventHandler.EVENT_SUBMIT_VERIFICATION_CODE, EventHandler.RESULT_ERROR,
                    new Throwable("{\"status\":518,\"detail\":\"验证码错误\"}"));
        }
    }

    private static void answer(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) {
                    h.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
