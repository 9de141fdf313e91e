/*
 * Subclasses supply each item's text, the current-item test and position-based focus and click
 * handling; this base inflates tv_live_item, colours the current item and sets the listeners on
 * every bind. A global-layout listener added on attach moves focus to getFocusPosition() on the
 * first layout after setRedraw(true) where that position's holder exists, then clears the flag.
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.R;

/**
 * Shared shape of the live screen's lists: one focusable text per item, the current one highlighted;
 * focus and click are reported by position; after setRedraw(true) the item at getFocusPosition() takes
 * the focus once it is laid out.
 */
abstract class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Cleared only after requestFocus succeeds, so the focus move is retried on every layout pass
     * until it works.
     */
    private boolean isRedraw;

    LiveListAdapter(Context context) {
        this.mContext = context;
    }

    abstract String getText(int position);

    abstract boolean isCurrent(int position);

    abstract void onFocus(int position);

    void onClick(int position) {
    }

    int getFocusPosition() {
        return -1;
    }

    public void setRedraw(boolean isRedraw) {
        this.isRedraw = isRedraw;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // One listener is added per attach and never removed, so it runs on every layout of that
        // RecyclerView.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getFocusPosition());
            if (isRedraw && holder != null && holder.itemView.requestFocus()) {
                isRedraw = false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of tv_live_item is cast to TextView at bind, so the layout root must be a
        // TextView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tv_live_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(getText(position));
        // Colour is set on every bind so a recycled holder never keeps the highlight of the
        // position it showed before.
        text.setTextColor(mContext.getResources().getColor(isCurrent(position) ? R.color.tv_live_title_program : R.color.white));
        // Both listeners are replaced on every bind, so a recycled holder reports only its new
        // position.
        text.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocus(holder.getLayoutPosition()); // 刷新未完成时 getAdapterPosition() 为 -1
            }
        });
        text.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }
}
