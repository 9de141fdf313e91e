/*
 * Looks up the fragment's source list and its container by id when constructed, and sets both
 * fields to null in unbind. A second unbind throws, because the target is cleared on the first.
 */
package com.cydetia.gztvvideo.contract.live.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class EXOMenuFragment_ViewBinding implements Unbinder {
  private EXOMenuFragment target;

  public EXOMenuFragment_ViewBinding(EXOMenuFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw.
    target.tv_live_source = Utils.findRequiredViewAsType(source, R.id.tv_live_source, "field 'tv_live_source'", RecyclerView.class);
    target.tv_live_source_box = Utils.findRequiredViewAsType(source, R.id.tv_live_source_box, "field 'tv_live_source_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EXOMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_live_source = null;
    target.tv_live_source_box = null;
  }
}
