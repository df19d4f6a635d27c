/*
 * Robolectric tests check how server error codes and failed REST calls are turned into toasts.
 * genericErrorMessages checks ErrorCodes directly. callbackBranches drives AbsRetrofitCallback
 * both through real logout calls and by feeding it responses and exceptions by hand. The shared
 * seen buffer records which callback hook ran, and the logout-call cases clear it before they
 * start.
 */
package abs.bpa.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.dao.rest.response.BPALogoutResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ErrorHandlingTest extends BackOfficeTestBase {

    /**
     * Each hook appends its text here, so one buffer can show that a hook ran twice (for example
     * "logout failedlogout failed").
     */
    private final StringBuilder seen = new StringBuilder();

    /**
     * Expected texts are read from the app's resources, so the tests follow any change in the
     * strings.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void genericErrorMessages() {
        assertTrue(ErrorCodes.checkAndShowGenericErrors("ERR_LOGIN_008"));
        assertEquals(s(R.string.CODE_BPA_NOTLICENSED), awaitToast());
        assertTrue(ErrorCodes.checkAndShowGenericErrors("998"));
        assertEquals(s(R.string.CODE_INCORRECT_SERVER_VERSION), awaitToast());
        assertTrue(ErrorCodes.checkAndShowGenericErrors("-999"));
        assertEquals(s(R.string.CODE_UNEXPECTED), awaitToast());
        ErrorCodesParam p = new ErrorCodesParam();
        p.setSection("B");
        p.setLocation("12");
        assertTrue(ErrorCodes.checkAndShowGenericErrors("ERR_SCAN_004", p));
        // The parameters fill the message's place, joined by a hyphen: section "B" and location
        // "12" give "B-12".
        assertEquals("This mat is already registered in location B-12.", awaitToast());
        // false means the code is left to the caller: OK, a scan code without a generic message,
        // and null all show no toast.
        assertFalse(ErrorCodes.checkAndShowGenericErrors("OK"));
        assertFalse(ErrorCodes.checkAndShowGenericErrors("ERR_SCAN_007"));
        assertFalse(ErrorCodes.checkAndShowGenericErrors(null));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each callback gets a freshly set-up Activity to host its dialog and toasts. The flag chooses
     * whether failures go to onLogoutFailure.
     */
    private AbsRetrofitCallback<BPALogoutResponseDTO> callback(boolean logout) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        return new AbsRetrofitCallback<BPALogoutResponseDTO>(a, "wait", logout) {
            @Override
            public void onSuccessResponse(BPALogoutResponseDTO response) {
                seen.append(response.getErrorCode());
            }

            @Override
            protected void onLogoutFailure() {
                seen.append("logout failed");
            }
        };
    }

    private void logout(boolean logoutCall) {
        RetrofitClient.getApiRestService().logout(BulkPackingAssistantApp.getWSPath(), Utils.getRestMobileDeviceInfoDTO()).enqueue(callback(logoutCall));
    }

    private String httpError(int code) {
        // The response is handed straight to onResponse with a null call and an empty body, so no
        // network is used.
        callback(false).onResponse(null, Response.error(code, ResponseBody.create(null, "")));
        return awaitToast();
    }

    @Test
    public void callbackBranches() throws IOException {
        logout(false);
        // enqueue answers asynchronously, so the test waits until a hook has filled the buffer.
        idleUntil(() -> seen.length() > 0);
        assertEquals("OK", seen.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(s(R.string.msgInvalidUserPassword), httpError(401));
        assertEquals(s(R.string.CODE_TEST_CONNECTION_NOT_OK), httpError(404));
        assertEquals(s(R.string.CODE_UNEXPECTED), httpError(500));
        callback(false).onFailure(null, new SocketTimeoutException());
        assertEquals(s(R.string.CODE_TEST_CONN_TIMEOUT), awaitToast());
        callback(false).onFailure(null, new IOException("broken"));
        assertEquals(s(R.string.CODE_SERVICE_UNAVAILABLE), awaitToast());
        // Port 0 yields a free port, and the socket is closed when the try block ends, so nothing
        // listens there and the logout's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            pref("PORTNUMBER", String.valueOf(closed.getLocalPort()));
        }
        logout(false);
        assertEquals(s(R.string.CODE_DEVICE_CONNECTIVITY), awaitToast());
        seen.setLength(0);
        // With the logout flag set, both the refused connection and the HTTP 500 reach
        // onLogoutFailure instead of showing a toast.
        logout(true);
        idleUntil(() -> seen.length() > 0);
        callback(true).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals("logout failedlogout failed", seen.toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
