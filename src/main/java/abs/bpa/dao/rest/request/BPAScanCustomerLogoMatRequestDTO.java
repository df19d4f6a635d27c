/*
 * Request body for a scan call, turned into JSON by Gson. Every field carries @Expose, so each one
 * is sent even when Gson is set to skip fields without that annotation. The int constants are the
 * values placed in scanType. The nested device-info object goes out as a JSON object under its
 * Java field name, because it has no @SerializedName.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanCustomerLogoMatRequestDTO {

    /**
     * These ints widen to long when passed to setScanType, so 104 is sent as 104 unchanged.
     */
    public static final int TYPE_BPA_SCAN_VIA_NO_SCANNER = 103;
    public static final int TYPE_BPA_SCAN_VIA_ACTIVESTOCKLOCATION_ID = 104;
    public static final int TYPE_ACTIVESTOCK_OUTSCAN = 8;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    @Expose
    @SerializedName("idCode")
    private String idCode;

    @Expose
    @SerializedName("bulkPackingLineID")
    private long bulkPackingLineID;

    @Expose
    @SerializedName("scanType")
    private long scanType;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    /**
     * A primitive boolean, so it is sent as false unless it is set explicitly.
     */
    @Expose
    @SerializedName("locationCheck")
    private boolean locationCheck;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public long getBulkPackingLineID() {
        return bulkPackingLineID;
    }

    public void setBulkPackingLineID(long bulkPackingLineID) {
        this.bulkPackingLineID = bulkPackingLineID;
    }

    public long getScanType() {
        return scanType;
    }

    public void setScanType(long scanType) {
        this.scanType = scanType;
    }

    public long getPlantDepartmentID() {
        return plantDepartmentID;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public boolean isLocationCheck() {
        return locationCheck;
    }

    public void setLocationCheck(boolean locationCheck) {
        this.locationCheck = locationCheck;
    }
}
