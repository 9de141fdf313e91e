package com.cydetia.gztvvideo.contract.collect;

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
import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.List;

/**
 * 我的收藏的五列网格
 */
public class VideoCollectAdapter extends RecyclerView.Adapter<VideoCollectAdapter.ViewHolder> {

    private Activity activity;
    private List<VideoCollect> dataList;
    private OnCollectItemClickListener listener;
    private OnStartLoadMoreListener onStartLoadMoreListener;
    private int nextFocusId = View.NO_ID;

    public VideoCollectAdapter(Activity activity, List<VideoCollect> dataList, OnCollectItemClickListener listener,
                               OnStartLoadMoreListener onStartLoadMoreListener) {
        this.activity = activity;
        this.dataList = dataList;
        this.listener = listener;
        this.onStartLoadMoreListener = onStartLoadMoreListener;
    }

    public void setNextFocusId(int nextFocusId) {
        this.nextFocusId = nextFocusId;
    }

    public void setList(List<VideoCollect> list) {
        this.dataList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video video = dataList.get(position).getVideo();
        GlideApp.with(activity).load(video.getImageUrl()).placeholder(R.mipmap.default_card).into(holder.image);
        holder.title.setText(video.getTitle());
        holder.episode.setText(video.getFlag());
        holder.itemView.setNextFocusUpId(position < 5 ? nextFocusId : View.NO_ID);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            v.setScaleX(hasFocus ? 1.1f : 1f);
            v.setScaleY(hasFocus ? 1.1f : 1f);
        });
        holder.itemView.setOnClickListener(v -> listener.onCollectItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            int pos = holder.getAdapterPosition();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                listener.onCollectItemMenuClick(pos);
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
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView episode;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.video_list_item_iv_image);
            title = itemView.findViewById(R.id.video_list_item_tv_title);
            episode = itemView.findViewById(R.id.video_list_item_episode);
        }
    }

    public interface OnCollectItemClickListener {
        void onCollectItemClick(int pos);

        void onCollectItemMenuClick(int pos);
    }
}
