/*
 * Carries a route control id and a plant department id, along with the device info, as a
 * Gson-serialized body that is filled only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPABulkPackingRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    /**
     * Gson writes this key exactly as given, with a lowercase d, unlike the routeControlID key in
     * BPACompletePackingRequestDTO.
     */
    @Expose
    @SerializedName("routeControlId")
    private long routeControlId;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlId(long routeControlId) {
        this.routeControlId = routeControlId;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }
}
