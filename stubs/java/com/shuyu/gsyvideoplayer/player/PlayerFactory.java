// Stand-in for GSYVideoPlayer's PlayerFactory: the global engine choice; getPlayManager() makes a new instance of it.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
