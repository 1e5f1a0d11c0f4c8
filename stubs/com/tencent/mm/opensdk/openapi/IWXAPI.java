// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served; it signs in and shares only through the WeChat app): the app link.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Passes an answer that WeChat started the entry activity with to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
