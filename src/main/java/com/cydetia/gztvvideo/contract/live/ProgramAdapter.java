/*
 * Lists one day's programmes as start time plus name, highlighting the entry whose program_id
 * equals currentProgramid, and forwards focus and click positions to an OnProgramListener.
 * getFocusPosition finds that same entry, so redraw focus lands on the current programme.
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;

import com.cydetia.gztvvideo.bean.TvLiveNewBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProgramAdapter extends LiveListAdapter {
    private OnProgramListener listener;
    private List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> mData;
    private int currentProgramid;

    public ProgramAdapter(Context context, OnProgramListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Does not notify; a later setCurrentProgramid or refresh redraws with the new list.
     */
    public void setData(List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> data) {
        this.mData = data;
    }

    public void setCurrentProgramid(int programId) {
        this.currentProgramid = programId;
        notifyDataSetChanged();
    }

    @Override
    String getText(int position) {
        // The formatter is built per call and always shows GMT+8 time; e.g. starttime 0 gives
        // 08:00, and 3600 gives 09:00.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Starttime is in seconds; the 1000L factor does the multiply in long, so large second
        // counts cannot overflow int.
        return format.format(new Date(mData.get(position).getStarttime() * 1000L)) + "  " + mData.get(position).getName();
    }

    @Override
    boolean isCurrent(int position) {
        return mData.get(position).getProgram_id() == currentProgramid;
    }

    @Override
    int getFocusPosition() {
        // Linear scan returning the first match, so with duplicate ids the earlier entry wins; -1
        // when nothing matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (isCurrent(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void onFocus(int position) {
        listener.onProgramFocus(position);
    }

    @Override
    void onClick(int position) {
        listener.onProgramClick(position);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list until setData is called.
        return mData == null ? 0 : mData.size();
    }

    interface OnProgramListener {
        void onProgramFocus(int position);

        void onProgramClick(int position);
    }
}
