/*
 * Lets content draw behind the system bars on devices whose SDK level is above UPSIDE_DOWN_CAKE,
 * and pads views so they stay clear of those bars. enableEdgeToEdge turns off decor fitting,
 * switches off the light appearance of both bars and pads the given view at the top. The
 * navigation variant does the same and also pads a navigation drawer on the left. On older
 * versions both entry points change nothing.
 */
package abs.bpa.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.navigation.NavigationView;

public class EdgeToEdgeUtils {

    private EdgeToEdgeUtils() {}

    public static void enableEdgeToEdge(Activity activity, View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
            applyToolbarInsets(view);
        }
    }

    public static void enableEdgeToEdgeForNavigation(Activity activity, View view, NavigationView navigationView) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge(activity, view);
            applyInsetsToNavigationView(navigationView);
        }
    }

    /**
     * This method has no version check of its own, so calling it directly applies the padding on
     * any version. The top padding is set, not added, to the status bar inset on each dispatch, so
     * repeated passes do not stack. Left, right and bottom padding are kept.
     */
    public static void applyToolbarInsets(View view) {
        view.setFitsSystemWindows(false);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), v.getPaddingBottom());
            return windowInsets;
        });
        // Asks for a new inset pass so the listener runs even if insets were dispatched before it
        // was set.
        ViewCompat.requestApplyInsets(view);
    }

    private static void applyInsetsToNavigationView(NavigationView navigationView) {
        // The inset is added to the view's own padding, so a later dispatch does not add it again.
        final int paddingLeft = navigationView.getPaddingLeft();
        ViewCompat.setOnApplyWindowInsetsListener(navigationView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Example: an original left padding of 16 and a system-bar left inset of 48 give 64 on
            // every dispatch.
            v.setPadding(paddingLeft + insets.left, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
            return windowInsets;
        });
    }


}
