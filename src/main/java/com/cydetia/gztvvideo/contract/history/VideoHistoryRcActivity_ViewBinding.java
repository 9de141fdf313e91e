/*
 * Connects VideoHistoryRcActivity's view fields to the views in its layout and later clears them.
 * Each field is looked up by resource id inside source through ButterKnife's Utils, which fails
 * with the quoted field name in its message when a required view is missing or has the wrong type.
 * The single-argument constructor uses the activity's window decor view as source; unbind drops
 * the target and nulls every field.
 */
package com.cydetia.gztvvideo.contract.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class VideoHistoryRcActivity_ViewBinding implements Unbinder {
  private VideoHistoryRcActivity target;

  public VideoHistoryRcActivity_ViewBinding(VideoHistoryRcActivity target) {
    // The decor view is the window's root, so every view placed by setContentView is found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public VideoHistoryRcActivity_ViewBinding(VideoHistoryRcActivity target, View source) {
    this.target = target;

    // Plain View fields skip the type check; the others are cast to the class given.
    target.history_header_search = Utils.findRequiredView(source, R.id.history_header_search, "field 'history_header_search'");
    target.history_header_iv_search = Utils.findRequiredViewAsType(source, R.id.history_header_iv_search, "field 'history_header_iv_search'", ImageView.class);
    target.history_header_tv_search = Utils.findRequiredViewAsType(source, R.id.history_header_tv_search, "field 'history_header_tv_search'", TextView.class);
    target.history_header_mine = Utils.findRequiredView(source, R.id.history_header_mine, "field 'history_header_mine'");
    target.history_header_iv_mine = Utils.findRequiredViewAsType(source, R.id.history_header_iv_mine, "field 'history_header_iv_mine'", ImageView.class);
    target.history_header_tv_mine = Utils.findRequiredViewAsType(source, R.id.history_header_tv_mine, "field 'history_header_tv_mine'", TextView.class);
    target.option_history = Utils.findRequiredView(source, R.id.option_history, "field 'option_history'");
    target.option_history_tv = Utils.findRequiredViewAsType(source, R.id.option_history_tv, "field 'option_history_tv'", TextView.class);
    target.option_favorite = Utils.findRequiredView(source, R.id.option_favorite, "field 'option_favorite'");
    target.option_favorite_tv = Utils.findRequiredViewAsType(source, R.id.option_favorite_tv, "field 'option_favorite_tv'", TextView.class);
    target.history_body_frame = Utils.findRequiredViewAsType(source, R.id.history_body_frame, "field 'history_body_frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoHistoryRcActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them through the
    // activity fails with a NullPointerException.
    target.history_header_search = null;
    target.history_header_iv_search = null;
    target.history_header_tv_search = null;
    target.history_header_mine = null;
    target.history_header_iv_mine = null;
    target.history_header_tv_mine = null;
    target.option_history = null;
    target.option_history_tv = null;
    target.option_favorite = null;
    target.option_favorite_tv = null;
    target.history_body_frame = null;
  }
}
