/*
 * Looks up the five views of a video card by id, casts each one to its field type and stores it on
 * a SearchNewAdapter.ViewHolder. unbind releases the holder and nulls all five fields. The search
 * adapter's list items rely on this binding, because their layout must supply every one of these
 * ids.
 */
package com.cydetia.gztvvideo.contract.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class SearchNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchNewAdapter.ViewHolder target;

  public SearchNewAdapter$ViewHolder_ViewBinding(SearchNewAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this constructor throw, so video_list_item
    // must contain all five ids with matching view types.
    target.video_list_item_root = Utils.findRequiredViewAsType(source, R.id.video_list_item_root, "field 'video_list_item_root'", ViewGroup.class);
    target.video_list_item_iv_image = Utils.findRequiredViewAsType(source, R.id.video_list_item_iv_image, "field 'video_list_item_iv_image'", ImageView.class);
    target.video_list_item_tv_title = Utils.findRequiredViewAsType(source, R.id.video_list_item_tv_title, "field 'video_list_item_tv_title'", TextView.class);
    target.video_list_item_iv_icon = Utils.findRequiredViewAsType(source, R.id.video_list_item_iv_icon, "field 'video_list_item_iv_icon'", ImageView.class);
    target.video_list_item_episode = Utils.findRequiredViewAsType(source, R.id.video_list_item_episode, "field 'video_list_item_episode'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchNewAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_list_item_root = null;
    target.video_list_item_iv_image = null;
    target.video_list_item_tv_title = null;
    target.video_list_item_iv_icon = null;
    target.video_list_item_episode = null;
  }
}
