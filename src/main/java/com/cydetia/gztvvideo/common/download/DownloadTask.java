/*
 * Immutable record of one download: an id, source url, target path and the DownloadManager
 * listener, with fields visible only inside its package.
 */
package com.cydetia.gztvvideo.common.download;

public class DownloadTask {
    final String taskId;
    final String url;
    final String savePath;
    final DownloadManager.DownloadListener listener;

    public DownloadTask(String taskId, String url, String savePath, DownloadManager.DownloadListener listener) {
        this.taskId = taskId;
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }
}
