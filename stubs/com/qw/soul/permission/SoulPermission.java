// Stand-in for SoulPermission (com.qw:soulpermission, not served): checks with the platform and asks through the top activity's ActivityResultRegistry.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {
    private static SoulPermission instance;
    private static Application application;
    private static Activity topActivity;
    private static int requestCount;

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    /** Keeps track of the activity in front, which asks for permissions and opens the settings. */
    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** Old ROMs got special checks in the library; here the platform check is used on every ROM. */
    public static void skipOldRom(boolean skip) {
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        Context context = topActivity != null ? topActivity : application;
        List<String> refused = new ArrayList<>();
        for (String name : permissions.getPermissionsString()) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                refused.add(name);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(permissions.getPermissionsString(), null));
            return;
        }
        // When the front activity is not a ComponentActivity, or none is tracked, this stub asks
        // the user nothing and at once reports every refused permission as denied; SoulPermission
        // itself asks through a fragment it adds to the front activity.
        if (!(topActivity instanceof ComponentActivity)) {
            listener.onPermissionDenied(toPermissions(refused.toArray(new String[0]), refused));
            return;
        }
        final String[] names = permissions.getPermissionsString();
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) topActivity).getActivityResultRegistry().register(
                "soul_permission_" + (requestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get(0).unregister();
                    List<String> denied = new ArrayList<>();
                    for (String name : names) {
                        if (ContextCompat.checkSelfPermission(application, name) != PackageManager.PERMISSION_GRANTED
                                && !Boolean.TRUE.equals(result.get(name))) {
                            denied.add(name);
                        }
                    }
                    if (denied.isEmpty()) {
                        listener.onAllPermissionOk(toPermissions(names, null));
                    } else {
                        listener.onPermissionDenied(toPermissions(denied.toArray(new String[0]), denied));
                    }
                }));
        launcher.get(0).launch(refused.toArray(new String[0]));
    }

    /** Opens this app's page in the system settings, where refused permissions can be granted. */
    public void goApplicationSettings() {
        Context context = topActivity != null ? topActivity : application;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Permission[] toPermissions(String[] names, List<String> denied) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            boolean refused = denied != null && denied.contains(names[i]);
            result[i] = new Permission(names[i], refused ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
