/*
 * Shows search results as cards, treated as rows of four, on a D-pad driven screen. Each card
 * loads its image through Glide, shows the title and flag text, and scales up while focused.
 * Clicks are reported by adapter position to OnSearchResultItemClickListener. A key listener on
 * every card asks OnStartLoadMoreListener for more data when Down is pressed on the last row, and
 * swallows Up on the first row. It also drops presses that arrive within 100 ms of the last
 * accepted one.
 */
package com.cydetia.gztvvideo.contract.search;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Recycle版
 */
public class SearchNewAdapter extends RecyclerView.Adapter<SearchNewAdapter.ViewHolder> {

    private List<Video> dataList;
    private Activity activity;
    private OnSearchResultItemClickListener listener;
    OnStartLoadMoreListener onStartLoadMoreListener;
    /**
     * One flag serves the whole adapter, so an accepted press on any card blocks presses on every
     * card for 100 ms. It is volatile because a Timer thread clears it while the UI thread reads
     * it.
     */
    private volatile boolean handleKey = false;


    public SearchNewAdapter(Activity activity, List<Video> dataList, OnSearchResultItemClickListener listener,
                            OnStartLoadMoreListener onStartLoadMoreListener) {
        this.activity = activity;
        this.dataList = dataList;
        this.listener = listener;
        this.onStartLoadMoreListener = onStartLoadMoreListener;
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method or the grid keeps
     * showing the old rows.
     */
    void setList(List<Video> list) {
        this.dataList = list;
    }

    List<Video> getList() {
        return dataList;
    }

    void refreshList(List<Video> newList) {
        // List.equals compares element by element. An equal list returns here with no redraw, and
        // so does the same instance after in-place edits.
        if (this.dataList.equals(newList))
            return;

        this.dataList = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.video_list_item, parent, false);
        // The focus handler is attached once per inflated card, not on each bind, so recycled
        // cards keep it.
        setVideoCardFocusAnimator((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchNewAdapter.ViewHolder holder, int position) {
        Video video = dataList.get(position);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // These are the options applied: 5 px rounded corners, no crossfade, and default_card
        // shown while loading.
        options = RequestOptions.bitmapTransform(new RoundedCorners(5)).dontAnimate().placeholder(R.mipmap.default_card);

        GlideApp.with(activity).load(video.getImageUrl()).apply(options).into(new ImageViewTarget<Drawable>(holder.video_list_item_iv_image) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                holder.video_list_item_iv_image.setImageDrawable(resource);
            }

            // Left empty, so Glide's own resource setting does nothing. The loaded image reaches
            // the view only through the setImageDrawable call in onResourceReady.
            @Override
            protected void setResource(@Nullable Drawable resource) {
            }
        });

        holder.video_list_item_tv_title.setText(video.getTitle());
        holder.video_list_item_episode.setText(video.getFlag());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it follows
                // later inserts and removals. It can be RecyclerView.NO_POSITION (-1) while an
                // update is pending.
                listener.onSearchItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * On focus gain, the title is selected and recoloured, and the background is set. The card
     * scales from 1 to 1.15 over 200 ms, then from 1.15 to 1.1 over the next 100 ms, and the icon
     * grows from 0 to 1. On focus loss, colour and background are reset, the card scales from 1.1
     * back to 1, and the icon shrinks, each over 200 ms.
     */
    private void setVideoCardFocusAnimator(final ViewGroup parentView) {
        parentView.setOnFocusChangeListener((view, hasFocus) -> {
            final ViewGroup videoListItemRoot = parentView.findViewById(R.id.video_list_item_root);
            final TextView videoListItemTitle = parentView.findViewById(R.id.video_list_item_tv_title);
            final View videoListItemIcon = parentView.findViewById(R.id.video_list_item_iv_icon);

            if (hasFocus) {
                videoListItemTitle.setSelected(true);
                videoListItemTitle.setTextColor(activity.getResources().getColor(R.color.colorVideoCardTextFocus));
                videoListItemRoot.setBackgroundResource(R.drawable.bg_video_title_corner);
                final ValueAnimator animatorTo1_1 = ValueAnimator.ofFloat(1f, 1.15f).setDuration(200);
                final ValueAnimator animatorTo1 = ValueAnimator.ofFloat(1.15f, 1.1f).setDuration(100);
                animatorTo1_1.addUpdateListener(animation -> {
                    // If focus moves away mid-animation, the grow animators cancel themselves, so
                    // they cannot overwrite the shrink started by the loss branch.
                    if (parentView.isFocused()) {
                        videoListItemRoot.setScaleX((float) animation.getAnimatedValue());
                        videoListItemRoot.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        animatorTo1_1.cancel();
                    }
                });
                animatorTo1.addUpdateListener(animation -> {
                    if (parentView.isFocused()) {
                        videoListItemRoot.setScaleX((float) animation.getAnimatedValue());
                        videoListItemRoot.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        animatorTo1.cancel();
                    }
                });
                animatorTo1_1.start();
                // The delay equals the first animator's duration, so the settle step begins as the
                // overshoot ends.
                animatorTo1.setStartDelay(200);
                animatorTo1.start();

                ValueAnimator showIconAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(200);
                showIconAnimator.addUpdateListener(animation -> {
                    videoListItemIcon.setScaleX((float) animation.getAnimatedValue());
                    videoListItemIcon.setScaleY((float) animation.getAnimatedValue());
                });
                showIconAnimator.start();
            } else {
                videoListItemTitle.setSelected(false);
                videoListItemTitle.setTextColor(activity.getResources().getColor(R.color.colorVideoCardTextNormal));
                videoListItemRoot.setBackground(null);
                // This always starts from 1.1, so a card that lost focus before reaching 1.1 jumps
                // to 1.1 before shrinking.
                ValueAnimator animatorTo1 = ValueAnimator.ofFloat(1.1f, 1).setDuration(200);
                animatorTo1.addUpdateListener(animation -> {
                    videoListItemRoot.setScaleX((float) animation.getAnimatedValue());
                    videoListItemRoot.setScaleY((float) animation.getAnimatedValue());
                });
                animatorTo1.start();

                ValueAnimator hideIconAnimator = ValueAnimator.ofFloat(1f, 0).setDuration(200);
                hideIconAnimator.addUpdateListener(animation -> {
                    videoListItemIcon.setScaleX((float) animation.getAnimatedValue());
                    videoListItemIcon.setScaleY((float) animation.getAnimatedValue());
                });
                hideIconAnimator.start();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_list_item_root)
        ViewGroup video_list_item_root;
        @BindView(R.id.video_list_item_iv_image)
        ImageView video_list_item_iv_image;
        @BindView(R.id.video_list_item_tv_title)
        TextView video_list_item_tv_title;
        @BindView(R.id.video_list_item_iv_icon)
        ImageView video_list_item_iv_icon;
        @BindView(R.id.video_list_item_episode)
        TextView video_list_item_episode;

        /**
         * Per-holder timer that clears the shared handleKey flag 100 ms after an accepted press.
         */
        private Timer handleKeyTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnKeyListener(onKeyListener);
        }

        private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //加载更多
                if (dataList.size() % 4 != 0) {
                    // Last-row check for a partial row. With 10 items, 10 % 4 = 2: positions 8 and
                    // 9 leave 1 and 0 items after them, both below 2, so they count as last row.
                    // Position 7 leaves 2 and does not.
                    if ((dataList.size() - (getAdapterPosition() + 1)) < (dataList.size() % 4)) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The Down press is consumed, so focus stays put while more results
                            // are requested.
                            onStartLoadMoreListener.onStartLoadMore();
                            return true;
                        }
                    }
                } else {
                    // Full last row: with 8 items, positions 4 to 7 each leave fewer than 4 items
                    // after them.
                    if ((dataList.size() - (getAdapterPosition() + 1)) < 4) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            onStartLoadMoreListener.onStartLoadMore();
                            return true;
                        }
                    }
                }

                //第一排网格拦截上键
                if (getAdapterPosition() < 4) {
                    // Consuming Up on positions 0 to 3 stops focus from leaving the first row
                    // upward.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                }

                //防抖
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // These checks run after the load-more and Up handling, so those two are never
                    // throttled. Only ACTION_DOWN is throttled, including repeats from a held key;
                    // key-up events always pass.
                    if (handleKey) {
                        return true;
                    } else {
                        handleKey = true;
                        // Any earlier timer for this holder is stopped first, so a holder keeps at
                        // most one timer.
                        if (handleKeyTimer != null) {
                            handleKeyTimer.cancel();
                            handleKeyTimer.purge();
                        }
                        handleKeyTimer = new Timer();
                        handleKeyTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handleKeyTimer.cancel(); // 结束计时线程
                                handleKey = false;
                            }
                        }, 100);
                    }
                }

                // The first press in a window returns false, so the card's normal handling and
                // focus movement still happen.
                return false;
            }
        };
    }

    interface OnSearchResultItemClickListener {
        void onSearchItemClick(int position);
    }
}
