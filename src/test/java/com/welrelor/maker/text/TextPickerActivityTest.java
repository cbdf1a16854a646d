/*
 * Tests the text picker reached from the video maker. The first test loads a theme into
 * VideoMakerActivity and follows the edit button's intent into TextPickerActivity. It then checks
 * the letters-only filter, the date box's OK and Clear, and that Done sends capitalized values
 * back to the maker, which marks itself to render again. The second test builds the picker from
 * hand-written JSON: three rows alike except for their type (text, counter, date), all with a time
 * format. It checks that a recycled row follows its new type, and that the date box asks for the
 * time on each opening.
 */
package com.welrelor.maker.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.maker.activity.VideoMakerActivity;
import com.welrelor.maker.activity.VideoMakerActivityTest;
import com.welrelor.moviemakereditor.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextPickerActivityTest {

    @Test
    public void editsTheTextsAndTellsTheMaker() throws Exception {
        VideoMakerActivityTest.installTheme();
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // textsJson is filled asynchronously. The loaded array is kept so its replacement can be
        // detected by reference later.
        VideoMakerActivityTest.waitFor(() -> maker.textsJson != null);
        JSONArray loaded = maker.textsJson;
        maker.findViewById(R.id.edit_theme).performClick();
        Intent intent = shadowOf(maker).getNextStartedActivity();
        TextPickerActivity picker = Robolectric.buildActivity(TextPickerActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rvPicker);
        EditText name = rows.getChildAt(0).findViewById(R.id.et_name);
        // Rows 0 and 1 both use et_name, but row 1 behaves as a date field.
        EditText date = rows.getChildAt(1).findViewById(R.id.et_name);

        // a text field takes letters and spaces only
        name.setText("john doe");
        // Appending "7!" changes nothing, since digits and punctuation are dropped.
        name.append("7!");
        assertEquals("john doe", name.getText().toString());

        // the date field opens the date box; OK writes the date, Clear empties it
        date.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((DatePicker) box.findViewById(R.id.datePicker)).updateDate(2024, 0, 15);
        box.findViewById(R.id.tvOk).performClick();
        // The expected text is formatted in the default locale, so the comparison does not depend
        // on the machine's language.
        String day = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new GregorianCalendar(2024, 0, 15).getTime());
        assertEquals(day, date.getText().toString());
        assertEquals(2024, picker.textValues.getJSONObject(1).getInt("year"));
        date.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClear).performClick();
        assertEquals("", date.getText().toString());
        // Clear sets the stored year back to 0 as well as emptying the text.
        assertEquals(0, picker.textValues.getJSONObject(1).getInt("year"));

        // done: capitalized as the theme asks, broadcast to the maker, which renders again
        picker.findViewById(R.id.cvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // A reference comparison: the maker must receive a new array, not have the old one edited
        // in place.
        assertTrue(maker.textsJson != loaded && maker.needsRender);
        assertEquals("John Doe", maker.textsJson.getJSONObject(0).getString("replaced_value"));
        // The date row, cleared above, sends an empty value.
        assertEquals("", maker.textsJson.getJSONObject(1).getString("replaced_value"));
    }

    @Test
    public void aRecycledRowTakesItsNewKindAndTheDateBoxAsksTheTimeEachTime() throws Exception {
        // Every row shares this prefix, with is_time true and format "HH:mm". Only the "type"
        // value appended to it differs.
        String row = "{\"label\":\"l\",\"replaced_value\":\"\",\"is_time\":true,\"format\":\"HH:mm\",\"date\":0,\"minutes\":0,\"type\":";
        Intent intent = new Intent().putExtra("TextJSON", "[" + row + "\"text\"}," + row + "\"counter\"}," + row + "\"date\"}]");
        TextPickerActivity picker = Robolectric.buildActivity(TextPickerActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rvPicker);

        // one holder bound as a text row, then as the counter: digits go in
        RecyclerView.ViewHolder holder = picker.textAdapter.onCreateViewHolder(rows, 0);
        picker.textAdapter.onBindViewHolder(holder, 0);
        picker.textAdapter.onBindViewHolder(holder, 1);
        EditText counter = holder.itemView.findViewById(R.id.et_name);
        // "12" stays, so the rebind replaced the text row's letters-only filter with the
        // counter's.
        counter.setText("12");
        assertEquals("12", counter.getText().toString());

        // with a time, OK goes to the time first, each time the box opens
        EditText date = rows.getChildAt(2).findViewById(R.id.et_name);
        // Two rounds prove the second opening also starts at the date stage. The first OK moves on
        // to the time while the box stays open, and the second OK closes it.
        for (int i = 0; i < 2; i++) {
            date.performClick();
            Dialog box = ShadowDialog.getLatestDialog();
            box.findViewById(R.id.tvOk).performClick();
            assertTrue(box.isShowing());
            box.findViewById(R.id.tvOk).performClick();
        }
    }
}
