// Stand-in for the MultiThreadDownloader library's manager: each download runs on one OkHttp call, resumable with a Range header.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.util.Log;

import cn.aigestudio.downloader.interfaces.SimpleDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DLManager {
    private static final String TAG = "DLManager";
    private static volatile DLManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** url -> task; a task stays here until it finishes or is cancelled, so addDLTask can resume it. */
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private static final class Task {
        final String url;
        final String dir;
        final String fileName;
        final SimpleDListener listener;
        volatile Call call;
        volatile boolean running;
        volatile boolean cancelled;

        Task(String url, String dir, String fileName, SimpleDListener listener) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.listener = listener;
        }
    }

    private DLManager() {
    }

    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) {
                    instance = new DLManager();
                }
            }
        }
        return instance;
    }

    /** Downloads url into dir/fileName; a running download of the same url is left alone. */
    public void dlStart(String url, String dir, String fileName, SimpleDListener listener) {
        SimpleDListener l = listener != null ? listener : new SimpleDListener();
        if (url == null || url.isEmpty() || dir == null || fileName == null) {
            l.onError(-1, "bad download parameters");
            return;
        }
        Task task;
        synchronized (tasks) {
            Task old = tasks.get(url);
            if (old != null && old.running) {
                return;
            }
            task = new Task(url, dir, fileName, l);
            tasks.put(url, task);
        }
        submit(task);
    }

    /** Stops and forgets the download of url; the partial file stays. */
    public void dlCancel(String url) {
        Task task;
        synchronized (tasks) {
            task = tasks.remove(url);
        }
        if (task != null) {
            task.cancelled = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** Resumes every unfinished download that is not running (e.g. when the network is back). */
    public void addDLTask() {
        // Only tasks still in this in-memory map can be resumed, so unfinished downloads are lost
        // when the process ends. The library instead records them in its database.
        synchronized (tasks) {
            for (Task task : tasks.values()) {
                if (!task.running) {
                    submit(task);
                }
            }
        }
    }

    private void submit(Task task) {
        task.running = true;
        executor.execute(() -> run(task));
    }

    private void run(Task task) {
        File dir = new File(task.dir);
        File file = new File(dir, task.fileName);
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long have = file.exists() ? file.length() : 0;
            Request.Builder rb = new Request.Builder().url(task.url);
            if (have > 0) {
                rb.header("Range", "bytes=" + have + "-");
            }
            task.call = client.newCall(rb.build());
            try (Response response = task.call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    have = 0;
                }
                long len = body.contentLength();
                task.listener.onStart(task.fileName, response.request().url().toString(),
                        len < 0 ? -1 : (int) (len + have));
                long done = have;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (task.cancelled) {
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        task.listener.onProgress((int) done);
                    }
                }
            }
            synchronized (tasks) {
                if (tasks.get(task.url) == task) {
                    tasks.remove(task.url);
                }
            }
            task.running = false;
            task.listener.onFinish(file);
        } catch (IOException e) {
            task.running = false;
            if (task.cancelled) {
                return;
            }
            if (DLCons.DEBUG) {
                Log.e(TAG, "download failed " + task.url, e);
            }
            task.listener.onError(-1, String.valueOf(e.getMessage()));
        } finally {
            task.running = false;
        }
    }
}
