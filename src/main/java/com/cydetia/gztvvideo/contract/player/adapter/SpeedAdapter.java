/*
 * Adapter for a horizontal list of playback-speed labels that marks one chosen row and reports
 * clicks to a listener. The owner passes in the label array and the listener, then calls
 * setCurrentPosition, which redraws every row. Each bind colors the title first by focus and then
 * by whether the row is the current one, and hooks click and focus listeners on the row's root
 * view.
 */
package com.cydetia.gztvvideo.contract.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.ViewHolder> {
    private Activity activity;
    private String[] mFunctions;
    private OnSpeedClickListener listener;
    /**
     * Defaults to 0, so the first row is marked until setCurrentPosition is called; a value
     * outside the array, such as -1, marks no row.
     */
    private int currentPosition;
    public interface OnSpeedClickListener {
        void onSpeedClick(int position, String function);
    }

    public SpeedAdapter(Activity activity, String[] functions, OnSpeedClickListener listener) {
        this.activity = activity;
        this.mFunctions = functions;
        this.listener = listener;
    }

    /**
     * A full rebind is needed because both the old and the new current rows change color.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.player_function_item1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String function = mFunctions[position];
        holder.player_function_title.setText(function);
        // 当前倍速橙色
        int normal = activity.getResources().getColor(position == currentPosition ? R.color.colorTextOrange : R.color.my_account_text);
        holder.player_function_title.setTextColor(holder.player_function_root.hasFocus() ? activity.getResources().getColor(R.color.colorTextFocus) : normal);
        // The position is read at click time rather than at bind time, so a row that has moved
        // still reports its present index and label.
        holder.player_function_root.setOnClickListener(view -> listener.onSpeedClick(holder.getAdapterPosition(), mFunctions[holder.getAdapterPosition()]));
        holder.player_function_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.player_function_title.setTextColor(activity.getResources().getColor(R.color.colorTextFocus));
                } else {
                    holder.player_function_title.setTextColor(normal);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mFunctions.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.player_function_root)
        View player_function_root;
        @BindView(R.id.player_function_title)
        TextView player_function_title;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
