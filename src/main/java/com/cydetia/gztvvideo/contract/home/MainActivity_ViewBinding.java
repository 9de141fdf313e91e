/*
 * ButterKnife binding that finds the grid and the pager by id in the given view, by default the
 * activity's decor view, and assigns them to the activity's fields; unbind clears the fields
 * again.
 */
package com.cydetia.gztvvideo.contract.home;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.ui.view.TabViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHorizontalGridView'", HorizontalGridView.class);
    target.home_view_pager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'home_view_pager'", TabViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHorizontalGridView = null;
    target.home_view_pager = null;
  }
}
