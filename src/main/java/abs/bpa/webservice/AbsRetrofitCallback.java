package abs.bpa.webservice;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract Class for calling Webservice.
 * 
 * @param <T>
 *            Deserialization type in Retrofit
 */
public abstract class AbsRetrofitCallback<T> implements Callback<T> {
	/**
	 * Null when the shown helper returns no dialog; every dismiss checks for null first and only
	 * dismisses a dialog that is still showing.
	 */
	private final ProgressDialog progressDialog;
	/**
	 * When true, every failure, HTTP or transport, goes to onLogoutFailure and no toast is shown
	 * here.
	 */
	private boolean logout = false;

	/**
	 * Constructor for calling Retrofit API.
	 * 
	 * @param activity
	 *            Caller activity
	 * @param dialogMessage
	 *            Message to be shown on progress dialog window
	 */
	protected AbsRetrofitCallback(final Context activity,
			final String dialogMessage) {
		// The dialog is shown as soon as the callback is built, so it should be built right before
		// the call is enqueued.
		this.progressDialog = Utils.showProgressDialog(activity, "",
				dialogMessage);
	}

	/**
	 * Constructor for calling Retrofit API.
	 * 
	 * @param activity
	 *            Caller activity
	 * @param dialogMessage
	 *            Message to be shown on progress dialog window
	 * @param logout
	 *            Logout webservice should be called
	 */
	protected AbsRetrofitCallback(final Context activity,
			final String dialogMessage, final boolean logout) {
		this.progressDialog = Utils.showProgressDialog(activity, "",
				dialogMessage);
		this.logout = logout;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onResponse(final Call<T> call, final Response<T> response) {
		// The dialog is dismissed before any handler runs, so a subclass that opens a new screen
		// or dialog does not sit under it.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// Only 2xx codes reach onSuccessResponse; the body handed over may still be null, for
		// example on a 204.
		if (response.isSuccessful()) {
			onSuccessResponse(response.body());
		} else {
			// A failed logout reports no error message, so the caller can finish logging out
			// locally.
			if (this.logout) {
				onLogoutFailure();
			} else {
				// Handle the ones with 401 error
				if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					// A 401 is read as bad login credentials, even when it comes from a call other
					// than login.
					CustomToast.showShort(BulkPackingAssistantApp.getContext(),
							R.string.msgInvalidUserPassword);
				} else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
					CustomToast.showShort(BulkPackingAssistantApp.getContext(),
							R.string.CODE_TEST_CONNECTION_NOT_OK);
				} else {
					// Any other non-2xx code gets the generic message; server error codes sent in
					// the body are not read on this path.
					CustomToast.showShort(BulkPackingAssistantApp.getContext(),
							R.string.CODE_UNEXPECTED);
				}
			}
		}
	}

	/**
	 * onSuccessResponse method needs to be overridden in business module.
	 * Receives the successful entity of type T.
	 * 
	 * @param response
	 *            Response body
	 */
	public abstract void onSuccessResponse(T response);

	/*
	 * (non-Javadoc)
	 * @see retrofit2.Callback#onFailure(retrofit2.Call, java.lang.Throwable)
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onFailure(final Call<T> call, final Throwable t) {
		// Same dismiss as in onResponse, since Retrofit calls exactly one of the two methods per
		// call.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		if (this.logout) {
			onLogoutFailure();
		} else {
			// Transport failures such as no connection, a timeout or a parse error are turned into
			// a toast by exception type.
			ErrorCodes.showConnectionErrorsOnTaskFail(t);
		}
	}

	/**
	 * Called when a logout request fails. Does nothing by default.
	 */
	protected void onLogoutFailure() {

	}
}
