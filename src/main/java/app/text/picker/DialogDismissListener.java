/*
 * Listener for the dialog's close area that only dismisses the dialog; the holder argument is not
 * kept.
 */
package app.text.picker;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(TextPickerAdapter.TextPickerViewHolder textPickerViewHolder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
