/*
 * Runs a TV search screen where the user builds a keyword from an on-screen grid of letters and
 * digits and sees matching videos in a paged four-column grid, or a two-column list of recommended
 * videos when there is no search. Letter clicks and the backspace-style search button restart a
 * 500 ms Timer whose ticks run on the UI thread and call searchVideo on the third tick; any key
 * press sets the tick count back to zero. searchVideo loads page one and replaces mResultList,
 * while loadDate, driven by the SmartRefreshLayout load-more footer, appends later pages to the
 * same list and adapter. The code switches among search_root_loading, search_root_result and
 * search_hot_recommend to show loading, results or recommendations.
 */
package com.cydetia.gztvvideo.contract.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.bean.SearchRecommendBean;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.PageList;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.view.LoadingRefreshFooter;
import com.cydetia.gztvvideo.utils.DataUitls;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is passed to each SearchNewAdapter as both listener arguments, so the adapter
 * drives detail navigation through onSearchItemClick and paging through onStartLoadMore.
 */
public class SearchRcActivity extends BaseActivity implements SearchNewAdapter.OnSearchResultItemClickListener, OnStartLoadMoreListener {

    @BindView(R.id.search_root_delete)
    View search_root_delete;
    @BindView(R.id.search_iv_delete)
    ImageView search_iv_delete;
    @BindView(R.id.search_tv_delete)
    TextView search_tv_delete;
    @BindView(R.id.search_et_keywords)
    EditText search_et_keywords;
    @BindView(R.id.search_root_search)
    View search_root_search;
    @BindView(R.id.search_iv_search)
    ImageView search_iv_search;
    @BindView(R.id.search_tv_search)
    TextView search_tv_search;
    @BindView(R.id.search_line)
    View search_line;
    @BindView(R.id.search_recycler_view_letter)
    RecyclerView search_recycler_view_letter;
    @BindView(R.id.search_root_loading)
    View search_root_loading;
    @BindView(R.id.search_recycler_view_result)
    RecyclerView search_recycler_view_result;
    @BindView(R.id.search_tv_result_title)
    TextView search_tv_result_title;
    @BindView(R.id.search_recommend_recycler_view_result)
    RecyclerView search_recommend_recycler_view_result;
    @BindView(R.id.search_hot_recommend)
    View search_hot_recommend;
    @BindView(R.id.search_root_result)
    View search_root_result;

    @BindView(R.id.search_refresh)
    SmartRefreshLayout search_refresh;

    @BindView(R.id.search_recommend_refresh)
    SmartRefreshLayout search_recommend_refresh;

    /**
     * Thirty-six keys: the 26 letters, then the digits 1 to 9 and 0. The six-column grid in
     * initView lays them out as six rows of six.
     */
    private static final String[] letters = {
            "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","1","2","3","4","5","6","7","8","9","0"
    };

    private View lastFocusCard;
    /**
     * Keyword of the latest searchVideo call. The load-more listener pages with it and does
     * nothing while it is null or empty.
     */
    private String kword;
    /**
     * True while a search request is in flight. loadDate returns at once when it is set, so a page
     * load cannot overlap the first-page search or another page load.
     */
    private boolean isloaddingMore = false;
    /**
     * Page number of the last loaded page. searchVideo resets it to 1, and loadDate sets it from
     * the page number in the response.
     */
    private int mCurrentPage = 1;

    /**
     * Results shown in the grid, in page order. searchVideo replaces the list and loadDate appends
     * to it, and item clicks index into it by adapter position.
     */
    private ArrayList<Video> mResultList;

    private RcRecommendAdapter mRecommendAdapter;

