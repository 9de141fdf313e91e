/*
 * Wires a SpeedAdapter.ViewHolder's root view and title TextView from its item view, and clears
 * both fields again. The constructor fails at once if either id is missing from the layout or the
 * title view is not a TextView.
 */
package com.cydetia.gztvvideo.contract.player.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class SpeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpeedAdapter.ViewHolder target;

  public SpeedAdapter$ViewHolder_ViewBinding(SpeedAdapter.ViewHolder target, View source) {
    this.target = target;

    target.player_function_root = Utils.findRequiredView(source, R.id.player_function_root, "field 'player_function_root'");
    target.player_function_title = Utils.findRequiredViewAsType(source, R.id.player_function_title, "field 'player_function_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player_function_root = null;
    target.player_function_title = null;
  }
}
