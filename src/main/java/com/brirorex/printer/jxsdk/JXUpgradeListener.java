package com.brirorex.printer.jxsdk;

/**
 * Progress of a firmware/font upgrade run by JXUpgradeService; type is the TASK_* step.
 */
public interface JXUpgradeListener {
    void onStart();

    void onProcess(int type, String msg);

    void onUpload(int total, int current);

    void onRetry(int type, String msg);

    void onError(int type, String msg);

    void onSuccess();
}
