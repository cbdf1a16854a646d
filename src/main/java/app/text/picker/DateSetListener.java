/*
 * Handles the OK button of the date dialog. For items with is_time set it works in two steps: the
 * first press hides the date picker and shows the time picker, and the second press formats and
 * saves. Saving writes the formatted text into the field and the picked day, month, year (and
 * hour, minutes) into the adapter's item, which bindDate later uses to preset the pickers.
 */
package app.text.picker;

import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class DateSetListener implements View.OnClickListener {

    public final TextPickerAdapter.TextPickerViewHolder holder;
    public final JSONObject json;
    public final DatePicker datePicker;
    public final TimePicker timePicker;
    public final Dialog dialog;

    public DateSetListener(TextPickerAdapter.TextPickerViewHolder textPickerViewHolder, JSONObject jsonObject, DatePicker datePicker, TimePicker timePicker, Dialog dialog) {
        this.holder = textPickerViewHolder;
        this.json = jsonObject;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        try {


            // timeSelected is reset to false each time bindDate opens the dialog, so the first OK
            // of every opening switches to the time picker.
            if (!holder.timeSelected && json.getBoolean("is_time")) {
                holder.timeSelected = true;
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
            } else {
                Calendar calendar = Calendar.getInstance();
                if (json.getBoolean("is_time")) {

                    int month,year,day;
                    int hour;
                    int minute;
                    // Below API 23 the older getCurrentHour/getCurrentMinute getters are used;
                    // getHour/getMinute exist only from API 23.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                        year= datePicker.getYear();
                        month= datePicker.getMonth();
                        day= datePicker.getDayOfMonth();
                        hour=timePicker.getCurrentHour();
                        minute=timePicker.getCurrentMinute();
                    }
                    else{
                        year= datePicker.getYear();
                        month= datePicker.getMonth();
                        day= datePicker.getDayOfMonth();
                        hour=timePicker.getHour();
                        minute=timePicker.getMinute();
                    }
                    // Month is zero-based in both DatePicker and Calendar, so it passes straight
                    // through. Seconds keep their current value.
                    calendar.set(year, month, day, hour, minute);
                } else
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

                // The output pattern comes from the item's "format" key and is applied in the
                // default locale.
                holder.input.setText(new SimpleDateFormat(json.getString("format"), Locale.getDefault()).format(calendar.getTime()));
                holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("date", datePicker.getDayOfMonth());
                // Stored zero-based: picking March saves month 2, which updateDate in bindDate
                // expects.
                holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("month", datePicker.getMonth());
                holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("year", datePicker.getYear());
                if (json.getBoolean("is_time")) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                        holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("hour", timePicker.getCurrentHour());
                        holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("minutes", timePicker.getCurrentMinute());
                    }
                    else{
                        holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("hour", timePicker.getHour());
                        holder.outerAdapter().items.getJSONObject(holder.getAdapterPosition()).put("minutes", timePicker.getMinute());
                    }
                }

                // Only the saving step closes the dialog; the step that shows the time picker
                // leaves it open.
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("textJson>>>", Log.getStackTraceString(e));
        }
    }
}
