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
            long input = Long.parseLong(dest.toString().substring(0, dstart)
                    + source.toString()
                    + dest.toString().substring(dend));

            if (isInRange(min, max, input)){
                return null;
            }
            String messageRange = ctx.getResources().getString(R.string.msgMinMaxValue, inputName, min, max);
            CustomToast.showShort(ctx, messageRange);
        } catch (NumberFormatException e) {
            // not a number: the input is rejected
        }
        return "";
    }

    private boolean isInRange(long min, long max, long val) {
        return max > min
                ? (val >= min && val <= max)
                : (val >= max && val <= min);
    }
}
