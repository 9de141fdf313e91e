/*
 * Subclasses supply card binding and the click and menu actions; the base inflates
 * video_list_item, scales a card to 1.1 while focused and routes key events. Positions are read
 * from the holder when an event happens, not captured at bind time, so callbacks get the current
 * adapter position. The list is held by reference and setList only swaps it, so callers must
 * notify the adapter after changing data.
 */
package com.cydetia.gztvvideo.contract;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.GlideApp;

import java.util.List;

/**
 * 观看历史与我的收藏共用的五列网格：点击打开，菜单键操作，最后一排按下键加载更多
 */
public abstract class VideoCardAdapter<T> extends RecyclerView.Adapter<VideoCardAdapter.ViewHolder> {

    protected Activity activity;
    private List<T> dataList;
    private OnStartLoadMoreListener onStartLoadMoreListener;
    /**
     * Id of the view that the first row moves up to; NO_ID leaves the default focus search.
     */
    private int nextFocusId = View.NO_ID;

    protected VideoCardAdapter(Activity activity, List<T> dataList, OnStartLoadMoreListener onStartLoadMoreListener) {
        this.activity = activity;
        this.dataList = dataList;
        this.onStartLoadMoreListener = onStartLoadMoreListener;
    }

    public void setNextFocusId(int nextFocusId) {
        this.nextFocusId = nextFocusId;
    }

    public void setList(List<T> list) {
        this.dataList = list;
    }

    /** 海报、标题、副标题 */
    protected abstract void bindCard(ViewHolder holder, T item);

    protected abstract void onItemClick(int position);

    protected abstract void onItemMenuClick(int position);

    /**
     * Shows default_card until the image arrives.
     */
    protected void loadImage(ViewHolder holder, String url) {
        GlideApp.with(activity).load(url).placeholder(R.mipmap.default_card).into(holder.image);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindCard(holder, dataList.get(position));
        // Only positions 0 to 4, the first row of five, get the up target; others are reset
        // because holders are recycled.
        holder.itemView.setNextFocusUpId(position < 5 ? nextFocusId : View.NO_ID);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            v.setScaleX(hasFocus ? 1.1f : 1f);
            v.setScaleY(hasFocus ? 1.1f : 1f);
        });
        // getAdapterPosition returns NO_POSITION (-1) while the item is being removed, and that
        // value is passed on unchanged.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down is handled; returning false lets other events get default handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            int pos = holder.getAdapterPosition();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                onItemMenuClick(pos);
                return true;
            }
            //最后一排按下键加载更多
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pos >= (getItemCount() - 1) / 5 * 5) {
                onStartLoadMoreListener.onStartLoadMore();
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null; an empty list shows no cards.
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView episode;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.video_list_item_iv_image);
            title = itemView.findViewById(R.id.video_list_item_tv_title);
            episode = itemView.findViewById(R.id.video_list_item_episode);
        }
    }
}
