/*
 * Edits the text fields of a template passed as a JSON array in the TextJSON extra, with one
 * RecyclerView row per entry. On Done, saveTextValues copies each visible row's text into that
 * entry's replaced_value and applies the entry's text_transform. It sets textChanged when the
 * typed text differs from the old value. Only then is the updated array broadcast under TextValues
 * with IsTextPicker set, and the screen closes either way.
 */
package com.welrelor.maker.text;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export.MediaFileUtils;

import app.text.picker.TextPickerAdapter;
import app.text.picker.TextPickerClickListener;

import com.welrelor.moviemakereditor.R;

import org.json.JSONArray;
import org.json.JSONException;

public class TextPickerActivity extends AppCompatActivity {

    public LinearLayout mainLayout, bottomLayout;
    public RelativeLayout closeDialogLayout;
    public RecyclerView pickerRecyclerView;
    public LinearLayout doneLayout;
    /**
     * Set once any row differs and never reset, so it stays true for later Done presses in the
     * same instance.
     */
    public boolean textChanged = false;
    public JSONArray textValues;
    public TextPickerAdapter textAdapter;

    public void onCloseClick(View view) {
        // Plays the same tap sound as Done before closing.
        MediaFileUtils.playSound(this, R.raw.button_tap);
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.dialog_text_picker);

        mainLayout = findViewById(R.id.layout_main);
        bottomLayout = findViewById(R.id.llBottomLayout);
        closeDialogLayout = findViewById(R.id.layout_close_dialog);
        pickerRecyclerView = findViewById(R.id.rvPicker);
        doneLayout = findViewById(R.id.cvDone);

        // setOnClickListener makes a view clickable even with a null listener, so taps on these
        // panels are absorbed instead of falling through to views beneath.
        mainLayout.setOnClickListener(null);
        bottomLayout.setOnClickListener(null);
        closeDialogLayout.setOnClickListener(new TextPickerClickListener(this));

        try {

            // If the extra cannot be parsed, the adapter and the Done listener are never set, so
            // Done does nothing and only closing works.
            textValues = new JSONArray(getIntent().getStringExtra("TextJSON"));

            textAdapter = new TextPickerAdapter(textValues, TextPickerActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(TextPickerActivity.this);
            pickerRecyclerView.setLayoutManager(layoutManager);
            pickerRecyclerView.setAdapter(textAdapter);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveTextValues(layoutManager);
                }
            });

        } catch (JSONException e) {
            Log.e("TextJSON>>>", Log.getStackTraceString(e));
        }
    }

    public void saveTextValues(LinearLayoutManager layoutManager) {

        MediaFileUtils.playSound(this, R.raw.button_tap);

        // findViewByPosition returns only rows currently laid out; rows scrolled off screen give
        // null and keep their previous replaced_value.
        for (int position = 0; position < textAdapter.getItemCount(); position++) {
            try {
                EditText editText = null;
                // The cast assumes each row's root is a LinearLayout; any failure in a row,
                // including a missing JSON key, is logged and only that row is skipped.
                LinearLayout linearLayout = (LinearLayout) layoutManager.findViewByPosition(position);
                if (linearLayout != null) {
                    editText = linearLayout.findViewById(R.id.et_name);

                }
                if (editText != null) {
                    // The old value is read before it is overwritten so the change check below
                    // compares against it.
                    String oldText = textValues.getJSONObject(position).getString("replaced_value");
                    if (!editText.getText().toString().isEmpty()) {
                        String text = editText.getText().toString();

                        // Transforms apply only to entries whose type is text; other types store
                        // the typed text unchanged.
                        if (textValues.getJSONObject(position).getString("type").equals("text")) {
                            switch (textValues.getJSONObject(position).getString("text_transform")) {
                                case "capitalize": {
                                    // Title-case the first letter of each word, lower-case the rest
                                    StringBuilder builder = new StringBuilder(text);
                                    // Example: "hELLO  wORLD" becomes "Hello  World"; runs of
                                    // whitespace are kept, and any non-whitespace character at
                                    // index 0 or after whitespace starts a word.
                                    boolean wordStart = true;
                                    for (int i = 0; i < builder.length(); i++) {
                                        char ch = builder.charAt(i);
                                        boolean whitespace = Character.isWhitespace(ch);
                                        if (wordStart) {
                                            if (!whitespace) {
                                                builder.setCharAt(i, Character.toTitleCase(ch));
                                                wordStart = false;
                                            }
                                        } else if (whitespace) {
                                            wordStart = true;
                                        } else {
                                            builder.setCharAt(i, Character.toLowerCase(ch));
                                        }
                                    }
                                    text = builder.toString();
                                    break;
                                }
                                case "uppercase":
                                    // toUpperCase and toLowerCase use the device's default locale.
                                    text = text.toUpperCase();
                                    break;
                                case "lowercase":
                                    text = text.toLowerCase();
                                    break;
                                default:
                                    break;
                            }
                        }

                        textValues.getJSONObject(position).put("replaced_value", text);

                    } else {
                        // An emptied field clears the stored value instead of leaving the old one.
                        textValues.getJSONObject(position).put("replaced_value", "");
                    }
                    // The raw typed text is compared, not the transformed one, and case is
                    // ignored, so changing "Hello" to "hello" alone does not count as a change.
                    if (!editText.getText().toString().equalsIgnoreCase(oldText)) {
                        textChanged = true;
                    }
                }

            } catch (Exception e) {
                Log.e("textJson>>>", Log.getStackTraceString(e));
            }
        }

        Log.e("textJson>>>---", textValues.toString());
        Log.e("textJson>>>---", textChanged + "");
        Log.e("ee1---", "000000000--" + textValues.toString());

        // Receivers of this action get the whole updated array; nothing is sent when no row
        // changed, yet the screen still closes.
        Intent local = new Intent("com.example.videomaster.BR_NEW_IMAGE_CHANGE");
        local.putExtra("IsTextPicker", true);
        local.putExtra("TextValues", textValues.toString());
        if (textChanged) {
            sendBroadcast(local);
        }

        onBackPressed();
    }
}
