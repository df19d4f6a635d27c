/*
 * Carries the JSON body that links a mat, identified by uniqueItemID, to a pack stop and a
 * container code, together with the device info. The class has only setters, so it is read only by
 * Gson. @Expose takes effect only when the Gson instance excludes fields that lack it.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAAddReplacementMatRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("routeControlBulkPackStopID")
    private long routeControlBulkPackStopID;

    /**
     * As a primitive long, it is sent as 0 when never set rather than left out.
     */
    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    /**
     * Gson omits a null string by default, so an unset container code does not appear in the body.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlBulkPackStopID(long routeControlBulkPackStopID) {
        this.routeControlBulkPackStopID = routeControlBulkPackStopID;
    }

    public void setUniqueItemID(long uniqueItemID) {
        this.uniqueItemID = uniqueItemID;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }
}
