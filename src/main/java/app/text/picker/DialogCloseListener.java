/*
 * Cancel button listener that only dismisses the date dialog; the holder argument is not kept.
 */
package app.text.picker;

import android.app.Dialog;
import android.view.View;

public class DialogCloseListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCloseListener(TextPickerAdapter.TextPickerViewHolder textPickerViewHolder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
