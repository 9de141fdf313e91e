/*
 * Connects the view fields of IJKLiveActivity to the views of its layout and disconnects them
 * again, under the ButterKnife Unbinder contract. Construction finds each view by resource id
 * below a root view and writes it into the field of the same name on the activity. unbind writes
 * null into each of those fields and drops the stored activity. The ids and field set match the
 * EXOTVLiveActivity binding in this package, except that surface_play here must be a SurfaceView
 * rather than an EmptyControlVideo.
 */
package com.cydetia.gztvvideo.contract.live;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.ui.view.FocusLeftRightRecyclerView;
import com.cydetia.gztvvideo.ui.view.FocusUpDownRecyclerView;

/**
 * The target reference is the only state; it stays non-null between construction and unbind, and
 * that is what marks the binding as live.
 */
public class IJKLiveActivity_ViewBinding implements Unbinder {
  private IJKLiveActivity target;

  /**
   * Searches from the activity window's decor view, so setContentView must already have run;
   * otherwise the first lookup throws.
   */
  public IJKLiveActivity_ViewBinding(IJKLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view whose subtree holds every id below. A failed lookup aborts the
   * constructor partway, leaving earlier fields bound and later ones unset.
   */
  public IJKLiveActivity_ViewBinding(IJKLiveActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw an
    // IllegalStateException whose message names the quoted field; here the layout must provide a
    // SurfaceView.
    target.surface_play = Utils.findRequiredViewAsType(source, R.id.surface_play, "field 'surface_play'", SurfaceView.class);
    // Only existence is checked at progress and tv_live_menu, since findRequiredView returns an
    // untyped View.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.id_tv_loadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'id_tv_loadingmsg'", TextView.class);
    target.tv_live_menu = Utils.findRequiredView(source, R.id.tv_live_menu, "field 'tv_live_menu'");
    target.tv_live_recycler_view_title = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_view_title, "field 'tv_live_recycler_view_title'", RecyclerView.class);
    // The sub-title list is typed as FocusUpDownRecyclerView, so a layout that uses a plain
    // RecyclerView here fails at bind time, unlike the title list above.
    target.tv_live_recycler_view_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_view_sub_title, "field 'tv_live_recycler_view_sub_title'", FocusUpDownRecyclerView.class);
    target.bottom_tv_box = Utils.findRequiredViewAsType(source, R.id.bottom_tv_box, "field 'bottom_tv_box'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_live_menu_box = Utils.findRequiredViewAsType(source, R.id.tv_live_menu_box, "field 'tv_live_menu_box'", RelativeLayout.class);
    target.tv_live_menu_frame = Utils.findRequiredViewAsType(source, R.id.tv_live_menu_frame, "field 'tv_live_menu_frame'", FrameLayout.class);
    target.liveleft = Utils.findRequiredViewAsType(source, R.id.liveleft, "field 'liveleft'", ImageView.class);
    target.liveright = Utils.findRequiredViewAsType(source, R.id.liveright, "field 'liveright'", ImageView.class);
    target.tv_live_recycler_view_current_program = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_view_current_program, "field 'tv_live_recycler_view_current_program'", RecyclerView.class);
    target.tv_live_recycler_view_week = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_view_week, "field 'tv_live_recycler_view_week'", RecyclerView.class);
    target.tv_title_index = Utils.findRequiredViewAsType(source, R.id.tv_title_index, "field 'tv_title_index'", TextView.class);
    target.current_title_time = Utils.findRequiredViewAsType(source, R.id.current_title_time, "field 'current_title_time'", TextView.class);
    target.current_title_name = Utils.findRequiredViewAsType(source, R.id.current_title_name, "field 'current_title_name'", TextView.class);
    target.next_title_time = Utils.findRequiredViewAsType(source, R.id.next_title_time, "field 'next_title_time'", TextView.class);
    target.next_title_name = Utils.findRequiredViewAsType(source, R.id.next_title_name, "field 'next_title_name'", TextView.class);
    target.can_lookback = Utils.findRequiredViewAsType(source, R.id.can_lookback, "field 'can_lookback'", ImageView.class);
    target.right_top_title_box = Utils.findRequiredViewAsType(source, R.id.right_top_title_box, "field 'right_top_title_box'", RelativeLayout.class);
    target.right_top_title_index = Utils.findRequiredViewAsType(source, R.id.right_top_title_index, "field 'right_top_title_index'", TextView.class);
    target.right_top_title = Utils.findRequiredViewAsType(source, R.id.right_top_title, "field 'right_top_title'", TextView.class);
    target.right_top_network = Utils.findRequiredViewAsType(source, R.id.right_top_network, "field 'right_top_network'", TextView.class);
    target.img_loading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'img_loading'", ImageView.class);
    target.img_run = Utils.findRequiredViewAsType(source, R.id.img_run, "field 'img_run'", ImageView.class);
    target.tv_change_source = Utils.findRequiredViewAsType(source, R.id.tv_change_source, "field 'tv_change_source'", TextView.class);
    target.tv_change_decode = Utils.findRequiredViewAsType(source, R.id.tv_change_decode, "field 'tv_change_decode'", TextView.class);
    target.tv_change_screen = Utils.findRequiredViewAsType(source, R.id.tv_change_screen, "field 'tv_change_screen'", TextView.class);
    target.tv_live_recycler_bottom_week = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_bottom_week, "field 'tv_live_recycler_bottom_week'", RecyclerView.class);
    // Requires a FocusLeftRightRecyclerView, whereas the bottom week list on the line above takes
    // any RecyclerView.
    target.tv_live_recycler_bottom_program = Utils.findRequiredViewAsType(source, R.id.tv_live_recycler_bottom_program, "field 'tv_live_recycler_bottom_program'", FocusLeftRightRecyclerView.class);
    target.bottom_lookback_have = Utils.findRequiredViewAsType(source, R.id.bottom_lookback_have, "field 'bottom_lookback_have'", RelativeLayout.class);
    target.bottom_lookback_no = Utils.findRequiredViewAsType(source, R.id.bottom_lookback_no, "field 'bottom_lookback_no'", RelativeLayout.class);
    target.ijk_play = Utils.findRequiredViewAsType(source, R.id.ijk_play, "field 'ijk_play'", ImageView.class);
    target.ijk_pause = Utils.findRequiredViewAsType(source, R.id.ijk_pause, "field 'ijk_pause'", ImageView.class);
    target.play_seekbar = Utils.findRequiredViewAsType(source, R.id.play_seekbar, "field 'play_seekbar'", SeekBar.class);
    target.title_lookback_box = Utils.findRequiredViewAsType(source, R.id.title_lookback_box, "field 'title_lookback_box'", RelativeLayout.class);
    target.lookback_seekbar_box = Utils.findRequiredViewAsType(source, R.id.lookback_seekbar_box, "field 'lookback_seekbar_box'", LinearLayout.class);
    // The final lookup; all 39 fields are assigned only once this one succeeds.
    target.live_bottom_alert_text = Utils.findRequiredViewAsType(source, R.id.live_bottom_alert_text, "field 'live_bottom_alert_text'", TextView.class);
  }

  /**
   * Releases the view references held by the activity; after this, code in the activity that reads
   * these fields sees null.
   */
  @Override
  public void unbind() {
    IJKLiveActivity target = this.target;
    // Unbinding twice throws rather than being ignored, so a repeated call shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, and the local variable keeps the activity
    // available for the assignments that follow.
    this.target = null;

    // The nulling list mirrors the constructor one field at a time; keep the two in step when
    // adding or removing a view, or the extra field outlives unbind.
    target.surface_play = null;
    target.progress = null;
    target.id_tv_loadingmsg = null;
    target.tv_live_menu = null;
    target.tv_live_recycler_view_title = null;
    target.tv_live_recycler_view_sub_title = null;
    target.bottom_tv_box = null;
    target.tv_title = null;
    target.tv_live_menu_box = null;
    target.tv_live_menu_frame = null;
    target.liveleft = null;
    target.liveright = null;
    target.tv_live_recycler_view_current_program = null;
    target.tv_live_recycler_view_week = null;
    target.tv_title_index = null;
    target.current_title_time = null;
    target.current_title_name = null;
    target.next_title_time = null;
    target.next_title_name = null;
    target.can_lookback = null;
    target.right_top_title_box = null;
    target.right_top_title_index = null;
    target.right_top_title = null;
    target.right_top_network = null;
    target.img_loading = null;
    target.img_run = null;
    target.tv_change_source = null;
    target.tv_change_decode = null;
    target.tv_change_screen = null;
    target.tv_live_recycler_bottom_week = null;
    target.tv_live_recycler_bottom_program = null;
    target.bottom_lookback_have = null;
    target.bottom_lookback_no = null;
    target.ijk_play = null;
    target.ijk_pause = null;
    target.play_seekbar = null;
    target.title_lookback_box = null;
    target.lookback_seekbar_box = null;
    target.live_bottom_alert_text = null;
  }
}
