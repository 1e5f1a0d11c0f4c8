// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served; it signs in and shares only through the WeChat app): a link that reaches no WeChat app; sendReq only logs and reports whether WeChat is installed;
// handleIntent reads a sign-in answer from the extras wx_resp_type (1), wx_resp_errcode and wx_resp_code.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getName() + " " + req.transaction);
                return isWXAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("wx_resp_type", 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("wx_resp_errcode", 0);
                resp.code = intent.getStringExtra("wx_resp_code");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
