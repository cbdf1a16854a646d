/*
 * Click listener that forwards the clicked view to the activity's onCloseClick.
 */
package app.text.picker;

import android.view.View;

import com.welrelor.maker.text.TextPickerActivity;

public final class TextPickerClickListener implements View.OnClickListener {
    public final TextPickerActivity activity;

    public TextPickerClickListener(TextPickerActivity textPickerActivity) {
        this.activity = textPickerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onCloseClick(view);
    }
}
