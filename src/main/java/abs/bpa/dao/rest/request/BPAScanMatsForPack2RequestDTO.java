/*
 * Carries a pack line, its previous line, a scanned id code, a stop id and a container code, along
 * with the device info, as a Gson body that is filled only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatsForPack2RequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    /**
     * As a primitive long, it is sent as 0 when never set.
     */
    @Expose
    @SerializedName("bulkPackingLineID")
    private long bulkPackingLineID;

    /**
     * -1 when there is no previous line.
     */
    @Expose
    @SerializedName("previousBulkPackingLineID")
    private long previousBulkPackingLineID;

    /**
     * A null string is left out of the JSON by default Gson settings, so an unset code is not
     * sent.
     */
    @Expose
    @SerializedName("idCode")
    private String idCode;

    /**
     * Like the line ids, it is sent as 0 when never set.
     */
    @Expose
    @SerializedName("stopID")
    private long stopID;

    /**
     * The container code sent with the scan; it is left out of the JSON when null.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setBulkPackingLineID(long bulkPackingLineID) {
        this.bulkPackingLineID = bulkPackingLineID;
    }

    public void setPreviousBulkPackingLineID(long previousBulkPackingLineID) {
        this.previousBulkPackingLineID = previousBulkPackingLineID;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setStopID(long stopID) {
        this.stopID = stopID;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }
}
