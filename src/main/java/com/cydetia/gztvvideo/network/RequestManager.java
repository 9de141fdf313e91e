/*
 * Builds the single Retrofit client for ApiService and wraps each endpoint in a method that
 * enqueues the call with the caller's callback. An interceptor adds a udid header to every
 * request, plus a token header whenever FFTVApplication.token is non-empty. The token is therefore
 * read per request, so storing a new one changes later calls without rebuilding the client.
 * Callbacks are posted to the main thread, so callers can update views directly. getInstance
 * creates the client on first use, which reads FFTVApplication's context.
 */
package com.cydetia.gztvvideo.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.ChapterListBean;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.bean.FavoriteBean;
import com.cydetia.gztvvideo.bean.FeedbackBean;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.bean.SearchRecommendBean;
import com.cydetia.gztvvideo.bean.TvLiveNewBean;
import com.cydetia.gztvvideo.bean.UserBean;
import com.cydetia.gztvvideo.bean.VideoChannelBean;
import com.cydetia.gztvvideo.bean.WatchlogBean;
import com.cydetia.gztvvideo.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    /**
     * Created lazily under getInstance's lock and never replaced afterwards.
     */
    private static RequestManager instance;
    private final ApiService api;

    private RequestManager() {
        // The interceptor runs on OkHttp's worker thread for each call and reads the udid and
        // token at that moment.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Context context = FFTVApplication.getContext();
            // header() replaces any udid value already on the request rather than adding a second
            // one.
            Request.Builder request = chain.request().newBuilder().header("udid", UserUtils.getUUID(context));
            // A null or empty token leaves the token header off entirely.
            if (!TextUtils.isEmpty(FFTVApplication.token)) request.header("token", FFTVApplication.token);
            return chain.proceed(request.build());
        }).build();
        // The base URL comes from the server_url string resource, and Retrofit requires it to end
        // with a slash. The callback executor posts every response onto the main looper, and Gson
        // maps JSON bodies onto the bean classes.
        api = new Retrofit.Builder()
                .baseUrl(FFTVApplication.getContext().getString(R.string.server_url))
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }

    /**
     * synchronized so that two threads calling for the first time at once still share one instance
     * and one OkHttpClient.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) instance = new RequestManager();
        return instance;
    }

    public void getHotWordRequest(Callback<SearchRecommendBean> callback) {
        api.getHotWord().enqueue(callback);
    }

    public void getCheckSettingRequest(Callback<CheckSettingBean> callback) {
        api.getCheckSetting().enqueue(callback);
    }

    public void getAboutUrl(Callback<CheckSettingBean> callback) {
        api.getAbout().enqueue(callback);
    }

    public void getIndexData(Callback<VideoChannelBean> callback) {
        api.getIndex().enqueue(callback);
    }

    public void getChapterRequest(Callback<ChapterListBean> callback, int videoId) {
        api.getChapters(videoId).enqueue(callback);
    }

    public void getFavoriteByVideoIdRequest(Callback<FavoriteBean> callback, int videoId) {
        api.getFavoriteByVideoId(videoId).enqueue(callback);
    }

    public void getChangeFavoriteRequest(Callback<FavoriteBean> callback, int videoId) {
        api.changeFavorite(videoId).enqueue(callback);
    }

    public void getFavoriteRequest(Callback<PageListBean> callback, int page) {
        api.getFavorites(page).enqueue(callback);
    }

    public void getVideoSearchRequest(Callback<PageListBean> callback, int page, String keywords) {
        api.search(page, keywords).enqueue(callback);
    }

    /** params: "field1=value1&field2=value2" (channel, category, area, year, flag) */
    public void getVideoListRequest(Callback<PageListBean> callback, int page, String params) {
        // Turns params into a query map: for example, channel=2&flag=1 gives {channel=2, flag=1},
        // and an empty params string gives an empty map. params must not be null, because split is
        // called on it.
        Map<String, String> map = new HashMap<>();
        for (String kv : params.split("&")) {
            // Splits at the first '=', so a=b=c maps a to b=c, and a=x gives a the value x. A pair
            // with no '=' or with an empty key (i <= 0) is dropped, and a repeated key keeps its
            // last value.
            int i = kv.indexOf('=');
            if (i > 0) map.put(kv.substring(0, i), kv.substring(i + 1));
        }
        api.getVideoList(page, map).enqueue(callback);
    }

    public void getWatchlogRequest(Callback<PageListBean> callback, int page) {
        api.getWatchlog(page).enqueue(callback);
    }

    /**
     * lastPosition and duration are sent as the time and total_time form fields, in that order.
     */
    public void getAddWatchlogRequest(Callback<WatchlogBean> callback, int videoId, int chapterId, int lastPosition, int duration) {
        api.addWatchlog(videoId, chapterId, lastPosition, duration).enqueue(callback);
    }

    public void getRemoveWatchlogRequest(Callback<WatchlogBean> callback, int videoId, int chapterId) {
        api.removeWatchlog(videoId, chapterId).enqueue(callback);
    }

    public void getPassLoginRequest(Callback<UserBean> callback, String username, String password) {
        api.passLogin(username, password).enqueue(callback);
    }

    public void getUdidLoginRequest(Callback<UserBean> callback) {
        api.udidLogin().enqueue(callback);
    }

    public void getFeedBackRequest(Callback<FeedbackBean> callback, String mac, String other) {
        api.feedBack(mac, other).enqueue(callback);
    }

    public void getTVLiveRequest(Callback<TvLiveNewBean> callback) {
        api.getTVLive().enqueue(callback);
    }
}
