/*
 * Handles the Clear button of the date dialog. It empties the field, closes the dialog and writes
 * 0 to date, month and year in the adapter item at the holder's position; bindDate reads a date of
 * 0 as nothing stored.
 */
package app.text.picker;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import org.json.JSONException;

public class ClearDateListener implements View.OnClickListener {
    public final TextPickerAdapter.TextPickerViewHolder holder;
    public final Dialog dialog;

    public ClearDateListener(TextPickerAdapter.TextPickerViewHolder textPickerViewHolder, Dialog dialog) {
        this.holder = textPickerViewHolder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        holder.input.setText("");
        dialog.dismiss();
        try {
            // The write goes to the shared items array, so the cleared value survives rebinding. A
            // JSONException is only logged.
            holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("date", 0);
            holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("month", 0);
            holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("year", 0);

        } catch (JSONException e) {
            Log.e("textJson>>>", Log.getStackTraceString(e));
        }
    }
}
