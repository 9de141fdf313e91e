package com.cydetia.gztvvideo.net.DownLoadUtils;

// Only UpAppPopWindow's never-bound ServiceConnection uses this; no service is declared or started.
public class AppDownloadService {
    public interface DownloadBinder {
        void startDownload(String url, DownloadListener listener);
    }
}
