// Stand-in for GSYVideoPlayer's IjkPlayerManager: the ijk engine choice (the default engine).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
