/*
 * Binds SpeedFragment's title TextView and RecyclerView by id and releases them on unbind. A
 * missing or wrongly typed view makes the constructor throw. Unbind works once only, because it
 * nulls target first, so a later call sees null and throws IllegalStateException.
 */
package com.cydetia.gztvvideo.contract.player.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class SpeedFragment_ViewBinding implements Unbinder {
  private SpeedFragment target;

  public SpeedFragment_ViewBinding(SpeedFragment target, View source) {
    this.target = target;

    target.fragment_title = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragment_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SpeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_title = null;
    target.mRecyclerView = null;
  }
}
