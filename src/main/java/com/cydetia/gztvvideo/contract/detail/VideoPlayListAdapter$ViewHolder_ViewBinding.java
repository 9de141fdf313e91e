/*
 * Binds the single TextView of a play-list row holder and clears it again on unbind.
 */
package com.cydetia.gztvvideo.contract.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class VideoPlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoPlayListAdapter.ViewHolder target;

  public VideoPlayListAdapter$ViewHolder_ViewBinding(VideoPlayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no video_item view or if that view is not a TextView.
    target.video_item = Utils.findRequiredViewAsType(source, R.id.video_item, "field 'video_item'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_item = null;
  }
}
