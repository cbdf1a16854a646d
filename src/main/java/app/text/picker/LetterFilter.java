package app.text.picker;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that accepts only letters and Unicode space characters. The one shared instance
 * holds no state.
 */
public final class LetterFilter implements InputFilter {

    public static final LetterFilter LETTER_FILTER = new LetterFilter();

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rejects the input as soon as it holds anything other than letters and spaces
        for (int i = start; i < end; i++) {
            // Returning "" drops the whole inserted chunk, so pasting "ab1" inserts nothing.
            // Returning null keeps the input as it is.
            if (!Character.isLetter(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
