/*
 * Shows a video's parts as a focusable list for the player and defines the row ViewHolder that
 * ChapterSourceAdapter and ScreenAdapter also use. The caller picks the highlighted row with
 * setCurrentPosition, which redraws every row. Binding sets the title and a click listener that
 * passes the row's live adapter position to OnPartClickListener. Text colour comes from
 * ViewHolder.bind: the focus colour while the row has focus, otherwise colorTextOrange for the
 * current row and my_account_text for the others.
 */
package com.cydetia.gztvvideo.contract.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.ArrayList;

public class EXOPlayListAdapter extends RecyclerView.Adapter<EXOPlayListAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<Video.Part> partList;
    private OnPartClickListener listener;
    /**
     * Row drawn as current; it is 0 until setCurrentPosition is called.
     */
    private int currentPosition;

    public interface OnPartClickListener {
        void onPartClick(int position);
    }

    public EXOPlayListAdapter(Activity activity, ArrayList<Video.Part> partList, OnPartClickListener listener) {
        this.activity = activity;
        this.partList = partList;
        this.listener = listener;
    }

    /**
     * Rebinds all rows rather than just the old and new ones, so both the previously current row
     * and the newly current one get their colours recomputed.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.player_function_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(partList.get(position).getTitle());
        holder.bind(activity, position == currentPosition);
        holder.root.setOnClickListener(v -> listener.onPartClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return partList.size();
    }

    /**
     * Holds the row's clickable root and its title; it is package-private so the other adapters in
     * this package can create and bind it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;

        ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.player_function_root);
            title = view.findViewById(R.id.player_function_title);
        }

        // 当前项橙色，获得焦点高亮
        void bind(Activity activity, boolean current) {
            // The unfocused colour is fixed at bind time, so a change of current row shows only
            // after the adapter rebinds this holder.
            int normal = activity.getResources().getColor(current ? R.color.colorTextOrange : R.color.my_account_text);
            // Sets the colour now because the row may already have focus when it is rebound, and
            // the focus listener fires only on later changes.
            title.setTextColor(root.hasFocus() ? activity.getResources().getColor(R.color.colorTextFocus) : normal);
            // Replaces the listener from any earlier bind, so a recycled row switches between the
            // focus colour and this bind's normal colour.
            root.setOnFocusChangeListener((v, hasFocus) -> title.setTextColor(hasFocus ? activity.getResources().getColor(R.color.colorTextFocus) : normal));
        }
    }
}
