/*
 * Cancel action for the rename dialog: it hides the soft keyboard tied to the name field's window,
 * then dismisses the dialog it was built with.
 */
package app.export;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class RenameCancelListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;
    public final EditText nameField;
    public final AlertDialog dialog;

    public RenameCancelListener(VideoListAdapter adapter, EditText nameField, AlertDialog dialog) {
        this.adapter = adapter;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        // Dismisses the stored dialog given to the constructor rather than the callback's dialog
        // argument.
        this.dialog.dismiss();
    }
}
