/*
 * Connects SearchRcActivity's view fields to the views in its layout and sends clicks on the
 * delete and search areas to onDeleteClick and onSearchClick. The constructor looks up every view
 * by id and fails as soon as a required one is missing. It keeps the two clicked views so unbind
 * can detach their listeners. unbind must run only once after binding: it nulls every field it set
 * on the activity, removes the two listeners and throws if called again.
 */
package com.cydetia.gztvvideo.contract.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchRcActivity_ViewBinding implements Unbinder {
  private SearchRcActivity target;

  /**
   * Kept only so unbind can remove the click listener without reading it back from the activity.
   */
  private View searchRootDeleteView;
  private View searchRootSearchView;

  public SearchRcActivity_ViewBinding(SearchRcActivity target) {
    // Binds against the window's decor view, so every id must be present somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public SearchRcActivity_ViewBinding(final SearchRcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, naming the field and
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.search_root_delete, "field 'search_root_delete' and method 'onDeleteClick'");
    target.search_root_delete = view;
    searchRootDeleteView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one already being
    // handled, so a fast double press calls onDeleteClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if the view found is not an
    // ImageView.
    target.search_iv_delete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'search_iv_delete'", ImageView.class);
    target.search_tv_delete = Utils.findRequiredViewAsType(source, R.id.search_tv_delete, "field 'search_tv_delete'", TextView.class);
    target.search_et_keywords = Utils.findRequiredViewAsType(source, R.id.search_et_keywords, "field 'search_et_keywords'", EditText.class);
    // Same pattern as the delete area: the view is stored on the activity and kept here, and its
    // debounced click goes to onSearchClick.
    view = Utils.findRequiredView(source, R.id.search_root_search, "field 'search_root_search' and method 'onSearchClick'");
    target.search_root_search = view;
    searchRootSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.search_iv_search = Utils.findRequiredViewAsType(source, R.id.search_iv_search, "field 'search_iv_search'", ImageView.class);
    target.search_tv_search = Utils.findRequiredViewAsType(source, R.id.search_tv_search, "field 'search_tv_search'", TextView.class);
    // search_line is bound as a plain View, so no type check applies.
    target.search_line = Utils.findRequiredView(source, R.id.search_line, "field 'search_line'");
    target.search_recycler_view_letter = Utils.findRequiredViewAsType(source, R.id.search_recycler_view_letter, "field 'search_recycler_view_letter'", RecyclerView.class);
    target.search_root_loading = Utils.findRequiredView(source, R.id.search_root_loading, "field 'search_root_loading'");
    target.search_recycler_view_result = Utils.findRequiredViewAsType(source, R.id.search_recycler_view_result, "field 'search_recycler_view_result'", RecyclerView.class);
    target.search_tv_result_title = Utils.findRequiredViewAsType(source, R.id.search_tv_result_title, "field 'search_tv_result_title'", TextView.class);
    target.search_recommend_recycler_view_result = Utils.findRequiredViewAsType(source, R.id.search_recommend_recycler_view_result, "field 'search_recommend_recycler_view_result'", RecyclerView.class);
    target.search_hot_recommend = Utils.findRequiredView(source, R.id.search_hot_recommend, "field 'search_hot_recommend'");
    target.search_root_result = Utils.findRequiredView(source, R.id.search_root_result, "field 'search_root_result'");
    // Both refresh layouts must be SmartRefreshLayout instances, or binding throws here.
    target.search_refresh = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'search_refresh'", SmartRefreshLayout.class);
    target.search_recommend_refresh = Utils.findRequiredViewAsType(source, R.id.search_recommend_refresh, "field 'search_recommend_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchRcActivity target = this.target;
    // A second call finds target already null and fails here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop so this binding no longer refers to the activity even if a
    // later step throws.
    this.target = null;

    target.search_root_delete = null;
    target.search_iv_delete = null;
    target.search_tv_delete = null;
    target.search_et_keywords = null;
    target.search_root_search = null;
    target.search_iv_search = null;
    target.search_tv_search = null;
    target.search_line = null;
    target.search_recycler_view_letter = null;
    target.search_root_loading = null;
    target.search_recycler_view_result = null;
    target.search_tv_result_title = null;
    target.search_recommend_recycler_view_result = null;
    target.search_hot_recommend = null;
    target.search_root_result = null;
    target.search_refresh = null;
    target.search_recommend_refresh = null;

    // Detaches the debounced listeners so these views can no longer call into the activity, then
    // drops the references.
    searchRootDeleteView.setOnClickListener(null);
    searchRootDeleteView = null;
    searchRootSearchView.setOnClickListener(null);
    searchRootSearchView = null;
  }
}
