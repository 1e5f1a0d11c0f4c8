/*
 * Runs a firmware or font upgrade as a chain of messages on this HandlerThread, each step calling
 * a GuoJiang_CMD method and posting the next step. The order is: set upgrade mode, recheck it five
 * seconds later, check the file size for the chosen file type, upload the data in 2 KB chunks,
 * then ask the device to restart. Each message carries its attempt number in arg1; a failed step
 * is reposted after two seconds until its tenth attempt, and then reported through onError. Every
 * step runs while holding lock, and an instance can start only one upgrade.
 */
package com.brirorex.printer.jxsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brirorex.printer.model.JXFirmwareFontUpgrade;

/**
 * 升级服务，将升级相关操作放到后台线程处理。
 *
 */
public class JXUpgradeService extends HandlerThread {

    private static final String TAG = JXUpgradeService.class.getSimpleName();

    /**
     * 升级类型，蓝牙
     */
    private static final int TYPE_BT = 1;
    /**
     * 升级类型，USB
     */
    private static final int TYPE_USB = 2;

    /**
     * 文件类型，固件
     */
    private static final int FILE_TYPE_FIRMWARE = 1;
    /**
     * 文件类型，字库
     */
    private static final int FILE_TYPE_FONT = 2;
    /**
     * 重试延时
     */
    private static final long RETRY_INTERVAL = 2000;

    /**
     * 设置升级模式生效延时
     */
    private static final long CHECK_MODE_SET_RESULT_INTERVAL = 5 * 1000;
    /**
     * 最多重试次数
     */
    private static final int MAX_RETRY_TIMES = 10;
    /**
     * 升级文件分块长度
     */
    private static final int CHUNK_SIZE = 2 * 1024;
    /**
     * Message what codes for the steps; they are also passed to the listener as the step type.
     */
    public static final int TASK_SET_MODE_UPGRADE = 10;
    public static final int TASK_CHECK_MODE_UPGRADE = 20;
    public static final int TASK_CHECK_FONT_FILE_SIZE_LEGALITY = 30;
    public static final int TASK_CHECK_FIRMWARE_FILE_SIZE_LEGALITY = 31;
    public static final int TASK_UPLOAD_FILE = 40;
    public static final int TASK_RESTART_DEVICE = 50;
    private GuoJiang_CMD mCommand;
    private int mConnectType;
    private int mFileType;
    /**
     * The whole upgrade image; its length goes to the size check and it is sliced into chunks for
     * upload.
     */
    private byte[] mLib;
    private JXUpgradeListener mListener;
    /**
     * Bytes of mLib already accepted by the device; the next chunk starts at this offset.
     */
    private int curLength;
    /**
     * Non-null once an upgrade has started, which makes it the once-only guard in upgrade.
     */
    private Handler mUpgradeHandler;
    /**
     * Held through each step, so the step's requests and replies do not interleave with other
     * calls on the same link; JXPrinter sets itself here.
     */
    Object lock = this;

    /**
     * Defaults to Bluetooth; upgrade overwrites it with the caller's type.
     */
    public JXUpgradeService(String name) {
        super(name);
        mConnectType = TYPE_BT;
    }

    /**
     * 字库升级
     *
     * @param type 连接类型，1 蓝牙，2 USB
     */
    public void upgradeFont(int type, GuoJiang_CMD command, byte[] lib, JXUpgradeListener listener) {
        upgrade(FILE_TYPE_FONT, type, command, lib, listener);
    }

    /**
     * 固件升级
     *
     * @param type 连接类型，1 蓝牙，2 USB
     */
    public void upgradeFirmware(int type, GuoJiang_CMD command, byte[] lib, JXUpgradeListener listener) {
        upgrade(FILE_TYPE_FIRMWARE, type, command, lib, listener);
    }

