/*
 * Carries a pack stop and a short quantity, along with the device info, as a Gson body that is
 * written only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAShortPack2Request {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("routeControlBulkPackingStopID")
    private long routeControlBulkPackingStopID;

    /**
     * No range check is made here, so 0 or a negative count is sent as given.
     */
    @Expose
    @SerializedName("quantityShort")
    private int quantityShort;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlBulkPackingStopID(long routeControlBulkPackingStopID) {
        this.routeControlBulkPackingStopID = routeControlBulkPackingStopID;
    }

    public void setQuantityShort(int quantityShort) {
        this.quantityShort = quantityShort;
    }
}
