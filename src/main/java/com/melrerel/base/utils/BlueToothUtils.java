/*
 * Shares one broadcast receiver for Bluetooth link and adapter state, and registers it with
 * whatever context asks. The same receiver object goes to each caller, so unregistering must pass
 * the same context that registered it.
 */
package com.melrerel.base.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.melrerel.base.widgets.BlueToothConnectReceiver;

/**
 * One BlueToothConnectReceiver, registered by each activity on create and unregistered on destroy.
 */
public class BlueToothUtils {

    private static final BlueToothUtils INSTANCE = new BlueToothUtils();

    private final BlueToothConnectReceiver mReceiver = new BlueToothConnectReceiver();

    public static BlueToothUtils getInstance() {
        return INSTANCE;
    }

    public BlueToothConnectReceiver getBlueToothConnectReceiver() {
        return mReceiver;
    }

    public void registerBlueToothConnectReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Listens for ACL connect and disconnect events of any device and for changes to the
        // adapter's on/off state.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mReceiver, filter);
    }

    public void unregisterBlueToothConnectReceiver(Context context) {
        try {
            context.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            MLog.e("BlueToothUtils", "receiver not registered: " + e.getMessage());
        }
    }
}
