// Stand-in for GSYVideoPlayer's IPlayerManager: marks a player engine class (every engine plays through the system player here).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