    private SearchNewAdapter mSearchAdapter;
    protected Timer timer;
    private TimerTask mTimerTask; // 延迟搜索的timerTask
    /**
     * Number of timer ticks since the last restart or key press; the search runs when a tick finds
     * it at 2 or more.
     */
    private int mCurrentCost = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_rc);
        // Binding must happen before initView, which uses the bound views immediately.
        ButterKnife.bind(this);
        initView();
        initRecommand();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown so that no tick can run searchVideo after the activity is
        // destroyed.
        releaseTimer();
    }

    private void initView() {
        // Swaps the delete button's icon and text colour as it gains and loses focus; the search
        // button below does the same with its own icons.
        UiNew.setMenuFocusAnimator(this, search_root_delete, new FocusAction() {
            @Override
            public void onFocus() {
                search_iv_delete.setImageResource(R.drawable.ic_delete_focus);
                search_tv_delete.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }
            @Override
            public void onLoseFocus() {
                search_iv_delete.setImageResource(R.drawable.ic_delete_normal);
                search_tv_delete.setTextColor(getResources().getColor(R.color.colorTextNormal));
            }
        });

        UiNew.setMenuFocusAnimator(this, search_root_search, new FocusAction() {
            @Override
            public void onFocus() {
                search_iv_search.setImageResource(R.drawable.tuige1);
                search_tv_search.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }
            @Override
            public void onLoseFocus() {
                search_iv_search.setImageResource(R.drawable.tuige);
                search_tv_search.setTextColor(getResources().getColor(R.color.colorTextNormal));
            }
        });

        search_recycler_view_letter.setLayoutManager(new GridLayoutManager(this, 6));
        // Each letter click appends the letter to the keyword box and restarts the countdown.
        // Clicking 'A' and then 'B' in quick succession therefore runs one search for 'AB', about
        // a second after the last click.
        search_recycler_view_letter.setAdapter(new LetterAdapter(this, letters, new OnLetterClickListener() {
            @Override
            public void onClick(int position, String letter) {
                search_et_keywords.setText(search_et_keywords.getText().toString() + letter);
                startTimer();
            }
        }));

        search_recycler_view_result.setLayoutManager(new GridLayoutManager(this, 4));
        initVideoRecyclerView();

        //输入框的提示词
        SpannableString mspanner = new SpannableString("输入片名的首字母");
        // Colours the last three characters of the eight-character hint (indices 5 to 7) with
        // #FFCD2E.
        mspanner.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCD2E")), 5, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannedString spanner = new SpannedString(mspanner);
        search_et_keywords.setHint(spanner);

        // Starts focus in the letter grid so the remote's D-pad can pick letters right away.
        search_recycler_view_letter.requestFocus();
    }

    /**
     * Shows recommended videos. A cached JSON list stored by ShareUitls under the key
     * searchRecommend is parsed when present; otherwise the hot-word request runs and uses the
     * first tab's list. If the code is not 0 or the data is missing, no view is built. An empty
     * tab list makes get(0) throw, and that exception, like any other thrown while the response is
     * handled, is caught, so no view is built in that case either.
     */
    private void initRecommand() {

        search_root_result.setVisibility(View.GONE);
        String searchRecommend =  ShareUitls.getRecommend(this, "searchRecommend", "");
        if ("".equals(searchRecommend)) {
            RequestManager.getInstance().getHotWordRequest(new Callback<SearchRecommendBean>() {

                @Override
                public void onResponse(Call<SearchRecommendBean> call, Response<SearchRecommendBean> response) {
                    try {
                        SearchRecommendBean body = response.body();
                        if (null != body && body.getCode() == 0) {
                            if (null != body.getData() && null != body.getData().getTab()) {
                                ArrayList<SearchRecommendBean.HotWordItem> tabList = body.getData().getTab();
                                SearchRecommendBean.HotWordItem item = tabList.get(0);
                                ArrayList<Video> videoList = DataUitls.getVideoList(item.getList());
                                initRecommendView(videoList);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<SearchRecommendBean> call, Throwable t) {

                }
            });
        } else {
            ArrayList<Video> videoList = DataUitls.jsonToVideoList(searchRecommend);
            initRecommendView(videoList);
        }
    }

    /**
     * Binds the list to the two-column recommend grid. An empty list leaves the grid without an
     * adapter and writes the no-results text into the result title. In both cases the recommend
     * section is shown and the loading and result views are hidden.
     */
    private void initRecommendView(ArrayList<Video> mList) {
        if (mList.size() == 0) {
            search_tv_result_title.setText("搜索不到相关结果");
        } else {

            mRecommendAdapter = new RcRecommendAdapter(this, mList);
            search_recommend_recycler_view_result.setLayoutManager(new GridLayoutManager(this, 2));
            search_recommend_recycler_view_result.setAdapter(mRecommendAdapter);
        }
        search_root_loading.setVisibility(View.GONE);
        search_root_result.setVisibility(View.GONE);
        search_hot_recommend.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the keyword and returns to the recommendations without starting a search.
     */
    @OnClick(R.id.search_root_delete)
    public void onDeleteClick() {
        search_et_keywords.setText("");
        search_root_loading.setVisibility(View.GONE);
        search_root_result.setVisibility(View.GONE);
        search_hot_recommend.setVisibility(View.VISIBLE);
    }

    /**
     * Acts as a backspace by dropping the last character of the trimmed keyword. For example,
     * 'ABC' becomes 'AB' and a search for 'AB' is scheduled. When nothing is left, the
     * recommendations are shown and no search runs.
     */
    @OnClick(R.id.search_root_search)
    public void onSearchClick() {
        String keywords = search_et_keywords.getText().toString().trim();
        String newKeywords = "";
        if (keywords.length() > 0) {
            newKeywords = keywords.substring(0, keywords.length() - 1);
        }

        // 回显
        search_et_keywords.setText(newKeywords);
        if (TextUtils.isEmpty(newKeywords)){
            search_root_loading.setVisibility(View.GONE);
            search_root_result.setVisibility(View.GONE);
            search_hot_recommend.setVisibility(View.VISIBLE);
        }else {
            startTimer();
        }
    }

    /**
     * Starts a fresh search for the trimmed text in the box. kword and mCurrentPage are reset
     * before the empty check, so an empty box also stops the load-more listener from paging. The
     * old list and adapter are dropped before the request, so results from the previous search are
     * not shown under the new title.
     */
    private void searchVideo() {
        String keywords = search_et_keywords.getText().toString().trim();
        kword = keywords;
        mCurrentPage = 1;

        if (keywords.isEmpty()) {
            return;
        }

        search_root_loading.setVisibility(View.VISIBLE);
        search_root_result.setVisibility(View.GONE);
        search_hot_recommend.setVisibility(View.GONE);
        search_tv_result_title.setText(keywords + " 的搜索结果");
        // 新的搜索不再保留上次的结果
        mResultList = new ArrayList<>();
        search_recycler_view_result.setAdapter(null);

        // Set during the first-page request so that loadDate cannot fetch page 2 before page 1 has
        // arrived.
        isloaddingMore = true;
        RequestManager.getInstance().getVideoSearchRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                isloaddingMore = false;
                try {
                    PageListBean body = response.body();
                    if (null != body) {
                        // A login-check error code shows the application's login error instead of
                        // results.
                        if (body.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                            FFTVApplication.showLoginCheckError(SearchRcActivity.this);
                        } else if (body.getCode() == 0) {
                            if (null != body.getData()) {
                                PageList pl = body.getData();
                                ArrayList<Video> videoList = DataUitls.getVideoList(pl.getList(), pl.getTotal_page(), pl.getPage_size(), pl.getCurrent_page());
                                // The first page replaces the list. mCurrentPage stays 1 from
                                // above, and the page totals passed to getVideoList are what
                                // loadDate later reads to decide when to stop.
                                mResultList = videoList;

                                if (videoList.size() == 0) {
                                    search_tv_result_title.setText("搜索不到相关结果");
                                    search_recycler_view_result.setAdapter(null);
                                } else {
                                    mSearchAdapter = new SearchNewAdapter(SearchRcActivity.this, mResultList, SearchRcActivity.this, SearchRcActivity.this);
                                    search_recycler_view_result.setAdapter(mSearchAdapter);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Reached whatever the outcome, including a non-zero code or a caught exception,
                // so the loading view is always replaced by the result section.
                search_root_loading.setVisibility(View.GONE);
                search_root_result.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                isloaddingMore = false;
                search_root_loading.setVisibility(View.GONE);
                search_root_result.setVisibility(View.VISIBLE);
            }
        }, 1, keywords);
    }

    /**
     * Opens the detail screen and posts the chosen video as a sticky EventBus event. EventBus
     * keeps sticky events, so the detail activity still receives the video when it registers, even
     * though it is started before the post.
     */
    @Override
    public void onSearchItemClick(int position) {
        Intent intent = new Intent(SearchRcActivity.this, VideoDetailActivity.class);
        startActivity(intent);
        EventBus.getDefault().postSticky(new VideoDetailEvent(mResultList.get(position)));
    }

    /**
     * Called when the grid needs more items. It remembers the focused view and makes the refresh
     * layout run its load-more listener, which calls loadDate.
     */
    @Override
    public void onStartLoadMore() {
        // 开始加载更多
        lastFocusCard = getCurrentFocus();
        search_refresh.autoLoadMore();
    }

    /**
     * Receives the position and text of a clicked key in the letter grid.
     */
    interface OnLetterClickListener {
        void onClick(int position, String letter);
    }

    /**
     * Fetches the page after mCurrentPage and appends it, taking the page count from the last
     * loaded Video. With a count of 3, mCurrentPage 1 requests page 2, while mCurrentPage 3 ends
     * paging: the footer closes as failed, the last visible card takes focus and a last-page toast
     * appears. An empty list requests page 1. Callers pass only a keyword that searchVideo
     * accepted, so mResultList has already been set.
     */
    private void loadDate(String keywords, boolean loaddingMore) {
        // Skips the call while the first-page search or another page load is still running.
        if (isloaddingMore) {
            return;
        }
        isloaddingMore = loaddingMore;
        int page = 1;
        if (!mResultList.isEmpty()) {

            int pageItemNum = mResultList.get(mResultList.size() - 1).getPageItemNum();
            int pageCount = mResultList.get(mResultList.size() - 1).getPageCount();

            if (mCurrentPage >= pageCount) {
                isloaddingMore = false;
                search_refresh.finishLoadMore(false);
                LinearLayoutManager layoutManager = (LinearLayoutManager)search_recycler_view_result.getLayoutManager();
                layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).requestFocus();
                Toast.makeText(SearchRcActivity.this, "当前搜索结果已经是最后一页", Toast.LENGTH_SHORT).show();
                return;
            }
            page = mCurrentPage + 1;
        }
        
        RequestManager.getInstance().getVideoSearchRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                isloaddingMore = false;
                try {
                    PageListBean body = response.body();
                    if (null != body) {
                        if (body.getCode() == 0) {
                            if (null != body.getData()) {
                                PageList pl = body.getData();
                                ArrayList<Video> videoList = DataUitls.getVideoList(pl.getList(), pl.getTotal_page(), pl.getPage_size(), pl.getCurrent_page());

                                // Uses the page number the server returned, so the next call asks
                                // for the page after the one actually received.
                                mCurrentPage = pl.getCurrent_page();

                                int oldSize = mResultList.size();
                                mResultList.addAll(videoList);
                                // Appending to a non-empty list notifies only the inserted range,
                                // which keeps existing item views and focus in place. An empty
                                // list gets a new adapter instead.
                                if (null != mSearchAdapter && oldSize > 0) {
                                    mSearchAdapter.setList(mResultList);
                                    mSearchAdapter.notifyItemRangeInserted(oldSize, videoList.size());
                                } else {
                                    mSearchAdapter = new SearchNewAdapter(SearchRcActivity.this , mResultList, SearchRcActivity.this, SearchRcActivity.this);
                                    search_recycler_view_result.setAdapter(mSearchAdapter);
                                }

                                // Closes the footer as successful after a 300 ms delay; the return
                                // skips the failure close below.
                                search_refresh.finishLoadMore(300);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Reached when the code is non-zero, the data is null or handling throws; the
                // footer then closes as failed.
                search_refresh.finishLoadMore(false);
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                Log.e("RYTV_LOG", "load video error ", t);
                isloaddingMore = false;
                search_refresh.finishLoadMore(false);
            }
        }, page, keywords);

    }

    /**
     * Sets up paging on the result grid: pull-to-refresh is off, load-more is on, and the
     * load-more listener only pages once a keyword has been searched.
     */
    private void initVideoRecyclerView() {
        search_recycler_view_result.setHasFixedSize(true);
        // Keeps up to 500 off-screen item views cached instead of rebinding them while scrolling.
        search_recycler_view_result.setItemViewCacheSize(500);
        search_refresh.setRefreshFooter(new LoadingRefreshFooter(this))
                .setEnableFooterTranslationContent(false)
                .setPrimaryColors(getResources().getColor(R.color.colorTheme))
                .setEnableRefresh(false)
                .setEnableLoadMore(true)
                .setOnLoadMoreListener(refreshLayout -> {
                    if (kword != null && !kword.equals("")) {
                        loadDate(kword,true);
                    }

                });
    }

    /**
     * Adapter over the fixed letters array; each bound key reports its clicks to the listener that
     * initView supplies.
     */
    static class LetterAdapter extends RecyclerView.Adapter<LetterViewHolder> {
        private String[] letters;
        private Activity activity;
        private OnLetterClickListener listener;

        public LetterAdapter(Activity activity, String[] letters, OnLetterClickListener listener) {
            this.activity = activity;
            this.letters = letters;
            this.listener = listener;
        }

        @NonNull
        @Override
        public LetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_search_letter, parent, false);
            return new LetterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LetterViewHolder holder, int position) {
            holder.search_item_tv_letter.setText(letters[position]);
            holder.search_item_tv_letter.setOnClickListener((view) -> {
                // Reads the holder's adapter position at click time rather than relying on the
                // position captured when the view was bound.
                listener.onClick(holder.getAdapterPosition(), letters[holder.getAdapterPosition()]);
            });
        }

        @Override
        public int getItemCount() {
            return letters.length;
        }

    }

    static class LetterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_tv_letter)
        TextView search_item_tv_letter;
        public LetterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    // 输入后延迟触发搜索，计数达到2次后执行搜索
    private void startTimer() {
        // Restarts the countdown by cancelling the old Timer and starting a new one that ticks
        // every 500 ms from now. Each tick posts to the UI thread. Ticks at about 0, 500 and 1000
        // ms see counts 0, 1 and 2, so the third tick runs the search and cancels the timer.
        // onKeyDown setting the count back to 0 pushes the search later.
        try {
            releaseTimer();
            if (timer == null) {
                timer = new Timer();
            }
            mCurrentCost = 0;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        if (mCurrentCost >= 2) {
                            releaseTimer();
                            searchVideo();
                        }
                        mCurrentCost += 1;
                    });
                }
            };
            // 500毫秒执行一次；
            timer.schedule(mTimerTask, 0, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放资源
    private void releaseTimer() {
        // Both references are nulled so that startTimer always builds a new Timer, because a
        // cancelled Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press restarts the count, so a pending search waits at least a second after
        // the last key.
        mCurrentCost = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                // Back closes the screen directly and consumes the key.
                finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Moves focus one row down in the four-column result grid by hand: with the card
                // at position 5 focused, it scrolls to position 9 and focuses it. When the last
                // result is already visible, or no card has focus, it returns false so the system
                // handles the key.
                if (search_root_result.getVisibility() == View.VISIBLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)search_recycler_view_result.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int focussedItemPosition = search_recycler_view_result.getChildLayoutPosition(layoutManager.getFocusedChild());
                    if (lastVisibleItemPosition >= mResultList.size() - 1) {
                        return false;
                    }
                    if (focussedItemPosition >= 0) {

                        search_recycler_view_result.scrollToPosition(focussedItemPosition + 4);
                        View item = layoutManager.findViewByPosition(focussedItemPosition + 4);
                        // The target card may not be laid out yet right after scrolling, so focus
                        // moves only when its view exists; the key is consumed either way.
                        if (item != null) {
                            item.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
