/*
 * Mutable holder of three optional texts, each set and read back through its own accessor; any
 * text never set stays null.
 */
package abs.bpa.webservice;

/**
 * Values from a server reply that ErrorCodes formats into its messages.
 */
public class ErrorCodesParam {

	/**
	 * These fields are not bound to JSON, since none carries Expose or SerializedName.
	 */
	private String section;
	private String location;
	private String logoMatStatusDesc;

	public String getSection() {
		return section;
	}

	public void setSection(final String section) {
		this.section = section;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public String getLogoMatStatusDesc() {
		return logoMatStatusDesc;
	}

	public void setLogoMatStatusDesc(final String logoMatStatusDesc) {
		this.logoMatStatusDesc = logoMatStatusDesc;
	}
}
