/*
 * Carries a pack line id, a mat's unique item id and a container code, along with the device info,
 * as a Gson body that is written only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAProcessScanMatForPack2RequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    /**
     * As a primitive long, it is sent as 0 when never set.
     */
    @Expose
    @SerializedName("routeControlBulkPackLineID")
    private long routeControlBulkPackLineID;

    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    /**
     * A null code is left out of the JSON, because Gson skips null fields by default.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlBulkPackLineID(long routeControlBulkPackLineID) {
        this.routeControlBulkPackLineID = routeControlBulkPackLineID;
    }

    public void setUniqueItemID(long uniqueItemID) {
        this.uniqueItemID = uniqueItemID;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }
}
