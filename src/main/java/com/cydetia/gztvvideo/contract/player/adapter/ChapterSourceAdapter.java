/*
 * Lists a chapter's play sources as focusable rows, reusing EXOPlayListAdapter's row holder and
 * item layout. The caller marks the playing source with setCurrentPosition, which rebinds every
 * row so only that row takes the current colour. A click hands the row's adapter position to
 * OnSourceClickListener so the caller can switch source.
 */
package com.cydetia.gztvvideo.contract.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.ry.Source;

import java.util.List;

public class ChapterSourceAdapter extends RecyclerView.Adapter<EXOPlayListAdapter.ViewHolder> {
    private Activity activity;
    private List<Source> sourceList;
    private OnSourceClickListener listener;
    /**
     * Index of the row drawn as current; it starts at 0, so the first source is highlighted until
     * the caller sets another.
     */
    private int currentPosition;

    public interface OnSourceClickListener {
        void onChangeSourceClick(int position);
    }

    public ChapterSourceAdapter(Activity activity, List<Source> sourceList, OnSourceClickListener listener) {
        this.activity = activity;
        this.sourceList = sourceList;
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
        holder.title.setText(sourceList.get(position).getSource_name());
        holder.bind(activity, position == currentPosition);
        // The position is read when the click happens, not captured at bind time, so the reported
        // index stays correct after rows move.
        holder.root.setOnClickListener(v -> listener.onChangeSourceClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return sourceList.size();
    }
}
