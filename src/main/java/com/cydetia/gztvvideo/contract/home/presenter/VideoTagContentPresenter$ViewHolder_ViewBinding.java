/*
 * ButterKnife binding for the tag holder. The constructor looks up the required tag container and
 * text view in the source view and assigns them to the holder. unbind nulls both fields and throws
 * if it is called a second time.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class VideoTagContentPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private VideoTagContentPresenter.ViewHolder target;

  public VideoTagContentPresenter$ViewHolder_ViewBinding(
      VideoTagContentPresenter.ViewHolder target, View source) {
    this.target = target;

    target.video_tag = Utils.findRequiredViewAsType(source, R.id.video_tag, "field 'video_tag'", RelativeLayout.class);
    target.video_type_1 = Utils.findRequiredViewAsType(source, R.id.video_type_1, "field 'video_type_1'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoTagContentPresenter.ViewHolder target = this.target;
    // Repeated unbind calls fail here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_tag = null;
    target.video_type_1 = null;
  }
}
