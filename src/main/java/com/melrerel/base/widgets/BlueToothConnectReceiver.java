/*
 * Turns Bluetooth link and adapter-state broadcasts into callbacks on two optional listeners, and
 * logs each event. ACL connect and disconnect broadcasts go to the connect listener along with the
 * device taken from the intent. Adapter state changes go to the state listener for the off and on
 * states, while other states are only logged. Actions outside these three are ignored.
 */
package com.melrerel.base.widgets;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrerel.base.utils.MLog;

/**
 * 蓝牙连接状态监听类
 */
public class BlueToothConnectReceiver extends BroadcastReceiver {
    /**
     * Fallback when the state extra is absent; it matches neither handled state, so such a
     * broadcast falls through to the unknown-state log.
     */
    public static int DEFAULT_VALUE_BULUETOOTH = 1000;
    String mTag = "BlueToothConnect";
    private OnBleConnectListener onBleConnectListener;
    public OnBlueToothStateListener onBlueToothStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read for every action but used only in the two ACL branches.
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                if (onBleConnectListener != null) {
                    onBleConnectListener.onConnect(bluetoothDevice);
                }
                MLog.d(mTag, "BroadcastReceiver蓝牙已连接：" + bluetoothDevice.getName());
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (onBleConnectListener != null) {
                    onBleConnectListener.onDisConnect(bluetoothDevice);
                }
                MLog.d(mTag, "BroadcastReceiver蓝牙已断开：" + bluetoothDevice.getName());
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BULUETOOTH);
                switch (state) {
                    // Intermediate states such as turning on or turning off reach the default
                    // branch and are only logged.
                    case BluetoothAdapter.STATE_OFF:
                        if (onBlueToothStateListener != null) {
                            onBlueToothStateListener.onStateOff();
                        }
                        MLog.e("BlueToothError", "蓝牙已关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (onBlueToothStateListener != null) {
                            onBlueToothStateListener.onStateOn();
                        }
                        MLog.e("BlueToothError", "蓝牙已开启");
                        break;
                    default:
                        MLog.e("BlueToothError", "蓝牙状态未知");
                }
                break;
        }
    }

    public void setOnBlueToothStateListener(OnBlueToothStateListener onBlueToothStateListener) {
        this.onBlueToothStateListener = onBlueToothStateListener;
    }

    /**
     * Each setter holds one listener and replaces any earlier one; passing null stops those
     * callbacks.
     */
    public void setOnBleConnectListener(OnBleConnectListener onBleConnectListener) {
        this.onBleConnectListener = onBleConnectListener;
    }
    public interface OnBleConnectListener {

        void onConnect(BluetoothDevice device);
        void onDisConnect(BluetoothDevice device);
    }
    public interface OnBlueToothStateListener {
        void onStateOff();

        void onStateOn();
    }
}
