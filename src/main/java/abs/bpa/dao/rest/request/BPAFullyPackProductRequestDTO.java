/*
 * Carries a packing id, a type code, a packed quantity and a plant department, along with the
 * device info, as a Gson body. It has the same fields as BPAShortageRequestDTO but no getter.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAFullyPackProductRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("routeControlBulkPackingID")
    private long routeControlBulkPackingID;

    /**
     * The int code values are not defined in this class; the field is sent as 0 when never set.
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * No range check is made here, so any int, including 0 or a negative number, is sent as given.
     */
    @Expose
    @SerializedName("quantityPacked")
    private int quantityPacked;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlBulkPackingID(long routeControlBulkPackingID) {
        this.routeControlBulkPackingID = routeControlBulkPackingID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuantityPacked(int quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }
}
