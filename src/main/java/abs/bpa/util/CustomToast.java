package abs.bpa.util;

import abs.bpa.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
    
    private static final int TIME_SHORT = Toast.LENGTH_SHORT;
    private static final int TIME_LONG = Toast.LENGTH_LONG;

    private CustomToast(){
    }

    /**
     * Shows up a toast with a colored and custom message and design.
     *
     * @param ctx Context from the view to show the message.
     * @param message Message to be displayed.
     * @param timeLength Toast display time.
     * @param error Determines the red colored message for errors... 1
     * regular message 0.
     */
    private static void initialize(Context ctx, String message, int timeLength,
                                  int error) {
        // Inflated without a parent, since a toast view has none.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_customized, null);

        TextView text = layout.findViewById(R.id.txtToastMessage);
        text.setText(message);

        // makeText supplies only the duration here; setView replaces its default view.
        Toast toast = Toast.makeText(ctx, message, timeLength);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // Any non-zero value makes the text red, not only 1.
        if (error != 0) {
            text.setTextColor(Color.RED);
        }
        toast.setView(layout);
        toast.show();
    }

    private static void initialize(Context ctx, String message, int timeLength) {
        initialize(ctx, message, timeLength, 0);
    }


    public static void showShort(Context ctx, String message){
        initialize(ctx, message, TIME_SHORT);
    }

    public static void showShort(Context ctx, int resId){
        initialize(ctx, ctx.getResources().getString(resId), TIME_SHORT);
    }

    public static void showLong(Context ctx, int resId){
        initialize(ctx, ctx.getResources().getString(resId), TIME_LONG);
    }

    public static void showLong(Context ctx, String message){
        initialize(ctx, message, TIME_LONG);
    }

}
