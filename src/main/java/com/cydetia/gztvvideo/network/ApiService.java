/*
 * Declares the server's HTTP endpoints for Retrofit, which RequestManager turns into one
 * implementation and calls. Each method returns an unexecuted Call. GET methods send their
 * arguments as query parameters, and the @FormUrlEncoded POST methods send them as form fields.
 * Paths have no leading slash, so they resolve under the base URL's path rather than at the host
 * root.
 */
package com.cydetia.gztvvideo.network;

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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("api/hotword")
    Call<SearchRecommendBean> getHotWord();

    /**
     * getAbout also decodes its reply as CheckSettingBean, so both endpoints share one reply
     * shape.
     */
    @GET("api/setting")
    Call<CheckSettingBean> getCheckSetting();

    @GET("api/about")
    Call<CheckSettingBean> getAbout();

    @GET("api/index")
    Call<VideoChannelBean> getIndex();

    @GET("api/chapters")
    Call<ChapterListBean> getChapters(@Query("video_id") int videoId);

    @GET("api/favorite")
    Call<FavoriteBean> getFavoriteByVideoId(@Query("video_id") int videoId);

    @FormUrlEncoded
    @POST("api/favorite/change")
    Call<FavoriteBean> changeFavorite(@Field("video_id") int videoId);

    @GET("api/favorite/list")
    Call<PageListBean> getFavorites(@Query("page") int page);

    /**
     * Retrofit URL-encodes keywords, so callers pass spaces or non-ASCII text as they are.
     */
    @GET("api/search")
    Call<PageListBean> search(@Query("page") int page, @Query("keywords") String keywords);

    /**
     * Each map entry becomes its own query parameter next to page; RequestManager builds the map
     * from a field=value string.
     */
    @GET("api/videos")
    Call<PageListBean> getVideoList(@Query("page") int page, @QueryMap Map<String, String> params);

    @GET("api/watchlog")
    Call<PageListBean> getWatchlog(@Query("page") int page);

    /**
     * The four ints go out as form fields named video_id, chapter_id, time and total_time.
     */
    @FormUrlEncoded
    @POST("api/watchlog/add")
    Call<WatchlogBean> addWatchlog(@Field("video_id") int videoId, @Field("chapter_id") int chapterId,
                                   @Field("time") int time, @Field("total_time") int totalTime);

    @FormUrlEncoded
    @POST("api/watchlog/remove")
    Call<WatchlogBean> removeWatchlog(@Field("video_id") int videoId, @Field("chapter_id") int chapterId);

    @FormUrlEncoded
    @POST("api/login/pass")
    Call<UserBean> passLogin(@Field("username") String username, @Field("password") String password);

    /**
     * Takes no parameters; the device is identified only by the udid header that RequestManager
     * adds to every request.
     */
    @POST("api/login/udid")
    Call<UserBean> udidLogin();

    /**
     * Sends the mac and other values as form fields.
     */
    @FormUrlEncoded
    @POST("api/feedback")
    Call<FeedbackBean> feedBack(@Field("mac") String mac, @Field("other") String other);

    @GET("api/live")
    Call<TvLiveNewBean> getTVLive();
}
