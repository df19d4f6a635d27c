package abs.bpa.webservice;

/**
 * Web-service paths; see BulkPackingAssistantApp.getWSPath().
 */
public enum ApiRestConstant {
	/**
	 * Appended to the custom path.
	 */
	REST_PATH_BPA("/rest/bpa"),
	DEFAULT_PATH_REST_MOBILE_SERVICES("/mobilerestservices/rest/bpa"),
	DEFAULT_PATH_ABS_REST("/abs/rest/bpa");

	private final String value;

	ApiRestConstant(final String value) {
		this.value = value;
	}

	/**
	 * Every value starts with a slash and has no trailing one, for example "/rest/bpa".
	 */
	public String getValue() {
		return value;
	}
}
