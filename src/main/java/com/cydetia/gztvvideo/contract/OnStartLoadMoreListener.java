/*
 * Callback interface declaring one no-argument notification method that implementers supply.
 */
package com.cydetia.gztvvideo.contract;

public interface OnStartLoadMoreListener {
    void onStartLoadMore();
}
