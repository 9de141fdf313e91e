/*
 * Leanback presenter that turns Video items into cards inflated from item_video_list. Binding
 * loads the cover image with Glide, fills the title and flag text, and installs a focus listener
 * on the card box. On focus, the box grows from 1 to 1.10 with an overshoot, the title and flag
 * switch to focus styling, and the play icon scales up from 0 to 1. On focus loss the styling
 * reverts, the box shrinks back to 1 and the icon shrinks to 0. The Context captured when the
 * first view is created is reused for inflation, image loading and color lookups in every later
 * bind.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.model.video.Video;

/**
 * 首页的视频presneter
 */
public class VideoSixContentPresenter extends Presenter {

    /**
     * Taken from the first parent passed to onCreateViewHolder; later parents never replace it.
     */
    private Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false because the Leanback framework adds the returned view to the
        // parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Items that are not Video leave the holder untouched, keeping the text, image and
        // listener from any earlier bind.
        if (item instanceof Video) {
            final Video video = (Video) item;
            RequestOptions option = new RequestOptions()
                    .override(240, 336).centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Corners are rounded with a 5-pixel radius, dontAnimate drops Glide's crossfade, and
            // default_card is shown until the load completes.
            RequestOptions imageOption = RequestOptions.bitmapTransform(new RoundedCorners(5)).dontAnimate()
                    .placeholder(R.mipmap.default_card);
            GlideApp.with(mContext)
                    .load(video.getImageUrl())
                    .apply(imageOption)
                    .into(new ImageViewTarget<Drawable>(holder.video_img) {
                        // Left empty; the loaded drawable is applied in onResourceReady below,
                        // while the placeholder goes through the base target's own drawable
                        // setter.
                        @Override
                        protected void setResource(Drawable resource) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The super call keeps the base target's resource handling, then the
                            // drawable is set on the image view directly.
                            super.onResourceReady(resource, transition);
                            holder.video_img.setImageDrawable(resource);
                        }
                    });

            holder.video_item_title.setText(video.getTitle());
            // The video's flag string is shown in the episode label.
            holder.video_item_episode_text.setText(video.getFlag());
            // The listener is set on every bind, replacing the one installed for the holder's
            // previous item.
            holder.video_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setSelected(true);
                        //放大item.title变色 play_icon v7放大
                        holder.video_item_title.setTextColor(mContext.getResources().getColor(R.color.colorVideoCardTextFocus));
                        holder.video_item_title.setBackgroundResource(R.drawable.bg_video_title_bottom_corner);
                        holder.video_item_episode_text.setBackgroundResource(R.drawable.bg_video_item_flag_text_focus);

                        // Scales from 1 to 1.10 over 300 ms; the overshoot interpolator briefly
                        // carries the value past 1.10 before it settles.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1,1.10f).setDuration(300);
                        animator.addUpdateListener((ValueAnimator valueAnimator) ->  {
                            // Each frame re-checks focus, so a grow still running after focus
                            // leaves is cancelled and does not fight the shrink started on focus
                            // loss.
                            if (view.isFocused()){
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                            }else {
                                animator.cancel();
                            }
                        });
                        animator.setInterpolator(new OvershootInterpolator());
                        animator.start();

                        // The play icon scales from 0 to full size over 200 ms.
                        ValueAnimator animator2 = ValueAnimator.ofFloat(0,1).setDuration(200);
                        animator2.addUpdateListener(valueAnimator -> {
                            holder.video_item_play_icon.setScaleX((Float) valueAnimator.getAnimatedValue());
                            holder.video_item_play_icon.setScaleY((Float) valueAnimator.getAnimatedValue());
                        });
                        animator2.start();
                    } else {
                        view.setSelected(false);
                        //恢复item.title变色 play_icon v7恢复
                        holder.video_item_title.setTextColor(mContext.getResources().getColor(R.color.colorVideoCardTextNormal));
                        // A fully transparent color replaces the title's focus background.
                        holder.video_item_title.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        holder.video_item_episode_text.setBackgroundResource(R.drawable.bg_video_item_flag_text);
                        // The shrink always starts from 1.1. For example, if focus leaves at scale
                        // 1.05, the view jumps to 1.1 and then animates down to 1.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1f).setDuration(200);
                        animator.addUpdateListener(valueAnimator ->  {
                            view.setScaleX((Float) valueAnimator.getAnimatedValue());
                            view.setScaleY((Float) valueAnimator.getAnimatedValue());
                        });
                        animator.start();

                        // The icon shrinks from full size to 0 over 200 ms.
                        ValueAnimator animator2 = ValueAnimator.ofFloat(1,0).setDuration(200);
                        animator2.addUpdateListener(valueAnimator -> {
                            holder.video_item_play_icon.setScaleX((Float) valueAnimator.getAnimatedValue());
                            holder.video_item_play_icon.setScaleY((Float) valueAnimator.getAnimatedValue());
                        });
                        animator2.start();
                    }

                }
            });

        }
    }

    /**
     * Empty, so the focus listener and the loaded image stay on the holder until the next bind
     * replaces them.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
    /**
     * Holds the card's five views, which are filled in by ButterKnife when the holder is
     * constructed.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.video_img)
        ImageView video_img;
        @BindView(R.id.video_item_title)
        TextView video_item_title;
        @BindView(R.id.video_item_episode_text)
        TextView video_item_episode_text;
        @BindView(R.id.video_item_play_icon)
        ImageView video_item_play_icon;
        @BindView(R.id.video_box)
        RelativeLayout video_box;

        public ViewHolder(View view) {
            super(view);
            // Binds through the generated ViewHolder_ViewBinding class, which throws if any of the
            // five ids is missing from the layout.
            ButterKnife.bind(this, view);
        }
    }
}
