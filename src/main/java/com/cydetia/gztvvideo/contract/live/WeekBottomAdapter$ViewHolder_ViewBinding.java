/*
 * Binds a week-tab row by looking up the box, the weekday text, the date text and the underline
 * image by id and storing them in the holder's fields. unbind later clears those fields and may
 * run only once.
 */
package com.cydetia.gztvvideo.contract.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class WeekBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeekBottomAdapter.ViewHolder target;

  public WeekBottomAdapter$ViewHolder_ViewBinding(WeekBottomAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the requested
    // class.
    target.week_box = Utils.findRequiredViewAsType(source, R.id.week_box, "field 'week_box'", RelativeLayout.class);
    target.week_text = Utils.findRequiredViewAsType(source, R.id.week_text, "field 'week_text'", TextView.class);
    target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", TextView.class);
    target.week_line = Utils.findRequiredViewAsType(source, R.id.week_line, "field 'week_line'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeekBottomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so any later unbind call finds it null and
    // throws.
    this.target = null;

    target.week_box = null;
    target.week_text = null;
    target.date_text = null;
    target.week_line = null;
  }
}
