// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: the player a view plays on.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    long getCurrentPosition();
}
