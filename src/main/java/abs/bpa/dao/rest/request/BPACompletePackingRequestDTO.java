/*
 * Carries a route control, a plant department and a completedShort flag, along with the device
 * info, as a Gson body that is written only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPACompletePackingRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("routeControlID")
    private long routeControlID;

    /**
     * As a primitive boolean, it is always sent, and it goes out as false when never set.
     */
    @Expose
    @SerializedName("completedShort")
    private boolean completedShort;

    /**
     * As a primitive long, it is sent as 0 when never set.
     */
    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlID(long routeControlID) {
        this.routeControlID = routeControlID;
    }

    public void setCompletedShort(boolean completedShort) {
        this.completedShort = completedShort;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }
}
