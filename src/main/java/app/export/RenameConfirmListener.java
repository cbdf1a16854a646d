/*
 * Confirm action for the rename dialog: it turns the typed text into a file name in the save
 * folder, renames the file on disk, and updates the matching entry in the adapter. Text equal to
 * the original name, ignoring case, skips all of that. The keyboard is hidden whether or not a
 * rename happened.
 */
package app.export;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppUtils;

import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;

public class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;
    public final EditText nameField;
    public final String originalName;
    public final int position;

    public RenameConfirmListener(VideoListAdapter adapter, EditText nameField, String originalName, int position) {
        this.adapter = adapter;
        this.nameField = nameField;
        this.originalName = originalName;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = nameField.getText().toString();
        String originalName = this.originalName;
        // Case-insensitive comparison, so changing "Trip.mp4" to "trip.mp4" does nothing but hide
        // the keyboard.
        if (!newName.equalsIgnoreCase(originalName)) {
            if (adapter == null) {
                throw null;
            }
            String folder = FirstActivity.savedPath + "/";
            String path = folder + newName;
            File file = new File(path);
            // Append ".mp4" unless the name already ends with that extension
            boolean needsExtension = true;
            // Looks at the text after the last dot of the absolute path: "holiday.MP4" stays as
            // typed, while "holiday.mov" becomes "holiday.mov.mp4" and a name with no dot gets
            // ".mp4" added.
            if (path.contains(".")) {
                String absolutePath = file.getAbsolutePath();
                if (absolutePath.substring(absolutePath.lastIndexOf(".")).equalsIgnoreCase(".mp4")) {
                    needsExtension = false;
                }
            }
            if (needsExtension) {
                newName = AppUtils.concat(newName, ".mp4");
            }
            String dirPath = FirstActivity.savedPath + "/";
            String dirString = "" + dirPath;
            File dirFile = new File(dirString);
            // Renames only when no file with the new name exists; if the target exists or renameTo
            // returns false, no toast appears and the list entry keeps its old path and title.
            if (!new File(dirFile, newName).exists() && new File(dirFile, originalName).renameTo(new File(dirFile, newName))) {
                Toast.makeText(adapter.context, R.string.renamed, Toast.LENGTH_SHORT).show();
                adapter.notifyItemChanged(position);
                String folder3 = FirstActivity.savedPath + "/";
                String newPath = folder3 + newName;
                // Path and title switch to the new name so later binds, deletes and renames act on
                // the renamed file.
                adapter.videos.get(position).path = newPath;
                adapter.videos.get(position).title = newName;
                AppUtils.newBuilderWith(dirString).append(originalName);
            }
        }
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameField.getWindowToken(), 0);
    }
}
