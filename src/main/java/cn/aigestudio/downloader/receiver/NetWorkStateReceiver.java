/*
 * Listens for connectivity broadcasts and calls addDLTask on the shared DLManager when one
 * arrives. Before Lollipop it checks the Wi-Fi and mobile networks first and makes the call only
 * when one of them is connected. From Lollipop on it makes the call on every broadcast. The static
 * helpers attach or detach a receiver for CONNECTIVITY_ACTION, and all three methods discard any
 * exception.
 */
package cn.aigestudio.downloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.aigestudio.downloader.bizs.DLManager;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The per-type getNetworkInfo checks run only on older releases. Any failure in this
        // block, such as a null ConnectivityManager, is swallowed by the empty catch, and then no
        // call is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null for a type the device lacks. Such a type is
                // treated as not connected.
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
                boolean mobileConnected = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();

                // All three branches make the same call, so the result equals wifiConnected ||
                // mobileConnected; when both are false nothing happens.
                if (wifiConnected && mobileConnected) {
                    // wifi
                    // and gprs are connected
                    DLManager.getInstance(context).addDLTask();
                } else if (wifiConnected && !mobileConnected) {
                    // only
                    // wifi
                    // is connected
                    DLManager.getInstance(context).addDLTask();
                } else if (!wifiConnected && mobileConnected) {
                    // only gprs is connected
                    DLManager.getInstance(context).addDLTask();
                }
            }catch (Exception e){
            }
        } else {
            // No network check is made here, so the call happens for connects and disconnects
            // alike.
            DLManager.getInstance(context).addDLTask();
        }
    }

    public static void registerReceiver(Context context, NetWorkStateReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    public static void unregisterReceiver(Context context, NetWorkStateReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught, so a repeated unregister passes silently.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
