/*
 * Fills RecommendViewHolder's two view fields by id lookup, and clears them again on unbind.
 */
package com.cydetia.gztvvideo.contract.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class RecommendViewHolder_ViewBinding implements Unbinder {
  private RecommendViewHolder target;

  public RecommendViewHolder_ViewBinding(RecommendViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the item view lacks the id or the view is not of the given type.
    target.search_recommend_item = Utils.findRequiredViewAsType(source, R.id.search_recommend_item, "field 'search_recommend_item'", TextView.class);
    target.search_recommend_item_layout = Utils.findRequiredViewAsType(source, R.id.search_recommend_item_layout, "field 'search_recommend_item_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecommendViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_recommend_item = null;
    target.search_recommend_item_layout = null;
  }
}
