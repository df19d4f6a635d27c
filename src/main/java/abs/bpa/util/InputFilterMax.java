package abs.bpa.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an empty field or a whole number up to max. A max that is not a number counts as 0.
 */
public class InputFilterMax implements InputFilter {

    private final long max;

    public InputFilterMax(String max) {
        this.max = Utils.safelyParseLong(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: the kept head, the typed characters, the
        // kept tail. For example, "12" plus "3" typed at the end gives "123".
        String input = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);
        try {
            if (input.isEmpty() || Long.parseLong(input) <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: the input is rejected
        }
        // Returning "" drops the typed characters, while null keeps them.
        return "";
    }
}
