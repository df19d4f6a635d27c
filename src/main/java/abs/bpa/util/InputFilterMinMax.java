/*
 * Keeps a number field within a min-max range by checking the text as it would read after the
 * edit. The filter builds that text from dest and source and parses it as a long. It accepts the
 * edit if the value is in range or still shorter than the smaller bound. Otherwise it shows a
 * short toast naming the field and the range, and rejects the edit.
 */
package abs.bpa.util;

import abs.bpa.R;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private final long min;
    private final long max;
    private final Context ctx;
    private final String inputName;

    public InputFilterMinMax(Context ctx, long min, long max, String inputName) {
        this.min = min;
        this.max = max;
        this.ctx = ctx;
        this.inputName = inputName;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Example: with dest 12 and the cursor at the end, typing 3 gives 123.
            long input = Long.parseLong(dest.toString().substring(0, dstart)
                    + source.toString()
                    + dest.toString().substring(dend));

            // A value with fewer digits than the minimum may still be the start of a valid one.
            if (isInRange(min, max, input) || String.valueOf(input).length() < String.valueOf(Math.min(min, max)).length()){
                // Returning null tells the framework to keep the edit as typed.
                return null;
            }
            // Example with min 1 and max 500: typing 9 after 60 gives 609. That value has three
            // digits, which is not fewer than the one digit of 1, and it is above 500, so the
            // toast shows and the 9 is dropped.
            String messageRange = ctx.getResources().getString(R.string.msgMinMaxValue, inputName, min, max);
            CustomToast.showShort(ctx, messageRange);
        } catch (NumberFormatException e) {
            // not a number: the input is rejected
        }
        return "";
    }

    /**
     * Accepts the bounds in either order, inclusive at both ends; for example, min 10 and max 1
     * allow 1 to 10.
     */
    private boolean isInRange(long min, long max, long val) {
        return max > min
                ? (val >= min && val <= max)
                : (val >= max && val <= min);
    }
}