    private void upgrade(int fileType, int connectType, GuoJiang_CMD command, byte[] lib, JXUpgradeListener listener) {
        // A second call is refused here; Thread.start on an already started thread would also
        // throw.
        if (mUpgradeHandler != null) {
            throw new IllegalStateException("can't invoke this upgrade method more than once，please create a new instance");
        }
        // The thread must be started first, because getLooper blocks until the thread has created
        // its looper.
        start();
        mConnectType = connectType;
        mCommand = command;
        mLib = lib;
        mListener = listener;
        mFileType = fileType;
        curLength = 0;
        // Steps run on this thread's looper, one message at a time, each inside synchronized
        // (lock).
        mUpgradeHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (lock) {
                    handleMessages(this, msg);
                }
            }
        };
        // The first attempt is numbered 1 in arg1; handleFail increments it on each retry.
        mUpgradeHandler.obtainMessage(TASK_SET_MODE_UPGRADE, 1, 0).sendToTarget();
    }

    @Override
    public boolean quit() {
        // Removes pending retries and next steps, so no further step runs after quit.
        if (mUpgradeHandler != null) {
            mUpgradeHandler.removeCallbacksAndMessages(null);
            JXLog.d(TAG, "upgrade service quit");
        }
        return super.quit();
    }

    /**
     * retryTimes is the attempt that just failed: attempts 1 to 9 are reposted as attempt n+1
     * after 2000 ms, and a failed attempt 10 goes to onError, so each step gets at most 10
     * attempts.
     */
    private void handleFail(Handler host, int type, String task, int retryTimes) {
        if (retryTimes < MAX_RETRY_TIMES) {
            mListener.onRetry(type, "retry to " + task + "...");
            host.sendMessageDelayed(host.obtainMessage(type, retryTimes + 1, 0), RETRY_INTERVAL);
        } else {
            mListener.onError(type, "upgrade failed by failing to " + task);
        }

    }

    private void handleMessages(Handler host, Message msg) {
        switch (msg.what) {
            case TASK_SET_MODE_UPGRADE: {
                mListener.onProcess(msg.what, "set the upgrade mode " + msg.arg1 + " times...");
                boolean result = false;
                if (mConnectType == TYPE_BT) {
                    //设置蓝牙升级模式
                    result = mCommand.gj_set_mode_bluetooth_upgrade();
                } else if (mConnectType == TYPE_USB) {
                    //设置USB升级模式
                    result = mCommand.gj_set_mode_usb_upgrade();
                } else {
                    JXLog.e(TAG, "Unsupported upgrade type " + mConnectType);
                    // Passing MAX_RETRY_TIMES makes handleFail report onError at once, with no
                    // retry.
                    handleFail(host, msg.what, "set the upgrade mode ", MAX_RETRY_TIMES);
                    break;
                }
                if (result) {
                    Message newMsg = host.obtainMessage(TASK_CHECK_MODE_UPGRADE, 1, 0);
                    mListener.onProcess(msg.what, "succeed to set the upgrade mode to bluetooth and will recheck it soon...");
                    // The recheck is delayed by 5000 ms so the mode change has time to take effect
                    // before it is verified.
                    host.sendMessageDelayed(newMsg, CHECK_MODE_SET_RESULT_INTERVAL);
                } else {
                    handleFail(host, msg.what, "set the upgrade mode ", msg.arg1);
                }
            }
            break;
            case TASK_CHECK_MODE_UPGRADE: {
                mListener.onProcess(msg.what, "recheck the upgrade mode " + msg.arg1 + " times...");
                // The same check call is used for both Bluetooth and USB connections.
                if (mCommand.gj_check_mode_bt_upgrade()) {
                    int newWhat = mFileType == FILE_TYPE_FIRMWARE ? TASK_CHECK_FIRMWARE_FILE_SIZE_LEGALITY : TASK_CHECK_FONT_FILE_SIZE_LEGALITY;
                    Message newMsg = host.obtainMessage(newWhat, 1, 0);
                    mListener.onProcess(msg.what, "upgrade mode is bluetooth now and will check file legality soon...");
                    host.sendMessage(newMsg);
                } else {
                    handleFail(host, msg.what, "recheck the upgrade mode", msg.arg1);
                }
            }
            break;
            case TASK_CHECK_FIRMWARE_FILE_SIZE_LEGALITY: {
                mListener.onProcess(msg.what, "check firmware file size legality " + msg.arg1 + " times...");
                // false selects the firmware check; a zero size or an oversize file ends the
                // upgrade with no retry, while other non-success codes are retried.
                int ret = mCommand.gj_check_upgrade_file_size(false, mLib.length);
                if (ret == JXFirmwareFontUpgrade.SUCCESS) {
                    mListener.onProcess(msg.what, "file is available and will start to download file to device soon...");
                    curLength = 0;
                    host.sendMessage(host.obtainMessage(TASK_UPLOAD_FILE, 1, 0));
                } else if (ret == JXFirmwareFontUpgrade.ERROR_FILE_ZERO_SIZE) {
                    mListener.onError(msg.what, "upgrade failed by file size is zero");
                } else if (ret == JXFirmwareFontUpgrade.ERROR_FILE_OVER_SIZE) {
                    mListener.onError(msg.what, "upgrade failed by file size is too large");
                } else {
                    handleFail(host, msg.what, "check file size legality", msg.arg1);
                }
            }
            break;
            case TASK_CHECK_FONT_FILE_SIZE_LEGALITY: {
                mListener.onProcess(msg.what, "check font file size legality " + msg.arg1 + " times...");
                // true selects the font check; the results are handled the same way as in the
                // firmware case.
                int ret = mCommand.gj_check_upgrade_file_size(true, mLib.length);
                if (ret == JXFirmwareFontUpgrade.SUCCESS) {
                    mListener.onProcess(msg.what, "file is available and will start to download file to device soon...");
                    curLength = 0;
                    host.sendMessage(host.obtainMessage(TASK_UPLOAD_FILE, 1, 0));
                } else if (ret == JXFirmwareFontUpgrade.ERROR_FILE_ZERO_SIZE) {
                    mListener.onError(msg.what, "upgrade failed by file size is zero");
                } else if (ret == JXFirmwareFontUpgrade.ERROR_FILE_OVER_SIZE) {
                    mListener.onError(msg.what, "upgrade failed by file size is too large");
                } else {
                    handleFail(host, msg.what, "check file size legality", msg.arg1);
                }
            }
            break;
            case TASK_UPLOAD_FILE: {
                // Each message sends one chunk; for a 5,000-byte image the chunks are 2,048, 2,048
                // and 904 bytes, and then remaining 0 moves on to the restart step.
                int remainingLength = mLib.length - curLength;
                if (remainingLength == 0) {
                    host.sendMessage(host.obtainMessage(TASK_RESTART_DEVICE, 1, 0));
                    break;
                }
                int chunkSize = CHUNK_SIZE < remainingLength ? CHUNK_SIZE : remainingLength;
                byte[] chunkData = new byte[chunkSize];
                System.arraycopy(mLib, curLength, chunkData, 0, chunkSize);
                //发送文件写数据
                mListener.onUpload(mLib.length, curLength);
                boolean ret = mCommand.gj_upgrade_upload_file(chunkData, mFileType == FILE_TYPE_FONT);
                if (ret) {
                    curLength += chunkSize;
                    // The next chunk is posted with arg1 1, so its retry count starts again from
                    // 1.
                    host.sendMessage(host.obtainMessage(msg.what, 1, 0));
                } else {
                    // curLength advances only on success, so a retried message resends the same
                    // chunk from the same offset.
                    handleFail(host, msg.what, "downloading file to device", msg.arg1);
                }
            }
            break;
            case TASK_RESTART_DEVICE:
                mListener.onProcess(msg.what, "restart the device to finish upgrade " + msg.arg1 + " times...");
                // onSuccess fires once the restart command is accepted; the device then restarts
                // on its own.
                if (mCommand.gj_set_upgrade_restart()) {
                    mListener.onProcess(msg.what, "please wait the device to restart");
                    mListener.onSuccess();
                } else {
                    handleFail(host, msg.what, "restart the device to finish upgrade", msg.arg1);
                }
                break;
            default:
                break;

        }
    }
}
