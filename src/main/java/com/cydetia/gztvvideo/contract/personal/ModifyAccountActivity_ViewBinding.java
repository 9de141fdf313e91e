/*
 * Connects ModifyAccountActivity's title, two hint texts and QR image fields to views found by id
 * under a root view, and clears them in unbind().
 */
package com.cydetia.gztvvideo.contract.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class ModifyAccountActivity_ViewBinding implements Unbinder {
  private ModifyAccountActivity target;

  /**
   * The one-argument form searches the activity's whole decor view.
   */
  public ModifyAccountActivity_ViewBinding(ModifyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field is assigned here, including title_image, which the activity itself does not touch
   * after binding.
   */
  public ModifyAccountActivity_ViewBinding(ModifyAccountActivity target, View source) {
    this.target = target;

    target.title_image = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.modify_account_text1 = Utils.findRequiredViewAsType(source, R.id.modify_account_text1, "field 'modify_account_text1'", TextView.class);
    target.modify_account_text2 = Utils.findRequiredViewAsType(source, R.id.modify_account_text2, "field 'modify_account_text2'", TextView.class);
    target.modify_qr_code = Utils.findRequiredViewAsType(source, R.id.modify_qr_code, "field 'modify_qr_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModifyAccountActivity target = this.target;
    // unbind() works once: target is nulled right after this check, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_image = null;
    target.title_text = null;
    target.modify_account_text1 = null;
    target.modify_account_text2 = null;
    target.modify_qr_code = null;
  }
}
