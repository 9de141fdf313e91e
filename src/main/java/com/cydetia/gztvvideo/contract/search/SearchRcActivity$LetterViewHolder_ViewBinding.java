/*
 * Connects a SearchRcActivity.LetterViewHolder to its item view: the constructor finds the view
 * with id R.id.search_item_tv_letter in source and stores it in the holder's search_item_tv_letter
 * field, and unbind clears both that field and the stored target.
 */
package com.cydetia.gztvvideo.contract.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class SearchRcActivity$LetterViewHolder_ViewBinding implements Unbinder {
  private SearchRcActivity.LetterViewHolder target;

  @UiThread
  public SearchRcActivity$LetterViewHolder_ViewBinding(SearchRcActivity.LetterViewHolder target,
      View source) {
    this.target = target;

    target.search_item_tv_letter = Utils.findRequiredViewAsType(source, R.id.search_item_tv_letter, "field 'search_item_tv_letter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRcActivity.LetterViewHolder target = this.target;
    // Because target is cleared on the first call, calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_item_tv_letter = null;
  }
}
