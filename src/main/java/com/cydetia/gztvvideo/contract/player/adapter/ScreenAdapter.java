/*
 * Lists picture-size choices for the player as focusable rows, reusing EXOPlayListAdapter's holder
 * and layout. Each Screen pairs its index with the label shown. A click sends the row's adapter
 * position and that label to OnClickListener. The caller marks the chosen row through
 * setCurrentPosition, which rebinds all rows.
 */
package com.cydetia.gztvvideo.contract.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;

import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter<EXOPlayListAdapter.ViewHolder> {
    private Activity activity;
    private List<Screen> screenList;
    private OnClickListener listener;
    /**
     * Row drawn as current; it starts at 0, so the first choice is highlighted until the caller
     * sets another.
     */
    private int currentPosition;

    public interface OnClickListener {
        void onScreenClick(int position, String name);
    }

    // 画面比例: index 为 GSYVideoType 的显示类型
    public static class Screen {
        private int index;
        private String name;

        public Screen(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    public ScreenAdapter(Activity activity, List<Screen> screenList, OnClickListener listener) {
        this.activity = activity;
        this.screenList = screenList;
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EXOPlayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EXOPlayListAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.player_function_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EXOPlayListAdapter.ViewHolder holder, int position) {
        // The label is captured at bind time, so a click reports the name the row showed when it
        // was bound, while the position is read when the click happens.
        String name = screenList.get(position).getName();
        holder.title.setText(name);
        holder.bind(activity, position == currentPosition);
        holder.root.setOnClickListener(v -> listener.onScreenClick(holder.getAdapterPosition(), name));
    }

    @Override
    public int getItemCount() {
        return screenList.size();
    }
}
