/*
 * RecyclerView adapter over a JSONArray of field descriptors. Each item's "type" picks a binding:
 * "text" gives a letters-only field prefilled in lowercase, "counter" a numeric field, and "date"
 * a read-only field that opens a date/time dialog. The dialog listeners write picked values back
 * into the same items array through outerAdapter(), so items serves both as input and as the
 * stored result.
 */
package app.text.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welrelor.moviemakereditor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Changed in place by ClearDateListener and DateSetListener.
     */
    public JSONArray items;

    public TextPickerAdapter(JSONArray items, Activity activity) {

        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextPickerViewHolder textPickerViewHolder = (TextPickerViewHolder) viewHolder;
        try {
            JSONObject item = this.items.getJSONObject(position);


            String string = item.getString("type");
            // 65535 means no match; an unknown type runs none of the bind methods.
            char c = 65535;
            // The switch chooses a case by hash and then confirms it with equals, since different
            // strings can share a hash.
            switch (string.hashCode()) {
                case 3076014:
                    if (string.equals("date")) {
                        c = 2;
                        break;
                    }
                    break;
                case 3556653:
                    if (string.equals("text")) {
                        c = 0;
                        break;
                    }
                    break;
                case 957830652:
                    if (string.equals("counter")) {
                        c = 1;
                        break;
                    }
                    break;
            }

            if (c == 0) {
                textPickerViewHolder.bindText(item);
            } else if (c == 1) {
                textPickerViewHolder.bindCounter(item);
            } else if (c == 2) {
                textPickerViewHolder.bindDate(item);
            }

        } catch (JSONException e) {
            Log.e("textJson>>>", Log.getStackTraceString(e));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row inflates the same layout and ignores viewType; the bind methods reconfigure it
        // per type.
        return new TextPickerViewHolder( AppUtils.inflateLayout(viewGroup, (R.layout.row_layout_text_picker), viewGroup, false));
    }

    public class TextPickerViewHolder extends RecyclerView.ViewHolder {
        public TextInputEditText input;
        public TextInputLayout inputLayout;
        /**
         * Tracks which step of the two-step date/time dialog this row is on.
         */
        public boolean timeSelected = false;

        public TextPickerViewHolder(View view) {
            super(view);
            this.input = (TextInputEditText) view.findViewById(R.id.et_name);
            this.inputLayout = (TextInputLayout) view.findViewById(R.id.til_name);
        }

        /**
         * Holders are recycled across types, so each bind resets input type, filters, focus mode
         * and click listener left by an earlier binding. The "label" and "replaced_value" keys are
         * required; if one is missing the JSONException is logged.
         */
        public void bindCounter(JSONObject jSONObject) {
            this.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.input.setFilters(new InputFilter[0]);
            this.input.setFocusableInTouchMode(true);
            this.input.setOnClickListener(null);
            try {
                this.inputLayout.setHint(jSONObject.getString("label"));
                if (!jSONObject.getString("replaced_value").isEmpty()) {
                    this.input.setText(jSONObject.getString("replaced_value"));
                }
                // Only the first row requests focus.
                if (getAdapterPosition() == 0) {
                    this.input.requestFocus();
                }
            } catch (JSONException e) {
                Log.e("textJson>>>", Log.getStackTraceString(e));
            }
        }

        /**
         * The field is made non-focusable in touch mode, so a tap fires the click listener that
         * opens the dialog instead of the keyboard.
         */
        public void bindDate(JSONObject jsonObject) {
            this.input.setInputType(InputType.TYPE_CLASS_TEXT);
            this.input.setFilters(new InputFilter[0]);
            try {
                this.inputLayout.setHint(jsonObject.getString("label"));
                if (!jsonObject.getString("replaced_value").isEmpty()) {
                    this.input.setText(jsonObject.getString("replaced_value"));
                }
                this.input.setFocusableInTouchMode(false);
                this.input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restarts the dialog at the date step for every opening.
                        TextPickerViewHolder.this.timeSelected = false;
                        View dialogView = LayoutInflater.from(TextPickerViewHolder.this.outerAdapter().activity).inflate(R.layout.dialog_custom_date_picker, null);
                        Dialog dialog = new Dialog(TextPickerViewHolder.this.outerAdapter().activity, R.style.MyAlertDialog);
                        dialog.setCancelable(true);
                        dialog.setContentView(dialogView);
                        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
                        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layout_close_dialog);
                        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);

                        TextView cancelText = dialog.findViewById(R.id.tvCancel);
                        TextView clearText = dialog.findViewById(R.id.tvClear);
                        TextView okText = dialog.findViewById(R.id.tvOk);
                        dialog.show();
                        try {
                            // A stored date of 0 means no saved date, which is what
                            // ClearDateListener writes, so the picker keeps its default.
                            if (jsonObject.getInt("date") != 0) {
                                int day = jsonObject.getInt("date");
                                int month = jsonObject.getInt("month");
                                datePicker.updateDate(jsonObject.getInt("year"), month, day);
                            }
                            if (jsonObject.getBoolean("is_time")) {
                                // Time is preset only when the stored minutes are above zero; hour
                                // 9 with minutes 0 leaves the picker at its default.
                                if (jsonObject.getInt("minutes") > 0) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                        timePicker.setCurrentHour(jsonObject.getInt("hour"));
                                        timePicker.setCurrentMinute(jsonObject.getInt("minutes"));

                                    } else {

                                        timePicker.setHour(jsonObject.getInt("hour"));
                                        timePicker.setMinute(jsonObject.getInt("minutes"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("textJson>>>", Log.getStackTraceString(e));
                        }
                        Log.e("ttt--", "" + frameLayout);
                        frameLayout.setOnClickListener(new DialogDismissListener(TextPickerViewHolder.this, dialog));
                        cancelText.setOnClickListener(new DialogCloseListener(TextPickerViewHolder.this, dialog));

                        clearText.setOnClickListener(new ClearDateListener(TextPickerViewHolder.this, dialog));
                        // DateSetListener receives this item for "is_time" and "format" but writes
                        // results through items at the adapter position.
                        okText.setOnClickListener(new DateSetListener(TextPickerViewHolder.this, jsonObject, datePicker, timePicker, dialog));
                    }

                });
            } catch (JSONException e) {
                Log.e("textJson>>>", Log.getStackTraceString(e));
            }
        }

        /**
         * The prefill is lowercased, and LetterFilter is installed after setText, restricting
         * typed input to letters and spaces.
         */
        public void bindText(JSONObject jSONObject) {
            this.input.setInputType(InputType.TYPE_CLASS_TEXT);
            this.input.setFocusableInTouchMode(true);
            this.input.setOnClickListener(null);
            try {

                if (getAdapterPosition() == 0) {
                    this.input.requestFocus();
                }
                this.inputLayout.setHint(jSONObject.getString("label"));
                if (!jSONObject.getString("replaced_value").isEmpty()) {
                    this.input.setText((jSONObject.getString("replaced_value")).toLowerCase());
                }
                this.input.setFilters(new InputFilter[]{LetterFilter.LETTER_FILTER});
            } catch (JSONException e) {
                Log.e("textJson>>>", Log.getStackTraceString(e));
            }
        }

        /**
         * Gives listeners in other classes access to the enclosing adapter's items and activity.
         */
        final TextPickerAdapter outerAdapter() {
            return TextPickerAdapter.this;
        }
    }
}
