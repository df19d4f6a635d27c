/*
 * Carries a packing id, a packed quantity, a type code and a plant department, along with the
 * device info, as a Gson body. Among these request classes, it alone can read its quantity back.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAShortageRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("routeControlBulkPackingID")
    private long routeControlBulkPackingID;

    @Expose
    @SerializedName("quantityPacked")
    private int quantityPacked;

    /**
     * The int code values are not defined here; the field is sent as 0 when never set.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setRouteControlBulkPackingID(long routeControlBulkPackingID) {
        this.routeControlBulkPackingID = routeControlBulkPackingID;
    }

    /**
     * This is the only getter on the class, so a caller can read back the quantity that was set
     * before sending.
     */
    public int getQuantityPacked() {
        return quantityPacked;
    }

    public void setQuantityPacked(int quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }
}
