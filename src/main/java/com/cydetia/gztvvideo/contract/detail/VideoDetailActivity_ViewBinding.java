/*
 * Connects VideoDetailActivity's view fields to views found under a root view and wires its
 * collect button to onCollectClick, then releases all of that in unbind. The constructors look up
 * each view by resource ID and assign it to the activity's matching field. The activity can rely
 * on those fields only between construction and unbind. unbind may run once, and the collect view
 * is also kept here so its click listener can be removed.
 */
package com.cydetia.gztvvideo.contract.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.cydetia.gztvvideo.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VideoDetailActivity target;

  /**
   * Holds the collect view so unbind can still clear its click listener after the activity's own
   * field has been nulled.
   */
  private View view7f0b0137;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing under source, and the AsType variants also
    // throw if the view is not of the given class, so a layout mismatch surfaces at bind time
    // rather than as a null field later.
    target.detail_root = Utils.findRequiredView(source, R.id.detail_root, "field 'detail_root'");
    target.top_bar_menu_root_search = Utils.findRequiredView(source, R.id.top_bar_menu_root_search, "field 'top_bar_menu_root_search'");
    target.detail_root_content = Utils.findRequiredView(source, R.id.detail_root_content, "field 'detail_root_content'");
    target.detail_tv_content = Utils.findRequiredViewAsType(source, R.id.detail_tv_content, "field 'detail_tv_content'", TextView.class);
    target.detail_tv_content_more = Utils.findRequiredViewAsType(source, R.id.detail_tv_content_more, "field 'detail_tv_content_more'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_menu_root_collect, "field 'detail_menu_root_collect' and method 'onCollectClick'");
    target.detail_menu_root_collect = view;
    view7f0b0137 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a burst of taps triggers onCollectClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick();
      }
    });
    target.detail_iv_collect = Utils.findRequiredViewAsType(source, R.id.detail_iv_collect, "field 'detail_iv_collect'", ImageView.class);
    target.detail_tv_collect = Utils.findRequiredViewAsType(source, R.id.detail_tv_collect, "field 'detail_tv_collect'", TextView.class);
    target.video_detail_recycler_view = Utils.findRequiredViewAsType(source, R.id.video_detail_recycler_view, "field 'video_detail_recycler_view'", RecyclerView.class);
    target.detail_iv_image = Utils.findRequiredViewAsType(source, R.id.detail_iv_image, "field 'detail_iv_image'", ImageView.class);
    target.detail_tv_title = Utils.findRequiredViewAsType(source, R.id.detail_tv_title, "field 'detail_tv_title'", TextView.class);
    target.detail_tv_video_tag = Utils.findRequiredViewAsType(source, R.id.detail_tv_video_tag, "field 'detail_tv_video_tag'", TextView.class);
    target.detail_tv_director = Utils.findRequiredViewAsType(source, R.id.detail_tv_director, "field 'detail_tv_director'", TextView.class);
    target.detail_tv_actor = Utils.findRequiredViewAsType(source, R.id.detail_tv_actor, "field 'detail_tv_actor'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.dialog_httping_AVLoadingIndicatorView, "field 'spinner'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_root = null;
    target.top_bar_menu_root_search = null;
    target.detail_root_content = null;
    target.detail_tv_content = null;
    target.detail_tv_content_more = null;
    target.detail_menu_root_collect = null;
    target.detail_iv_collect = null;
    target.detail_tv_collect = null;
    target.video_detail_recycler_view = null;
    target.detail_iv_image = null;
    target.detail_tv_title = null;
    target.detail_tv_video_tag = null;
    target.detail_tv_director = null;
    target.detail_tv_actor = null;
    target.spinner = null;

    view7f0b0137.setOnClickListener(null);
    view7f0b0137 = null;
  }
}
