package com.cydetia.gztvvideo.contract.live;

import android.content.Context;

/** The bottom catch-up strip: the programmes of one day, as ProgramAdapter, reporting to its own listener. */
public class ProgramBottomAdapter extends ProgramAdapter {
    private OnProgramBottomListener bottomListener;

    public ProgramBottomAdapter(Context context, OnProgramBottomListener listener) {
        super(context, null);
        this.bottomListener = listener;
    }

    @Override
    void onFocus(int position) {
        bottomListener.onProgramBottomFocus(position);
    }

    @Override
    void onClick(int position) {
        bottomListener.onProgramBottomClick(position);
    }

    interface OnProgramBottomListener {
        void onProgramBottomFocus(int position);

        void onProgramBottomClick(int position);
    }
}
