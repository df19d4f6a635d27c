/*
 * Route control record read from JSON by Gson, with packing progress and invoice status for one
 * route. The int constants are values compared against the status fields. STATUS_* go with
 * bulkPackingStatus, and INVOICE_GENERATED_* go with invoicesGeneratedStatus. Unlike the scan
 * response classes, this class does not implement Serializable, so it cannot travel through Java
 * serialization.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPARouteControlDTO {

    /**
     * The two status groups share numbers: STATUS_IN_PROGRESS and INVOICE_GENERATED_IN_PROGRESS
     * are both 2, and STATUS_COMPLETED and INVOICE_GENERATED_COMPLETED are both 3. A raw value
     * alone therefore does not say which group it belongs to, so always compare it with the
     * constants for the field it came from.
     */
    public static final int STATUS_IN_PROGRESS = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_COMPLETED_BUT_SHORTED = 4;
    public static final int PACKED_COMPLETED = 100;
    public static final int INVOICE_GENERATED_COMPLETED = 3 ;
    public static final int INVOICE_GENERATED_IN_PROGRESS = 2 ;

    /**
     * routeControlId and routeNumber are separate JSON keys and separate values; do not use one in
     * place of the other.
     */
    @Expose
    @SerializedName("routeControlId")
    private long routeControlId;

    @Expose
    @SerializedName("routeNumber")
    private long routeNumber;

    @Expose
    @SerializedName("routeCode")
    private String routeCode;

    @Expose
    @SerializedName("routeDescription")
    private String routeDescription;

    /**
     * Every int and long field here is primitive, so a key missing from the JSON leaves 0. A
     * status of 0 matches none of the status constants.
     */
    @Expose
    @SerializedName("packingDeadline")
    private int packingDeadline;

    @Expose
    @SerializedName("packedPercent")
    private int packedPercent;

    @Expose
    @SerializedName("depotDescription")
    private String depotDescription;

    @Expose
    @SerializedName("bulkPackingStatus")
    private int bulkPackingStatus;

    /**
     * String fields such as this one stay null when the response omits them, so check for null
     * before displaying or comparing them.
     */
    @Expose
    @SerializedName("bulkPackingUserName")
    private String bulkPackingUserName;

    @Expose
    @SerializedName("invoicesGeneratedStatus")
    private int invoicesGeneratedStatus;

    public void setRouteControlId(long routeControlId) {
        this.routeControlId = routeControlId;
    }

    public long getRouteControlId() {
        return routeControlId;
    }

    public int getPackingDeadline() {
        return packingDeadline;
    }

    public void setPackingDeadline(int packingDeadline) {
        this.packingDeadline = packingDeadline;
    }

    public long getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(long routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteDescription() {
        return routeDescription;
    }

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }

    public int getPackedPercent() {
        return packedPercent;
    }

    public void setPackedPercent(int packedPercent) {
        this.packedPercent = packedPercent;
    }

    public String getDepotDescription() {
        return depotDescription;
    }

    public void setDepotDescription(String depotDescription) {
        this.depotDescription = depotDescription;
    }

    public int getBulkPackingStatus() {
        return bulkPackingStatus;
    }

    public void setBulkPackingStatus(int bulkPackingStatus) {
        this.bulkPackingStatus = bulkPackingStatus;
    }

    public String getBulkPackingUserName() {
        return bulkPackingUserName;
    }

    public void setBulkPackingUserName(String bulkPackingUserName) {
        this.bulkPackingUserName = bulkPackingUserName;
    }

    public int getInvoicesGeneratedStatus() {
        return invoicesGeneratedStatus;
    }

    public void setInvoicesGeneratedStatus(int invoicesGeneratedStatus) {
        this.invoicesGeneratedStatus = invoicesGeneratedStatus;
    }
}
