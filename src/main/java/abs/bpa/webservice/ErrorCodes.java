/*
 * Maps error codes returned by the server to long localized toasts and chooses a toast for
 * transport failures passed on from AbsRetrofitCallback.onFailure. The two-argument
 * checkAndShowGenericErrors matches a code exactly and shows its message, filling placeholders
 * from an ErrorCodesParam where the message has them. It returns true only when it showed
 * something, so a caller can fall back to its own handling on false. The two showLong helpers
 * return true so that each switch case can return their result directly. All toasts use the
 * application context from BulkPackingAssistantApp, so no method here needs an activity.
 */
package abs.bpa.webservice;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.CustomToast;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Static container for various error codes used for error handling.
 */
public class ErrorCodes {
	/**
	 * Matched in the switch like any other code and shown with the same unexpected-error message
	 * as CODE_UNEXPECTED, so "-999" and "999" look identical to the user.
	 */
	public static final String GENERIC_ERROR = "-999";

	/**
	 * The two location-check codes have no case in checkAndShowGenericErrors, so passing either
	 * one shows nothing and returns false.
	 */
	public static final String CODE_LOCATION_CHECK_TYPE2 = "LOC_CHECK_001";
	public static final String CODE_LOCATION_CHECK_TYPE2_UNDEFINED = "LOC_CHECK_002";
	public static final String CODE_LOGIN_EMPTY_USER = "ERR_LOGIN_001";
	public static final String CODE_INVALIDPLANT = "ERR_LOGIN_002";
	public static final String CODE_LOGIN_INVALID_SYS_USER = "ERR_LOGIN_003";
	public static final String CODE_BPA_NOTLICENSED = "ERR_LOGIN_008";
	public static final String CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID = "ERR_LOGIN_016";
	public static final String CODE_INVALID_BUSINESS_UNIT = "ERR_LOGIN_017";
	public static final String CODE_BPA_PACK_BY_DEPARTMENT_INCOMPATIBILITY = "ERR_LOGIN_018";
	public static final String CODE_MAXIMUM_NR_LICENSE_EXCEEDED = "ERR_LICENSE_001";
	/**
	 * Codes come in two forms, bare numbers like this one and prefixed strings like
	 * "ERR_LOGIN_001". Matching is exact, so "1000" and " 1000" are different codes.
	 */
	public static final String CODE_SERVICE_UNAVAILABLE = "1000";
	public static final String CODE_UNEXPECTED = "999";
	public static final String CODE_FULL_TASK_USER = "ERR_LOGIN_013";

	public static final String CODE_APP_VERSION_TOO_OLD = "998";

	public static final String CODE_SCAN_MAT_INVALID_RANGE = "ERR_SCAN_001";
	public static final String CODE_SCAN_MAT_INVALID_ID = "ERR_SCAN_002";
	public static final String CODE_SCAN_MAT_NOT_CUSTOMER_LOGO = "ERR_SCAN_003";
	public static final String CODE_SCAN_MAT_REGISTERED = "ERR_SCAN_004";
	public static final String CODE_SCAN_MAT_QUIT = "ERR_SCAN_005";
	public static final String CODE_SCAN_MAT_ASSIGNED_OR_INCIRC = "ERR_SCAN_006";
	public static final String CODE_SCAN_MAT_NOT_EXPECTED = "ERR_SCAN_007";
	public static final String CODE_SCAN_MAT_INCORRECT = "ERR_SCAN_008";
	public static final String CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED = "ERR_SCAN_009";
	public static final String CODE_SCAN_NO_ACTIVE_STOCK_LOCATION = "ERR_SCAN_010";
	public static final String CODE_SCAN_MAT_ALREADY_SCANNED = "ERR_SCAN_011";
	public static final String CODE_SCAN_MAT_NO_STORAGE_LOCATIONS = "ERR_SCAN_012";
	public static final String CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER = "ERR_SCAN_013";
	public static final String CODE_SCAN_REPLACEMENT_MAT = "ERR_SCAN_014";
	public static final String CODE_SCAN_UNDO_MAT_SCAN = "ERR_SCAN_015";
	public static final String CODE_SCAN_PLPC_DOES_NOT_EXIST = "ERR_SCAN_016";
	public static final String CODE_SCAN_REPLACEMENT_NOT_OK = "ERR_SCAN_017";
	public static final String CODE_SCAN_UNDO_PREVIOUS_LINE = "ERR_SCAN_018";
	public static final String CODE_SCAN_REPLACEMENT_LIMIT_REACHED = "ERR_SCAN_019";
	public static final String CODE_SCAN_NO_CUSTOMER_ROUTE = "ERR_SCAN_020";
	/**
	 * CODE_OK has no case in the switch, so checkAndShowGenericErrors("OK") shows no toast and
	 * returns false.
	 */
	public static final String CODE_OK = "OK";

