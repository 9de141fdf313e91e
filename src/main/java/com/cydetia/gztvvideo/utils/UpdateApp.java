package com.cydetia.gztvvideo.utils;

public class UpdateApp {
    // Stored by UpAppPopWindow, never called; MainActivity passes null.
    public interface UpdateAppInterface {
    }
}
