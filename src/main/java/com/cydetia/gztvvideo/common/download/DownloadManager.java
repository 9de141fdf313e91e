/*
 * Streams an HTTP response body into a file on a new thread for each task and reports every stage
 * to the task's listener. Each report is posted to a main-looper Handler, so callbacks run on the
 * main thread in the order they were posted. startTask returns at once. download then opens the
 * connection, reports any non-200 status through onConnectedFail and announces the size. It copies
 * the body in 8 KB chunks with progress reports and ends with onFinished or onError.
 */
package com.cydetia.gztvvideo.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads a URL to a file on a worker thread; callbacks arrive on the main thread.
public class DownloadManager {

    public interface DownloadListener {
        void onFinished();

        void onStarted(long task_id, long file_size);

        void onDownloading(long finish_size, long file_size);

        void onError(Exception e, String msg);

        void onPaused();

        void onResumed();

        void onConnectedFail(int response_code);
    }

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static DownloadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Each call starts a separate thread, so several tasks can download in parallel.
     */
    public void startTask(DownloadTask task) {
        new Thread(() -> download(task)).start();
    }

    private void download(DownloadTask task) {
        DownloadListener l = task.listener;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            int code = conn.getResponseCode();
            // Any status but 200, 206 included, ends the task here, before the file is opened.
            if (code != HttpURLConnection.HTTP_OK) {
                handler.post(() -> l.onConnectedFail(code));
                return;
            }
            // This is -1 when the server sends no length; progress is then never reported, though
            // the bytes are still saved.
            long total = conn.getContentLengthLong();
            handler.post(() -> l.onStarted(Long.parseLong(task.taskId), total));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.savePath)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // An effectively final copy for the lambda, since done keeps changing; after
                    // chunks of 8192 and 1000 bytes it holds 9192.
                    long finish = done;
                    if (total > 0) {
                        handler.post(() -> l.onDownloading(finish, total));
                    }
                }
            }
            handler.post(l::onFinished);
        } catch (Exception e) {
            // Any failure arrives here, including one opening savePath; a partly written file is
            // left in place.
            handler.post(() -> l.onError(e, e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
