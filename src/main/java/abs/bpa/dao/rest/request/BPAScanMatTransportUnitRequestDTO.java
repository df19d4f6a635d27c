/*
 * Carries a scanned container code and a route control id, along with the device info.
 * ScanMatTransportUnitDialog fills it with the scanned code and
 * BulkPackingAssistantApp.getCurrentRouteControlId.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatTransportUnitRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    /**
     * This is the code as scanned; no check is made here, so whatever the scanner produced is
     * sent.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    @Expose
    @SerializedName("routeControlID")
    private long routeControlID;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }

    public void setRouteControlID(long routeControlID) {
        this.routeControlID = routeControlID;
    }
}
