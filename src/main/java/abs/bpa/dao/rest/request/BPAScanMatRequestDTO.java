/*
 * Carries a scanned id code and a locationCheck flag, along with the device info, as a Gson body
 * that is written only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("idCode")
    private String idCode;

    /**
     * As a primitive boolean, it always appears in the JSON, as false unless it is set.
     */
    @Expose
    @SerializedName("locationCheck")
    private boolean locationCheck;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setLocationCheck(boolean locationCheck) {
        this.locationCheck = locationCheck;
    }
}
