// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served; it signs in and shares only through the WeChat app): request base; nothing is sent anywhere.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
