/*
 * Shows a row of day tabs, one for each program-list entry. A tab is labelled today or yesterday
 * (in GMT+8), or else with the entry's weekday, and shows its date as MM-dd. The tab at
 * currentPosition is drawn white with its underline visible. When a tab gains focus, every box
 * bound since the last refresh is reset through boxSet, the focused box is highlighted, and its
 * position goes to the listener. While isRedraw is set, only the current tab reacts to focus.
 * After its next layout that tab requests focus itself, and the flag is cleared.
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.TvLiveNewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeekBottomAdapter extends RecyclerView.Adapter<WeekBottomAdapter.ViewHolder> {
    private Context mContext;
    private OnWeekBottomListener listener;
    /**
     * When true, focus styling is limited to the current tab, and that tab pulls focus to itself
     * once after layout; it is reset to false there.
     */
    private boolean isRedraw;
    private List<TvLiveNewBean.DataBean.SubBean.ProgramList> mData;
    /**
     * Index of the highlighted day, compared with adapter positions both when binding and in the
     * focus handler.
     */
    private int currentPosition;
    /**
     * Collects every week_box passed to onBindViewHolder, so a rebound holder is added again;
     * setAllTabTextColorDefault walks this list.
     */
    private ArrayList<RelativeLayout> boxSet = new ArrayList<>();

    public WeekBottomAdapter(Context context, OnWeekBottomListener listener) {
        this.mContext = context;
        this.listener = listener;
        isRedraw = false;
    }

    public void setData(List<TvLiveNewBean.DataBean.SubBean.ProgramList> list) {
        this.mData = list;
    }

    public void setRedraw(boolean isRedraw) {
        this.isRedraw = isRedraw;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * A new empty list drops the boxes gathered so far, so only boxes bound afterwards are reset
     * on focus.
     */
    public void refresh() {
            this.boxSet = new ArrayList<>();
    }

    @Override
    public WeekBottomAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tv_live_week_item2, parent, false);
        return new WeekBottomAdapter.ViewHolder(view);
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    @Override
    public void onBindViewHolder(final WeekBottomAdapter.ViewHolder holder, int i) {
        boxSet.add(holder.week_box);
        SimpleDateFormat formatCheckJava = new SimpleDateFormat("yyyy-MM-dd");
        // The fixed zone makes today and yesterday follow GMT+8 rather than the device zone.
        formatCheckJava.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String todayString = formatCheckJava.format(new Date());
        String yesterdayString = formatCheckJava.format(new Date(System.currentTimeMillis() - ONE_DAY));
        // getDate is compared as text against yyyy-MM-dd strings, so it matches only when it uses
        // that exact format.
        if (todayString.equals(mData.get(i).getDate())) {
            holder.week_text.setText(mContext.getString(R.string.today));
        } else if (yesterdayString.equals(mData.get(i).getDate())) {
            holder.week_text.setText(mContext.getString(R.string.yesterday));
        } else {
            holder.week_text.setText(mData.get(i).getWeek());
        }
        String date = mData.get(i).getDate();
        // Drops everything up to and including the first hyphen, so a yyyy-MM-dd value becomes
        // MM-dd. With no hyphen, indexOf gives -1, the start becomes 0 and the whole string is
        // kept.
        date = date.substring(date.indexOf("-")+1);
        holder.date_text.setText(date);
        if (i == currentPosition) {
            holder.week_text.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.date_text.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.week_line.setVisibility(View.VISIBLE);
        } else { //复用的行可能曾是当前天
            holder.week_text.setTextColor(mContext.getResources().getColor(R.color.tv_live_title_program));
            holder.date_text.setTextColor(mContext.getResources().getColor(R.color.tv_live_title_program));
            holder.week_line.setVisibility(View.INVISIBLE);
        }
        // Setting a listener on every bind replaces the one from the holder's previous binding.
        holder.week_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Takes the children by index, so it relies on the row layout ordering weekday
                // text, date text, then underline.
                ViewGroup vp = (ViewGroup) v;
                TextView week = (TextView) vp.getChildAt(0);
                TextView date = (TextView) vp.getChildAt(1);
                ImageView lineIV = (ImageView) vp.getChildAt(2);
                if (hasFocus) {
                    // During a redraw, focus that lands on any tab other than the current one
                    // leaves all styling unchanged and sends nothing to the listener.
                    if (isRedraw && holder.getAdapterPosition() != currentPosition) {
                        return;
                    }
                    // Every collected box is reset first, so only the newly focused tab stays
                    // highlighted.
                    setAllTabTextColorDefault();
                    v.setBackground(mContext.getResources().getDrawable(R.drawable.tv_live_source_bg));
                    week.setTextColor(mContext.getResources().getColor(R.color.white));
                    date.setTextColor(mContext.getResources().getColor(R.color.white));
                    lineIV.setVisibility(View.VISIBLE);
                    listener.onWeekBottomFocus(holder.getAdapterPosition());
                } else {
                    // Losing focus removes only the background; the text stays white and the
                    // underline stays visible until another tab's focus triggers the reset.
                    v.setBackground(null);
                    week.setTextColor(mContext.getResources().getColor(R.color.white));
                    date.setTextColor(mContext.getResources().getColor(R.color.white));
                    lineIV.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.week_box.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.week_box.getViewTreeObserver().removeOnGlobalLayoutListener(this); //只在本次绑定后的布局用一次，不随重绑累积
                final int i_current = holder.getAdapterPosition();
                // Besides matching the current tab, this checks that currentPosition lies within
                // the data. The focus request triggers onFocusChange while isRedraw is still true,
                // which passes the check there because the positions match.
                if (isRedraw && currentPosition >= 0 && i_current == currentPosition && currentPosition < mData.size()) {
                    holder.itemView.requestFocus();
                    isRedraw = false;
                }
            }
        });
    }

    private void setAllTabTextColorDefault() {
        for (RelativeLayout rl : boxSet) {
            rl.setBackground(null);
            TextView week = (TextView) rl.getChildAt(0);
            TextView date = (TextView) rl.getChildAt(1);
            ImageView lineIV = (ImageView) rl.getChildAt(2);
            week.setTextColor(mContext.getResources().getColor(R.color.tv_live_title_program));
            date.setTextColor(mContext.getResources().getColor(R.color.tv_live_title_program));
            lineIV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Null data yields zero items, so onBindViewHolder, which indexes mData directly, is not
        // reached before setData.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.week_box)
        RelativeLayout week_box;
        @BindView(R.id.week_text)
        TextView week_text;
        @BindView(R.id.date_text)
        TextView date_text;
        @BindView(R.id.week_line)
        ImageView week_line;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the tab that just gained focus.
     */
    interface OnWeekBottomListener {
        void onWeekBottomFocus(int position);
    }
}
