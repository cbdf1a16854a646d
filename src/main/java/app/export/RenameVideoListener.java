/*
 * Opens a non-cancelable rename dialog for one video row, prefilled with its current title with
 * the cursor at the end, and forces the soft keyboard up. OK hands the field, original title and
 * row position to RenameConfirmListener; Cancel hands the field and this dialog to
 * RenameCancelListener.
 */
package app.export;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.welrelor.moviemakereditor.R;

public class RenameVideoListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public RenameVideoListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter adapter = this.adapter;
        // This title is both the initial text and the original name the confirm step renames from,
        // so it must match the file's name in the save folder.
        String title = adapter.videos.get(position).title;
        int position = this.position;
        View view2 = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_rename_video, null);
        AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
        dialog.setTitle(adapter.context.getResources().getString(R.string.rename_video));
        // Back presses do not close the dialog, leaving only the two buttons, and both of their
        // listeners hide the keyboard.
        dialog.setCancelable(false);
        EditText edt_name = (EditText) view2.findViewById(R.id.edt_name);
        edt_name.requestFocus();
        edt_name.setText(title);
        // Puts the cursor after the last character so typing extends the current name.
        edt_name.setSelection(edt_name.getText().length());
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        RenameConfirmListener positiveListener = new RenameConfirmListener(adapter, edt_name, title, position);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", positiveListener);
        RenameCancelListener negativeListener = new RenameCancelListener(adapter, edt_name, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", negativeListener);
        dialog.setView(view2);
        dialog.show();
    }
}
