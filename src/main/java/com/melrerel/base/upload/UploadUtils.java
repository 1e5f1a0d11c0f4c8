/*
 * Sends a local file to the storage host as a multipart form, using a token fetched from
 * UploadRequest for the current session. uploadFile creates the shared OkHttpClient and the
 * single-thread executor through init on first use, then queues the work. A missing file, an empty
 * token, a non-2xx reply and any thrown exception each end in onResult(false, ...). The static
 * helpers createPicFileName and getFileRemoteUrlByName build the remote names and URLs that
 * callers use alongside the upload.
 */
package com.melrerel.base.upload;

import com.brirorex.manufacture.base.utils.upload.controller.model.QNResponse;
import com.brirorex.manufacture.base.utils.upload.controller.model.QNTokenModel;
import com.melrerel.base.AppConfig;
import com.melrerel.base.upload.controller.UploadRequest;
import com.melrerel.base.utils.MLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * File upload to the storage server: a token is fetched from the upload backend (UploadRequest),
 * then the file is posted as a form (token, key, file) to the storage host; it is then served at
 * getFileRemoteUrlByName(key). Uploads run one at a time off the caller's thread; the listener is
 * called on that worker thread.
 */
public class UploadUtils {

    private static final String TAG = "UploadUtils";
    /** Storage host taking the form upload; -Dmelrerel.uploadHost=... overrides it. */
    private static final String UPLOAD_HOST = "http://upload.example/qiniu/";
    /** Where uploaded files are served; -Dmelrerel.fileDomain=... overrides it. */
    private static final String FILE_DOMAIN = "http://upload.example/files/";

    private static final UploadUtils INSTANCE = new UploadUtils();

    private OkHttpClient mClient;
    private ExecutorService mExecutor;

    public interface OnImageUploadListener {
        void onResult(boolean isSucceed, Throwable error);
    }

    public static UploadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls cannot build two clients; later calls return at once.
     * Both fields are set together, so a non-null client means the executor exists too.
     */
    public synchronized void init() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public static String createPicFileName(String name) {
        // For example createPicFileName("a1") gives "a1.png"; an existing extension is not checked
        // for.
        return name + ".png";
    }

    public static String getFileRemoteUrlByName(String name) {
        // The property is read on every call, so changing it at run time affects the next URL
        // built; "a1.png" gives the file domain followed by a1.png.
        return System.getProperty("melrerel.fileDomain", FILE_DOMAIN) + name;
    }

    /** Uploads the local file at path under the remote name key. */
    public void uploadFile(final String path, final String key, final OnImageUploadListener listener) {
        init();
        mExecutor.execute(() -> {
            try {
                File file = new File(path);
                // Checked on the worker thread, so the caller learns of a missing file only
                // through the listener.
                if (!file.exists()) {
                    listener.onResult(false, new Throwable("file not found: " + path));
                    return;
                }
                // A blocking network call on the worker, made for every upload, since tokens are
                // not cached here.
                String token = getToken();
                if (token == null || token.isEmpty()) {
                    listener.onResult(false, new Throwable("no upload token"));
                    return;
                }
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", token)
                        .addFormDataPart("key", key)
                        .addFormDataPart("file", key,
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                Request request = new Request.Builder()
                        .url(System.getProperty("melrerel.uploadHost", UPLOAD_HOST))
                        .post(body)
                        .build();
                // try-with-resources closes the response body on both the success and the failure
                // branch.
                try (Response response = mClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        MLog.d(TAG, "uploaded " + key);
                        listener.onResult(true, null);
                    } else {
                        listener.onResult(false, new Throwable("upload failed: HTTP " + response.code()));
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, "upload failed: " + e.getMessage());
                listener.onResult(false, e);
            }
        });
    }

    private String getToken() throws Exception {
        String session = AppConfig.token;
        // A null session is sent as an empty string.
        QNResponse<QNTokenModel> response = UploadRequest.getInstance().getToken(session == null ? "" : session);
        if (response == null || response.LIST == null || response.LIST.isEmpty()) {
            return null;
        }
        // Only the first LIST entry's TOKEN is used. A missing or empty list gives null, which
        // uploadFile reports as no token.
        return response.LIST.get(0).TOKEN;
    }
}
