/*
 * Callbacks for one download: progress, the finished file, failure, pause and cancel.
 */
package com.cydetia.gztvvideo.net.DownLoadUtils;

import java.io.File;

public interface DownloadListener {
    void onProgress(long total, int progress);

    void onSuccess(File file);

    void onFailed();

    void onPaused();

    void onCanceled();
}
