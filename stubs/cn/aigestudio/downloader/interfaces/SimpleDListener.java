// Stand-in for the MultiThreadDownloader library's download listener: every callback does nothing until overridden.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public class SimpleDListener {
    /** fileLength is -1 when the server gives no length. */
    public void onStart(String fileName, String realUrl, int fileLength) {
    }

    /** progress is the number of bytes downloaded so far. */
    public void onProgress(int progress) {
    }

    public void onFinish(File file) {
    }

    public void onError(int status, String error) {
    }
}
