package com.cydetia.gztvvideo.contract.history;

interface OnStartLoadMoreListener {
    void onStartLoadMore();
}
