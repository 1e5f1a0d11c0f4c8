/*
 * Wraps ARouter in a singleton created on first use. init must run with the Application before
 * routing, because it starts ARouter and stores the fallback context. jump sends scheme URLs and
 * paths that fail the relative-path check to an Intent carrying the url as data. Relative paths
 * without a query go to ARouter, and relative paths with a query go to an Intent after the app
 * scheme and host are put in front. jumpForResult and findFragment call ARouter directly.
 */
package com.melrerel.base.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterService {
    public static final String TAG = RouterService.class.getSimpleName();

    private Context mContext;
    private static RouterService instance;
    /**
     * Synchronized, so threads making the first call at the same time get a single instance.
     */
    public static final synchronized RouterService getInstance() {
        if(instance == null) {
            instance = new RouterService();
        }
        return instance;
    }
    private RouterService() {
    }

    public void init(Application context) {
        // Used as the fallback when _jump gets a null context.
        mContext = context;
        ARouter.init(context);
    }

    public ARouter getRouter() {
        return ARouter.getInstance();
    }

    public boolean jump(Context context, String url) {
        return jump(context, url, null, 0);
    }

    public boolean jump(Context context, String url, Bundle params) {
        return jump(context, url, params, 0);
    }

    /**
     * Returns false only for a null or empty url. True means navigation was attempted, not that a
     * route matched.
     */
    public boolean jump(Context context, String url, Bundle params, int flags) {
        if(!TextUtils.isEmpty(url)) {
            _jump(context, url, params, flags);
            return true;
        }
        return false;
    }

    public boolean jumpForResult(Activity activity, String url, Bundle params, int flags) {
        return jumpForResult(activity, url, params, 0, flags);
    }

    public boolean jumpForResult(Activity activity, String url, Bundle params, int flags, int requestCode) {
        if(!TextUtils.isEmpty(url)) {
            ARouter.getInstance().
                    build(url).
                    with(params).
                    withFlags(flags).
                    navigation(activity, requestCode);
            return true;
        }
        return false;
    }

    public Fragment findFragment(String url, Bundle params) {
        // For a fragment route, navigation() with no context returns a new instance. A
        // non-Fragment result or no result gives null.
        Object target = ARouter.getInstance().build(url).with(params).navigation();
        if(target != null && target instanceof Fragment) {
            return (Fragment) target;
        }
        return null;
    }

    private void _jump(Context context, String url, Bundle params, int flags) {
        Uri uri = Uri.parse(url);
        // A url with any scheme goes to an Intent, and so does "/main", because its only slash is
        // at index 0. "/app/main" goes on to ARouter.
        if(uri.getScheme() != null || !isLegalARouterRelativePath(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // The fallback is the Application context, which is not an Activity, so the check
            // below adds NEW_TASK.
            if (context == null) {
                context = mContext;
            }
            if(!(context instanceof Activity)) {
                // An Activity can only be started from a non-Activity context with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // params and flags are used only here; both Intent branches ignore them.
            if (uri.getQuery() == null) {
                ARouter.getInstance().build(url).with(params).withFlags(flags).
                        navigation(context);
            } else {
                // 带参数的相对路径转为完整 Uri 后通过 Intent 打开
                url = String.format("%s://%s%s", SCHEME, HOST, url);
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                if (context == null) {
                    context = mContext;
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    private boolean isLegalARouterRelativePath(String path) {
        // Example: "/a" has lastIndexOf 0 and fails, while "/a/b" gives 2 and passes.
        return !TextUtils.isEmpty(path) && path.startsWith("/") && path.lastIndexOf("/") > 0;
    }

    public void inject(Object target) {
        // Fills the target's ARouter @Autowired fields from the extras it was opened with.
        ARouter.getInstance().inject(target);
    }

    private static final String SCHEME = "easyprint";
    private static final String PARAMETER_EXTRA_ROLE = "extraRole";


    /**
     * Returns the host that _jump puts in front of relative paths with a query.
     */
    public String getHost() {
        return HOST;
    }

    public String getScheme() {
        return SCHEME;
    }

    private static final String HOST = "app.vendor.example";


}
