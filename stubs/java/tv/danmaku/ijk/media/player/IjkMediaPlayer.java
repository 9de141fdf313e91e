// Stand-in for ijkplayer's IjkMediaPlayer over android.media.MediaPlayer. Options are ignored; like ijk it starts
// playing once prepared, and an error that onError does not handle ends in onCompletion.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mp = new MediaPlayer();
    private boolean prepared;
    private boolean badSource;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;

    public IjkMediaPlayer() {
        mp.setOnPreparedListener(m -> {
            prepared = true;
            m.start();
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
        mp.setOnErrorListener((m, what, extra) -> onError(what, extra));
    }

    /**
     * Both setOption overloads drop the option, whereas ijkplayer hands it to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mp.setOnInfoListener((m, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
        mp.setOnCompletionListener(m -> l.onCompletion(this));
    }

    private boolean onError(int what, int extra) {
        if (errorListener == null || !errorListener.onError(this, what, extra)) {
            if (completionListener != null) completionListener.onCompletion(this);
        }
        return true;
    }

    public void setDisplay(SurfaceHolder holder) {
        mp.setDisplay(holder);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        try {
            mp.setDataSource(path, headers);
        } catch (IllegalArgumentException e) {
            badSource = true; // reported by prepareAsync, as a dead stream is
        }
    }

    public void prepareAsync() {
        if (badSource) new Handler(Looper.getMainLooper()).post(() -> onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        else mp.prepareAsync();
    }

    public void start() {
        if (prepared) mp.start();
    }

    public void stop() {
        if (prepared) mp.stop();
    }

    public void pause() {
        if (prepared) mp.pause();
    }

    public void release() {
        mp.release();
    }

    public boolean isPlaying() {
        return prepared && mp.isPlaying();
    }

    public long getDuration() {
        return prepared ? mp.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mp.getCurrentPosition() : 0;
    }
}
