/*
 * Shows the titles of a list of video parts as focusable rows and reports row clicks by position.
 * The row layout is chosen once per adapter from the item style given at construction. Each row's
 * focus listener recolors its title and animates its scale, growing to 1.15 and settling at 1.1 on
 * focus, then returning to 1.0 on blur. Clicks go through the ViewHolder to the
 * OnPartClickListener passed in.
 */
package com.cydetia.gztvvideo.contract.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.ArrayList;

public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder> {

    /**
     * Item style values; any value other than WRAP_ITEM gets the PARENT_ITEM layout and
     * background.
     */
    public static int PARENT_ITEM = 0;
    public static int WRAP_ITEM = 1;
    private Activity activity;
    private ArrayList<Video.Part> partList;
    OnPartClickListener listener;
    private int currentPosition = 0;
    private int mItemStyle = PARENT_ITEM;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public VideoPlayListAdapter(Activity activity, ArrayList<Video.Part> partList, OnPartClickListener listener) {
        this.activity = activity;
        // Keeps the caller's list itself, so the row count and titles are read from it on each
        // call.
        this.partList = partList;
        this.listener = listener;
    }

    public VideoPlayListAdapter(Activity activity, ArrayList<Video.Part> partList, OnPartClickListener listener, int mItemStyle) {
        this.activity = activity;
        this.partList = partList;
        this.listener = listener;
        this.mItemStyle = mItemStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The style picks the layout here and the unfocused background below; both layouts must
        // contain a video_item TextView or binding fails.
        if (this.mItemStyle == WRAP_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.video_detail_item_part2, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.video_detail_item_part, parent, false);
        }
        TextView video_item = view.findViewById(R.id.video_item);
        // The listener sits on the row view, while colors and scale change on the inner title
        // view.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                video_item.setBackground(activity.getResources().getDrawable(R.drawable.video_detail_content_focus));
                video_item.setTextColor(activity.getResources().getColor(R.color.colorTextFocus));
                // The focus animation runs in two steps: 1.0 to 1.15 over 200 ms, then, after a
                // 200 ms start delay, 1.15 to 1.1 over 100 ms, ending at 1.1 after about 300 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.15f).setDuration(200);
                ValueAnimator animator1 = ValueAnimator.ofFloat(1.15f, 1.1f).setDuration(100);
                animator.addUpdateListener(animation -> {
                    // If focus leaves mid-animation, the step cancels itself so it does not fight
                    // the blur animation that shrinks the title back.
                    if (view.isFocused()) {
                        video_item.setScaleX((Float) animation.getAnimatedValue());
                        video_item.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        animator.cancel();
                    }
                });
                animator1.addUpdateListener(animation -> {
                    if (view.isFocused()) {
                        video_item.setScaleX((Float) animation.getAnimatedValue());
                        video_item.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        animator1.cancel();
                    }
                });
                animator.start();
                animator1.setStartDelay(200);
                animator1.start();
            } else {
                if (this.mItemStyle == WRAP_ITEM) {
                    video_item.setBackground(activity.getResources().getDrawable(R.drawable.video_detail_content_normal2));
                } else {
                    video_item.setBackground(activity.getResources().getDrawable(R.drawable.video_detail_content_normal));
                }
                video_item.setTextColor(activity.getResources().getColor(R.color.colorTextNormal));
                // Starts from 1.1, the resting focused scale, so a row that loses focus before the
                // grow steps finish jumps to 1.1 first.
                ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                animator.addUpdateListener(animation -> {
                    video_item.setScaleX((Float) animation.getAnimatedValue());
                    video_item.setScaleY((Float) animation.getAnimatedValue());
                });
                animator.start();
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.video_item.setText(partList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return partList.size();
    }

    public interface OnPartClickListener {
        void onPartClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_item)
        TextView video_item;
        private View mItemView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // onClickListener is already set here because field initializers run right after
            // super(), before the rest of the constructor body.
            itemView.setOnClickListener(onClickListener);
            mItemView = itemView;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or rebound, and that value is passed on unchanged.
                listener.onPartClick(getAdapterPosition());
            }
        };
    }
}
