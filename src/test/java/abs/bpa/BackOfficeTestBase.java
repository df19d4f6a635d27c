package abs.bpa;

import static org.robolectric.Shadows.shadowOf;

import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.stubs.server.BackOfficeServer;
import abs.bpa.webservice.ApiRestService;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the job tests: a fresh database, the back-office stand-in on a free port of
 * 127.0.0.1, and what an OK login would have stored (the stand-in refuses the licence, so every job
 * but the login starts behind it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackOfficeTestBase {

    protected BackOfficeServer server;

    @Before
    public void startBackOffice() throws Exception {
        // Clears the DatabaseHelper singleton by reflection, so that init below builds a new
        // helper for this test's application instead of reusing the last test's.
        Field instance = DatabaseHelper.class.getDeclaredField("helperInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        BulkPackingAssistantApp.setCompletedRoutesHidden(true);
        BulkPackingAssistantApp.setPackingStep(0);
        // Port 0 lets the system pick a free port; getPort reads the chosen one back.
        server = BackOfficeServer.start(0);
        pref("HOSTIP", "127.0.0.1");
        pref("PORTNUMBER", String.valueOf(server.getPort()));
        pref("SYSTEMUSER", "PACKER1");
        pref("SYSTEMUSERPASSWORD", "secret");
        pref("ABSVERSION", "9.05.00");
        pref("BPASTOREFLOW", "1");
        pref("BPASTOREOPTIONS", "0");
        // Creates the user row an OK login would store, parsed by Gson as a login reply would be.
        DatabaseHelper.getInstance().getBpaSystemUserDbManager().create(new Gson().fromJson(
                "{\"id\":7,\"systemUser\":\"PACKER1\",\"userFullName\":\"Pat Packer\"}", BPASystemUserDTO.class));
    }

    @After
    public void stopBackOffice() {
        // Frees the port and thread, so the next test can start its own server.
        server.stop();
    }

    protected static void pref(String key, String value) {
        BulkPackingAssistantApp.setDevicePreferencesValue(key, value);
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume, so it is visible when
        // returned.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return launch(activityClass, intent).get();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /**
     * Runs the main looper until the condition holds, so REST answers coming from OkHttp's thread
     * reach their callbacks; fails after ten seconds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // Uses a wall-clock deadline, because the answer arrives on another thread and idling the
        // main looper cannot bring it forward.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before testing, so a condition met by already pending tasks returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // A short pause lets OkHttp's thread post its callback before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next toast and returns its text. */
    protected static String awaitToast() {
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Resets the toast state, so the next awaitToast waits for a new toast instead of
        // returning this one.
        ShadowToast.reset();
        return text;
    }

    /** Waits until the activity's next screen has been started, and returns its intent. */
    protected static Intent awaitNextActivity(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Unlike peek, getNext removes the intent, so a later call waits for another start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a new dialog (other than a progress dialog) and returns it. */
    protected static Dialog awaitDialog(Dialog previous) {
        // Excludes the previous dialog object, and requires isShowing so a created but dismissed
        // dialog does not count.
        idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types a code into a scan field and sends the editor action twice, as a scanner's Enter does
     * (key down and key up); the app reads it 100 ms later.
     */
    protected static void scan(EditText field, String idCode) {
        field.setText(idCode);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Advances the main looper's clock by the 100 ms delay, so the delayed read runs before
        // this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Hands every REST call on to the real service, and records it as its method name and request JSON. */
    protected static List<String> recordCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        // Builds the real service first, so the cached field holds it and the proxy below can
        // replace it.
        ApiRestService real = RetrofitClient.getApiRestService();
        Field f = RetrofitClient.class.getDeclaredField("apiRestService");
        f.setAccessible(true);
        // The proxy stays cached only while the server address is unchanged, since
        // getApiRestService builds a new service on a change. args[1] is the body because every
        // method takes the path first. add always returns true, so each call is passed on.
        f.set(null, Proxy.newProxyInstance(real.getClass().getClassLoader(), new Class<?>[]{ApiRestService.class},
                (p, m, args) -> calls.add(m.getName() + " " + new Gson().toJson(args[1])) ? m.invoke(real, args) : null));
        return calls;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