	public static final String CODE_SCAN_LOCATION_INVALID_RANGE = "ERR_LOCATION_001";
	public static final String CODE_SCAN_LOCATION_INVALID_ID = "ERR_LOCATION_002";
	public static final String CODE_SCAN_LOCATION_NOT_ACTIVE = "ERR_LOCATION_003";
	public static final String CODE_SCAN_LOCATION_IS_RESERVED = "ERR_LOCATION_004";
	public static final String CODE_SCAN_LOCATION_NOT_HIVE = "ERR_LOCATION_005";
	public static final String CODE_SCAN_LOCATION_NOT_EMPTY = "ERR_LOCATION_006";

	public static final String CODE_SCAN_RETURN_REASON_CODE = "ERR_RETURN_001";
	public static final String CODE_SCAN_RETURN_INVALID_STOCK_ROOM = "ERR_RETURN_002";
	public static final String CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK = "ERR_RETURN_003";
	public static final String CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY = "ERR_RETURN_004";
	public static final String CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS = "ERR_RETURN_005";
	public static final String CODE_SCAN_RETURN_INVALID_LOCATION_TYPE = "ERR_RETURN_006";
	public static final String CODE_SCAN_MULTIPLE_STOCKROOMS = "ERR_RETURN_007";

	public static final String CODE_SCAN_CONTAINER_INVALID_RANGE = "ERR_CONTAINER_001";
	public static final String CODE_SCAN_CONTAINER_INVALID_ID = "ERR_CONTAINER_002";
	public static final String CODE_SCAN_CONTAINER_NOT_ON_BU = "ERR_CONTAINER_003";
	public static final String CODE_SCAN_CONTAINER_NOT_ACTIVE = "ERR_CONTAINER_004";
	public static final String CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT = "ERR_CONTAINER_005";
	public static final String CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE = "ERR_CONTAINER_006";
	public static final String CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION = "ERR_CONTAINER_007";
	public static final String CODE_SCAN_CONTAINER_SOIL = "ERR_CONTAINER_008";

	/**
	 * Private constructor as this class is a static container which should not
	 * be instantiated.
	 */
	private ErrorCodes() {

	}

	/**
	 * Static method to control the spread of configured return values versus
	 * generic error responses.
	 * 
	 * @param errorCode
	 *            Code to display
	 * @return True in case of existing message.
	 */
	public static boolean checkAndShowGenericErrors(
			final String errorCode) {
		// Passes a freshly built ErrorCodesParam, which suits codes whose messages have no
		// placeholders.
		final ErrorCodesParam errorCodesParam = new ErrorCodesParam();
		return checkAndShowGenericErrors(errorCode, errorCodesParam);
	}

