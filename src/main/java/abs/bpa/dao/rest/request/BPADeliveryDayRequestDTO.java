/*
 * Holds the filter values, namely device info, plant department, packing step and delivery date,
 * that the list screens send; each is written by Gson under its @SerializedName key.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request of getDeliveryDays and, with the chosen deliveryDate, of getRoutes.
 */
public class BPADeliveryDayRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    /**
     * Both list activities take this value from BulkPackingAssistantApp.getPackingStep.
     */
    @Expose
    @SerializedName("packingStep")
    private int packingStep;

    /**
     * SelectDeliveryDayActivity never sets this, so it is sent as 0; SelectRouteActivity sets it
     * to the day taken from its intent.
     */
    @Expose
    @SerializedName("deliveryDate")
    private long deliveryDate;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setPackingStep(int packingStep) {
        this.packingStep = packingStep;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
}
