/*
 * Wires the feedback screen's views into the fields of a FeedBackActivity and later clears them.
 * The constructor finds each view by id under a root view and stores it on the activity. unbind()
 * then nulls the same fields and can run only once per instance.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.feed_back_id = Utils.findRequiredViewAsType(source, R.id.feed_back_id, "field 'feed_back_id'", TextView.class);
    target.feed_back_ip = Utils.findRequiredViewAsType(source, R.id.feed_back_ip, "field 'feed_back_ip'", TextView.class);
    target.feed_back_mac = Utils.findRequiredViewAsType(source, R.id.feed_back_mac, "field 'feed_back_mac'", TextView.class);
    target.feed_back_Ver = Utils.findRequiredViewAsType(source, R.id.feed_back_Ver, "field 'feed_back_Ver'", TextView.class);
    target.feed_back_time = Utils.findRequiredViewAsType(source, R.id.feed_back_time, "field 'feed_back_time'", TextView.class);
    target.body = Utils.findRequiredView(source, R.id.body, "field 'body'");
    target.feed_qr_code = Utils.findRequiredViewAsType(source, R.id.feed_qr_code, "field 'feed_qr_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind() call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_back_id = null;
    target.feed_back_ip = null;
    target.feed_back_mac = null;
    target.feed_back_Ver = null;
    target.feed_back_time = null;
    target.body = null;
    target.feed_qr_code = null;
  }
}
