/*
 * ButterKnife binding for the six-content card holder. The constructor looks up five required
 * views in the inflated source and assigns them to the holder's fields. A missing id makes the
 * lookup throw. unbind nulls those fields and can run only once per binding.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class VideoSixContentPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private VideoSixContentPresenter.ViewHolder target;

  public VideoSixContentPresenter$ViewHolder_ViewBinding(VideoSixContentPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.video_box = Utils.findRequiredViewAsType(source, R.id.video_box, "field 'video_box'", RelativeLayout.class);
    target.video_img = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'video_img'", ImageView.class);
    target.video_item_title = Utils.findRequiredViewAsType(source, R.id.video_item_title, "field 'video_item_title'", TextView.class);
    target.video_item_episode_text = Utils.findRequiredViewAsType(source, R.id.video_item_episode_text, "field 'video_item_episode_text'", TextView.class);
    target.video_item_play_icon = Utils.findRequiredViewAsType(source, R.id.video_item_play_icon, "field 'video_item_play_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoSixContentPresenter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_box = null;
    target.video_img = null;
    target.video_item_title = null;
    target.video_item_episode_text = null;
    target.video_item_play_icon = null;
  }
}
