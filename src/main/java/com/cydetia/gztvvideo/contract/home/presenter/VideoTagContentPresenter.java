/*
 * Presents Category items as tag chips inflated from item_video_tag. Binding writes the category
 * name and installs a focus listener on the tag container. On focus, the text turns white on the
 * focus background, and the view scales from 1 to 1.2 in 200 ms and then settles back to 1.1 over
 * 100 ms. On focus loss, the gray text and normal background return and the view shrinks from 1.1
 * to 1. As with the video cards, the Context comes from the first parent seen.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.ry.Category;

public class VideoTagContentPresenter extends Presenter {

    /**
     * Captured once from the first parent and reused for inflation and color lookups in later
     * binds.
     */
    private Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Non-Category items are skipped, leaving any earlier text and listener in place.
        if (item instanceof Category) {
            final Category category = (Category)item;
            holder.video_type_1.setText(category.getName());


            holder.video_tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    if (hasFocus) {
                        holder.video_tag.setSelected(true);
                        holder.video_type_1.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.video_type_1.setBackgroundResource(R.drawable.bg_item_video_tag_focus);

                        // The first stage overshoots to 1.2; the second stage eases back to a
                        // resting scale of 1.1.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1,1.2f) .setDuration(200);
                        final ValueAnimator animator2 = ValueAnimator.ofFloat(1.2f,1.1f).setDuration(100);
                        animator.addUpdateListener(valueAnimator ->  {
                            // A stage still running after focus is lost is cancelled, so it cannot
                            // override the shrink animation.
                            if (view.isFocused()){
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                            }else {
                                animator.cancel();
                            }
                        });
                        animator2.addUpdateListener(valueAnimator -> {
                            if (view.isFocused()){
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                            }else {
                                animator2.cancel();
                            }
                        });

                        animator.start();
                        // The 200 ms delay matches the first stage's duration, so the second stage
                        // begins as the first ends: 1 to 1.2 during 0–200 ms, then 1.2 to 1.1
                        // during 200–300 ms.
                        animator2.setStartDelay(200);
                        animator2.start();
                    } else {
                        holder.video_tag.setSelected(false);
                        holder.video_type_1.setTextColor(mContext.getResources().getColor(R.color.text_my_gray));
                        holder.video_type_1.setBackgroundResource(R.drawable.bg_item_video_tag_normal);
                        // The shrink starts from 1.1, the resting focused scale reached by the
                        // second stage.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1f).setDuration(200);
                        animator.addUpdateListener(valueAnimator ->  {
                            view.setScaleX((Float) valueAnimator.getAnimatedValue());
                            view.setScaleY((Float) valueAnimator.getAnimatedValue());
                        });
                        animator.start();
                    }

                }
            });

        }
    }

    /**
     * Empty, so the focus listener stays on the holder until the next bind replaces it.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Holds the tag container and its text view, which are filled in by ButterKnife in the
     * constructor.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.video_type_1)
        TextView video_type_1;
        @BindView(R.id.video_tag)
        RelativeLayout video_tag;

        public ViewHolder(View view) {
            super(view);
            // Binding throws if either id is missing from item_video_tag.
            ButterKnife.bind(this, view);
        }
    }
}
