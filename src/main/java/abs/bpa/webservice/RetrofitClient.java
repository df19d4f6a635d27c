package abs.bpa.webservice;

import abs.bpa.essential.BulkPackingAssistantApp;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service for the server address of the device preferences.
 */
public class RetrofitClient {

	private static String serverAddress;
	private static ApiRestService apiRestService;

	private RetrofitClient() {
	}

	/**
	 * Builds the service again whenever the server address has changed in the settings. Only
	 * fields marked with Expose are (de)serialized, and callbacks run on the main thread.
	 *
	 * @return the REST service
	 */
	public static synchronized ApiRestService getApiRestService() {
		// This must not be null, because equals is called on it below. The first call always
		// builds the service, since serverAddress starts out null.
		final String address = BulkPackingAssistantApp.getServerAddress();
		if (!address.equals(serverAddress)) {
			apiRestService = new Retrofit.Builder()
					.baseUrl(address)
					.addConverterFactory(GsonConverterFactory.create(
							new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
					.callbackExecutor(ContextCompat.getMainExecutor(BulkPackingAssistantApp.getContext()))
					.build()
					.create(ApiRestService.class);
			// Stored only after a successful build. If Retrofit rejects the address, for example
			// when a path does not end in '/', the old address stays and the next call tries
			// again.
			serverAddress = address;
		}
		return apiRestService;
	}
}