	/**
	 * Static method to control the spread of configured return values versus
	 * generic error responses.
	 * 
	 * @param errorCode
	 *            Code to display
	 * @param errorCodesParam
	 *            Parameters for variables to replace errorcode with
	 * @return True in case of existing message.
	 */
	public static boolean checkAndShowGenericErrors(
			final String errorCode, final ErrorCodesParam errorCodesParam) {
		// The try turns any exception into a logged false. For example, a null errorCode makes the
		// String switch throw NullPointerException, and a bad format argument makes getString
		// throw; neither reaches the caller.
		try {
			// A String switch compares with equals, so matching is case-sensitive and needs the
			// exact text.
			switch (errorCode) {
			case CODE_LOGIN_EMPTY_USER:
				return showLongCustomToast(R.string.CODE_LOGIN_EMPTY_USER);
			case CODE_BPA_NOTLICENSED:
				return showLongCustomToast(R.string.CODE_BPA_NOTLICENSED);
			case CODE_INVALIDPLANT:
				return showLongCustomToast(R.string.CODE_INVALIDPLANT);
			case CODE_LOGIN_INVALID_SYS_USER:
				return showLongCustomToast(R.string.CODE_LOGIN_INVALID_SYS_USER);
			case CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID:
				return showLongCustomToast(
						R.string.CODE_LOGIN_BPAGROUPSEQ_SETTING_INVALID);
			case CODE_INVALID_BUSINESS_UNIT:
				return showLongCustomToast(R.string.msgInvalidBusinessUnit);
			case CODE_BPA_PACK_BY_DEPARTMENT_INCOMPATIBILITY:
				return showLongCustomToast(
						R.string.msgBPAPackByDepartmentIncompatible);
			case CODE_MAXIMUM_NR_LICENSE_EXCEEDED:
				return showLongCustomToast(
						R.string.CODE_MAXIMUM_NR_LICENSE_EXCEEDED);
			case CODE_SERVICE_UNAVAILABLE:
				return showLongCustomToast(R.string.CODE_SERVICE_UNAVAILABLE);
			case CODE_UNEXPECTED:
				return showLongCustomToast(R.string.CODE_UNEXPECTED);
			case CODE_APP_VERSION_TOO_OLD:
				return showLongCustomToast(
						R.string.CODE_INCORRECT_SERVER_VERSION);
			case CODE_SCAN_MAT_INVALID_RANGE:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_INVALID_RANGE);
			case CODE_SCAN_MAT_INVALID_ID:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_INVALID_RANGE);
			case CODE_SCAN_MAT_NOT_CUSTOMER_LOGO:
				return showLongCustomToast(
						R.string.CODE_SCAN_MAT_NOT_CUSTOMER_LOGO);
			case CODE_SCAN_MAT_REGISTERED:
				// The section and the location are formatted into the resource string in that
				// order. This case dereferences errorCodesParam, so passing null gives a
				// NullPointerException, which the catch logs before returning false with no toast.
				return showLongMessageOnCustomToast(
						BulkPackingAssistantApp.getContext().getString(
								R.string.CODE_SCAN_MAT_REGISTERED,
								errorCodesParam.getSection(),
								errorCodesParam.getLocation()));
			case CODE_SCAN_MAT_QUIT:
				return showLongCustomToast(R.string.CODE_SCAN_MAT_QUIT);
			case CODE_SCAN_MAT_ASSIGNED_OR_INCIRC:
				// Only the status description from the param object is used here.
				return showLongMessageOnCustomToast(
						BulkPackingAssistantApp.getContext().getString(
								R.string.CODE_SCAN_MAT_ASSIGNED_OR_INCIRC,
								errorCodesParam.getLogoMatStatusDesc()));
			case CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED:
				return showLongCustomToast(
						R.string.CODE_SCAN_PACKING_NOTE_LINE_UPDATE_FAILED);
			case CODE_SCAN_NO_ACTIVE_STOCK_LOCATION:
				return showLongCustomToast(
						R.string.CODE_SCAN_NO_ACTIVE_STOCK_LOCATION);
			case CODE_SCAN_MAT_NO_STORAGE_LOCATIONS:
				return showLongCustomToast(
						R.string.CODE_SCAN_MAT_NO_STORAGE_LOCATIONS);
			case CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER:
				return showLongCustomToast(
						R.string.CODE_SCAN_MAT_NOT_ASSIGNED_TO_CUSTOMER);
			case CODE_SCAN_PLPC_DOES_NOT_EXIST:
				return showLongCustomToast(R.string.msgPLPCNotExist);
			case CODE_SCAN_REPLACEMENT_NOT_OK:
				return showLongCustomToast(R.string.msgReplacementNotOK);
			case CODE_SCAN_REPLACEMENT_LIMIT_REACHED:
				return showLongCustomToast(R.string.msgEnoughMats);
			case CODE_SCAN_NO_CUSTOMER_ROUTE:
				return showLongCustomToast(R.string.msgNoActiveRoutes);
			case CODE_SCAN_LOCATION_INVALID_RANGE:
				return showLongCustomToast(R.string.msgInvalidLocationIdCode);
			case CODE_SCAN_LOCATION_INVALID_ID:
				return showLongCustomToast(R.string.msgInvalidStockLocation);
			case CODE_SCAN_LOCATION_NOT_ACTIVE:
				return showLongCustomToast(R.string.msgStockLocationNotActive);
			case CODE_SCAN_LOCATION_NOT_HIVE:
				return showLongCustomToast(R.string.msgStockLocationNotHive);

			// Shares its message with CODE_UNEXPECTED.
			case GENERIC_ERROR:
				return showLongCustomToast(R.string.CODE_UNEXPECTED);

			case CODE_FULL_TASK_USER:
				return showLongCustomToast(R.string.CODE_FULL_TASK_USER);

			case CODE_SCAN_CONTAINER_INVALID_RANGE:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_INVALID_RANGE);
			case CODE_SCAN_CONTAINER_INVALID_ID:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_INVALID_ID);
			case CODE_SCAN_CONTAINER_NOT_ON_BU:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_NOT_ON_BU);
			case CODE_SCAN_CONTAINER_NOT_ACTIVE:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_NOT_ACTIVE);
			case CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_NOT_A_MAT_CARRY_UNIT);
			case CODE_SCAN_CONTAINER_SOIL:
				return showLongCustomToast(R.string.msgMatCarryUnitNotClean);
			case CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE);
			case CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION:
				return showLongCustomToast(
						R.string.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_APPLICATION);

			// Retour
			case CODE_SCAN_RETURN_REASON_CODE:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_REASON_CODE);
			case CODE_SCAN_RETURN_INVALID_STOCK_ROOM:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_INVALID_STOCK_ROOM);
			case CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_LOCATION_TYPE_NOT_PICK);
			case CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_LOCATION_MAKE_EMPTY);
			case CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_LOCATION_NO_ACTIVE_PRODUCTS);
			case CODE_SCAN_RETURN_INVALID_LOCATION_TYPE:
				return showLongCustomToast(
						R.string.CODE_SCAN_RETURN_INVALID_LOCATION_TYPE);
			case CODE_SCAN_MULTIPLE_STOCKROOMS:
				return showLongCustomToast(R.string.CODE_SCAN_MULTIPLE_STOCKROOMS);
			// Unknown codes land here, and so do defined constants that have no case, such as
			// CODE_SCAN_MAT_NOT_EXPECTED or CODE_SCAN_LOCATION_NOT_EMPTY. They return false with
			// nothing shown and nothing logged.
			default:
				return false;
			}
		} catch (Exception e) {
			// Logs with an empty tag and message, so only the stack trace identifies the failure.
			// The method then returns false just as for an unknown code.
			BulkPackingAssistantLog.e("", "", e);
		}
		// Reached only through the catch, because every path inside the switch returns.
		return false;

	}

	/**
	 * Display a custom toast in case of resource ID. Use this for webservice
	 * replies.
	 * 
	 * @param resourceId
	 *            Resource ID to display.
	 * @return True always
	 */
	public static boolean showLongCustomToast(final int resourceId) {
		// The resource is resolved by CustomToast against the application context. Returning true
		// marks the code as handled for checkAndShowGenericErrors.
		CustomToast.showLong(BulkPackingAssistantApp.getContext(), resourceId);
		return true;
	}

	/**
	 * Display a custom toast in case of there is already a processed message.
	 * Use this if you want the message to be displayed as is.
	 * 
	 * @param message
	 *            Message to display.
	 * @return True always
	 */
	public static boolean showLongMessageOnCustomToast(final String message) {
		// Shows the text exactly as given, with no resource lookup. Callers format the string
		// first, as the parameterized cases in the switch do.
		CustomToast.showLong(BulkPackingAssistantApp.getContext(), message);
		return true;
	}

	/**
	 * Displays a custom toast message in case of failure of webservice request.
	 * 
	 * @param t
	 *            Throwable exception
	 */
	public static void showConnectionErrorsOnTaskFail(final Throwable t) {
		// The context is fetched once and used by all four branches, both to look up strings and
		// to show the toast.
		final Context context = BulkPackingAssistantApp.getContext();
		// Of the two exception types tested by name, a failed connection is tested first, then a
		// timeout. Anything else falls to the generic branch below. These two branches only show a
		// toast and write no log entry.
		if (t instanceof ConnectException) {
			// unable to initiate a connection through URL
			CustomToast.showLong(context,
					context.getString(R.string.CODE_DEVICE_CONNECTIVITY));
		} else if (t instanceof SocketTimeoutException) {
			// Socket timeout
			CustomToast.showLong(context,
					context.getString(R.string.CODE_TEST_CONN_TIMEOUT));
		} else if (t != null) {
			// Any other throwable is logged with its own message and stack trace before the user
			// sees the service-unavailable text.
			BulkPackingAssistantLog.e(ErrorCodes.class.getName(),
					t.getMessage(), t);
			CustomToast.showLong(context,
					context.getString(R.string.CODE_SERVICE_UNAVAILABLE));
		} else {
			// A null throwable has no details to log, so the general-error text is logged instead.
			// The user sees the same service-unavailable toast as in the branch above.
			BulkPackingAssistantLog.e(ErrorCodes.class.getName(),
					context.getString(R.string.msgGeneralError), null);
			CustomToast.showLong(context,
					context.getString(R.string.CODE_SERVICE_UNAVAILABLE));
		}
	}
}
