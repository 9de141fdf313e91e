/*
 * Binds HelpCenterActivity's option row, problem text and QR image from a root view by id, and
 * unbind() nulls them again. unbind() is allowed once per instance.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {
  private HelpCenterActivity target;

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, and the message names
   * the field.
   */
  public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
    this.target = target;

    target.option_help = Utils.findRequiredViewAsType(source, R.id.option_help, "field 'option_help'", LinearLayout.class);
    target.option_online_problem = Utils.findRequiredViewAsType(source, R.id.option_online_problem, "field 'option_online_problem'", TextView.class);
    target.help_qr_code = Utils.findRequiredViewAsType(source, R.id.help_qr_code, "field 'help_qr_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpCenterActivity target = this.target;
    // Guards against a second unbind() after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.option_help = null;
    target.option_online_problem = null;
    target.help_qr_code = null;
  }
}
