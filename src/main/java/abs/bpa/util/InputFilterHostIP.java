/*
 * Accepts an inserted chunk only when every character in it is a letter, digit, hyphen, underscore
 * or dot; otherwise the whole chunk is dropped.
 */
package abs.bpa.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterHostIP implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.toString().matches("[a-zA-Z0-9-_.]+") ? source : "";
    }
}
