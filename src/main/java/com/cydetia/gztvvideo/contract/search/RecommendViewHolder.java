/*
 * Shows one recommended video title, recolours the title while its row has focus, and on click
 * opens VideoDetailActivity and passes it the video through a sticky EventBus event. The
 * constructor binds the views and installs the focus handler once per holder. bindData runs on
 * every bind and resets the margins, text and click listener for the new item.
 */
package com.cydetia.gztvvideo.contract.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.model.video.Video;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示搜索推荐的RecyclerView的Holder
 */
class RecommendViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.search_recommend_item_layout)
    LinearLayout search_recommend_item_layout;
    @BindView(R.id.search_recommend_item)
    TextView search_recommend_item;
    private Activity mActivity;  //持有当前Activity的指针

    public
    RecommendViewHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        ButterKnife.bind(this, itemView);
        // The focused colour comes from a resource, but the unfocused colour is a fixed literal,
        // so theme changes affect only the focused state.
        UiNew.setTextFocusAnimatorWithoutRound(mActivity, search_recommend_item_layout, new FocusAction() {
            @Override
            public void onFocus() {
                search_recommend_item.setTextColor(mActivity.getResources().getColor(R.color.colorTextFocus));
            }

            @Override
            public void onLoseFocus() {
                search_recommend_item.setTextColor(Color.parseColor("#ffaeafb0"));
            }
        });
    }

    public
    void bindData(Video data, int index) {
        // A negative index leaves the margins the recycled view already had.
        if(index >= 0){
            //两列网格：偶数项左边距40，从第二行起上边距25
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) search_recommend_item_layout.getLayoutParams();
            // Example: index 0 gets (40, 0), index 1 gets (0, 0), and index 3 gets (0, 25), all in
            // pixels. The cast requires the parent RecyclerView to use a GridLayoutManager.
            int marginLeft = (index % 2 == 0) ? 40 : 0;
            int marginTop = (index > 1) ? 25 : 0;
            lp.setMargins(marginLeft, marginTop, 0, 0);
            search_recommend_item_layout.setLayoutParams(lp);
        }

        search_recommend_item.setText(data.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                mActivity.startActivity(intent);
            // Because the event is sticky, it stays on the bus and still reaches the detail screen
            // if that screen subscribes after this post, even though the activity was started
            // first.
            EventBus.getDefault().postSticky(new VideoDetailEvent(data));
            }
        });
    }
}
