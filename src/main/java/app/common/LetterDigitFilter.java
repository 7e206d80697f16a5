/*
 * Input filter that lets letters, digits and spaces through when the user types one character at a
 * time.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.collections.ArraysKt;

public final class LetterDigitFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Space is the only symbol accepted besides letters and digits.
        Character[] allowedSymbols = new Character[]{' '};

        // Only single-character inserts are checked; pasted or multi-character input, and
        // deletions with an empty source, pass through unchanged.
        if (source.length() == 1) {
            try {
                char charAt = source.charAt(0);
                if (Character.isLetterOrDigit(charAt) || ArraysKt.contains(allowedSymbols, charAt)) {
                    return String.valueOf(charAt);
                }
                // An empty result drops the typed character.
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return source;
    }
}
