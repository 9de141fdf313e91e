// Stand-in for GSYVideoPlayer's GSYVideoType: global render/show settings. The show type lays out the picture;
// the system player picks its decoder itself, so the media-codec switches change nothing.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;
    public static final int SCREEN_TYPE_18_9 = 6;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    // the stand-in always renders on a SurfaceView (type 1)
    public static void setRenderType(int type) {
    }

    public static void enableMediaCodec() {
    }

    public static void enableMediaCodecTexture() {
    }

    public static void disableMediaCodec() {
    }

    public static void disableMediaCodecTexture() {
    }
}
