/*
 * Boots the app in Robolectric on a fixed 360 by 640 dp xhdpi screen with native graphics, and
 * gets the activity to start from the package manager's launch intent instead of naming a class.
 * The activity goes through its whole start-up before anything reads its window. The decor view is
 * then walked twice: once to print the visible texts and once to draw it into a bitmap that is
 * saved as a PNG. Both steps need the view laid out first, because an unlaid-out view has zero
 * size and Bitmap.createBitmap rejects a zero width or height.
 */
package abs.bpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher does: the manifest's launcher activity, then prints the
 * texts on screen and saves a picture of it to target/start-screen.png. Not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent targets the activity that the manifest marks as MAIN and LAUNCHER. With no
        // such activity this is null, and the next line throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException here if the launcher class is not an Activity,
        // rather than failing later inside buildActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, which attaches and lays out
        // the window. Passing the launch intent gives the activity the same intent the launcher
        // would send.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName());
        printTexts(root);
        // Under the configured qualifiers a full-screen decor view is 360 by 640 dp at two pixels
        // per dp, which is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If there is no target
        // directory there, the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    /**
     * Depth-first walk in drawing order. An INVISIBLE or GONE view ends the descent, so its
     * children are skipped even when they are VISIBLE themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty fields print their hint in brackets. A field with neither text nor hint prints
            // "[null]".
            System.out.println("  " + (textView.length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
