// Stand-in for ijkplayer's IMediaPlayer: the listener types and info codes the app uses.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
