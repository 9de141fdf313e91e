package com.cydetia.gztvvideo.contract.live;

/** The in-menu day column; the live screens only declare a field of this type and implement its listener. */
public class WeekAdapter {
    interface OnWeekListener {
        void onWeekFocus(int position);
    }
}
