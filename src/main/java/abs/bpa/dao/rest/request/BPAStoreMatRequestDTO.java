/*
 * Carries a mat's unique item id, its active stock location, a current route control and a
 * location code, along with the device info. ScanHiveLocationDialog sets every field except
 * currentRouteControlID.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAStoreMatRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("uniqueItemId")
    private long uniqueItemId;

    @Expose
    @SerializedName("activeStockLocationId")
    private long activeStockLocationId;

    /**
     * When ScanHiveLocationDialog builds the request, this is never set, so it is sent as 0.
     */
    @Expose
    @SerializedName("currentRouteControlID")
    private long currentRouteControlID;

    /**
     * The scanned hive location, set only when storing in one.
     */
    @Expose
    @SerializedName("locationIdCode")
    private String locationIdCode;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setUniqueItemId(long uniqueItemId) {
        this.uniqueItemId = uniqueItemId;
    }

    public void setActiveStockLocationId(long activeStockLocationId) {
        this.activeStockLocationId = activeStockLocationId;
    }

    public void setCurrentRouteControlID(long currentRouteControlID) {
        this.currentRouteControlID = currentRouteControlID;
    }

    public void setLocationIdCode(String locationIdCode) {
        this.locationIdCode = locationIdCode;
    }
}
