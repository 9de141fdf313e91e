/*
 * A title-less dialog inflated from dialog_wait whose single text view shows a caller-set message;
 * the other methods pass straight through to Dialog's cancel, show and dismiss calls.
 */
package com.cydetia.gztvvideo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.cydetia.gztvvideo.R;

public class WaitDialog extends Dialog {

    private final TextView message;

    public WaitDialog(Activity activity, int type) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        message = findViewById(R.id.wait_dialog_message);
    }

    public void setCancleable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void showDailog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Calls dismiss rather than Dialog.hide, so this behaves exactly like dismissDialog.
     */
    public void hideDialog() {
        dismiss();
    }
}
