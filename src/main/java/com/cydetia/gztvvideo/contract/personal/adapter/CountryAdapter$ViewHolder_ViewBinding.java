/*
 * Binds the view holder's country-name TextView and later releases it. The constructor looks up
 * the required view by id and casts it. unbind clears both the target and the field.
 */
package com.cydetia.gztvvideo.contract.personal.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.spin_country_name = Utils.findRequiredViewAsType(source, R.id.activity_login_spin_country_name, "field 'spin_country_name'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spin_country_name = null;
  }
}
