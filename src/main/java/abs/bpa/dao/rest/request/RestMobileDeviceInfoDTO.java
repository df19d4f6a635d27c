/*
 * Carries device and credential data as a write-only bean. Utils fills it through the setters,
 * Gson writes the six exposed fields under their SerializedName keys, and ApiRestService posts it
 * as the body of login and logout.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device and user data sent with every request; built by Utils.getRestMobileDeviceInfoDTO().
 * User name and password travel AES-256 encrypted.
 */
public class RestMobileDeviceInfoDTO {

    @Expose
    @SerializedName("userName")
    private String userName;

    /**
     * Receives the value already encrypted by BulkPackingAssistantApp, and the setter stores it
     * unchanged.
     */
    @Expose
    @SerializedName("password")
    private String password;

    /**
     * Utils takes this from the DEVICEUUID device preference.
     */
    @Expose
    @SerializedName("deviceUUID")
    private String deviceUUID;

    @Expose
    @SerializedName("appCode")
    private String appCode;

    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    @Expose
    @SerializedName("businessUnitCode")
    private String businessUnitCode;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBusinessUnitCode(String businessUnitCode) {
        this.businessUnitCode = businessUnitCode;
    }
}
