/*
 * Finds the fragment's four views by id in the inflated layout and stores them in its fields,
 * failing when a view is missing or has another type. unbind sets those fields to null, and a
 * second unbind throws IllegalStateException.
 */
package com.cydetia.gztvvideo.contract.history;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoHistoryFragment_ViewBinding implements Unbinder
{
  private VideoHistoryFragment target;

  public VideoHistoryFragment_ViewBinding(VideoHistoryFragment target, View view)
  {
    this.target = target;
    target.history_none = Utils.findRequiredViewAsType(view, R.id.history_none, "field 'history_none'", LinearLayout.class);
    target.history_body = Utils.findRequiredViewAsType(view, R.id.history_body, "field 'history_body'", LinearLayout.class);
    target.history_body_refresh = Utils.findRequiredViewAsType(view, R.id.history_body_refresh, "field 'history_body_refresh'", SmartRefreshLayout.class);
    target.history_body_recycler_view = Utils.findRequiredViewAsType(view, R.id.history_body_recycler_view, "field 'history_body_recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind()
  {
    VideoHistoryFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call throw.
    this.target = null;
    target.history_none = null;
    target.history_body = null;
    target.history_body_refresh = null;
    target.history_body_recycler_view = null;
  }
}
