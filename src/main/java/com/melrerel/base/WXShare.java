/*
 * Wraps a single WeChat API handle for the whole app. The first getInstance call creates it from
 * the application context and registers APP_ID, and later calls return that same object whatever
 * context they pass. getWXCode and the two share methods each build a request tagged with a
 * transaction string: a type prefix plus the current time in milliseconds. Each hands its request
 * to sendReq and returns whether it went out. Replies come back later and reach a caller's handler
 * through handleIntent.
 */
package com.melrerel.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melrerel.base.utils.MLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in and share. scene: 0 = chat, 1 = moments. The sign-in answer (a code) comes back
 * to the WeChat entry activity, which hands it to UserUtil.loginByWechat.
 */
public class WXShare {

    /**
     * Used both to create the handle and to register the app, so the two always agree.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "WXShare";
    private static WXShare sInstance;

    private final IWXAPI mApi;

    private WXShare(Context context) {
        // The application context keeps this long-lived singleton from holding on to whichever
        // activity asked first.
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    /**
     * Synchronized so two first calls on different threads cannot create two handles; the context
     * only matters on the very first call.
     */
    public static synchronized WXShare getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXShare(context);
        }
        return sInstance;
    }

    /** Asks WeChat for a sign-in code. */
    public boolean getWXCode() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        req.transaction = "auth" + System.currentTimeMillis();
        boolean sent = mApi.sendReq(req);
        MLog.d(TAG, "getWXCode sent=" + sent);
        return sent;
    }

    /** Hands what WeChat sent back to the entry activity over to handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return mApi.handleIntent(intent, handler);
    }

    public boolean shareText(String text, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        return send(msg, "text", scene);
    }

    public boolean sharePicture(Bitmap bitmap, int scene) {
        // A null picture is refused before any request is built, so the caller just gets false.
        if (bitmap == null) {
            MLog.e(TAG, "sharePicture: no picture");
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        return send(msg, "img", scene);
    }

    private boolean send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only scene 1 picks the timeline; 0 and every other value fall back to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = mApi.sendReq(req);
        MLog.d(TAG, "share " + type + " sent=" + sent);
        return sent;
    }
}
