/*
 * Feeds search-recommendation videos into a RecyclerView: each item inflates
 * item_search_recommend, and RecommendViewHolder gets the activity and the item position, so it
 * can set grid margins and open the detail screen.
 */
package com.cydetia.gztvvideo.contract.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.ArrayList;

/**
 *  专门用于显示搜索推荐的RecyclerView的Adapter
 */
public class RcRecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    /**
     * Kept as the caller's own list object; getItemCount reads its size on every call, and edits
     * made by the caller show only after a notify call.
     */
    private ArrayList<Video> list;
    private Activity activity;

    public
    RcRecommendAdapter(Activity activity, ArrayList<Video> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_recommend, parent, false);
        return new RecommendViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        holder.bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
