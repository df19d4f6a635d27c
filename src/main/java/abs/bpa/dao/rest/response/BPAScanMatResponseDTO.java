/*
 * Result of a scan call, read from JSON by Gson. It carries location and item identifiers, display
 * text for section, location, customer, product and status, an error code, a pool-item flag, and a
 * nested route-control object. It implements Serializable, and so does its nested field type, so
 * the whole object can be passed through Java serialization. No serialVersionUID is declared, so
 * Java computes one from the class structure. Adding or removing fields changes that id and makes
 * older serialized copies fail to load.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BPAScanMatResponseDTO implements Serializable {

    @Expose
    @SerializedName("activeStockLocationId")
    private long activeStockLocationId;

    @Expose
    @SerializedName("uniqueItemId")
    private long uniqueItemId;

    @Expose
    @SerializedName("currentRouteControlID")
    private long currentRouteControlID;

    @Expose
    @SerializedName("section")
    private String section;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("customer")
    private String customer;

    @Expose
    @SerializedName("product")
    private String product;

    @Expose
    @SerializedName("logoMatStatusDesc")
    private String logoMatStatusDesc;

    /**
     * This is a string, not a number; it stays null when the server sends no error code, so test
     * for null before comparing it.
     */
    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Stays false when the key is absent, because the field is a primitive boolean.
     */
    @Expose
    @SerializedName("scanPoolItem")
    private boolean scanPoolItem;

    @Expose
    @SerializedName(value = "routeControlBulkPackInfo")
    private BPARouteControlBulkPackInfoDTO routeControlBulkPackInfo;

    public long getActiveStockLocationId() {
        return activeStockLocationId;
    }

    public void setActiveStockLocationId(long activeStockLocationId) {
        this.activeStockLocationId = activeStockLocationId;
    }

    public long getUniqueItemId() {
        return uniqueItemId;
    }

    public void setUniqueItemId(long uniqueItemId) {
        this.uniqueItemId = uniqueItemId;
    }

    public long getCurrentRouteControlID() {
        return currentRouteControlID;
    }

    public void setCurrentRouteControlID(long currentRouteControlID) {
        this.currentRouteControlID = currentRouteControlID;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getLogoMatStatusDesc() {
        return logoMatStatusDesc;
    }

    public void setLogoMatStatusDesc(String logoMatStatusDesc) {
        this.logoMatStatusDesc = logoMatStatusDesc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isScanPoolItem() {
        return scanPoolItem;
    }

    public void setScanPoolItem(boolean scanPoolItem) {
        this.scanPoolItem = scanPoolItem;
    }

    /**
     * Can return null when the response omitted the nested object, so callers must check before
     * reading its route code, day or line id.
     */
    public BPARouteControlBulkPackInfoDTO getRouteControlBulkPackInfo() {
        return routeControlBulkPackInfo;
    }

    public void setRouteControlBulkPackInfo(BPARouteControlBulkPackInfoDTO routeControlBulkPackInfo) {
        this.routeControlBulkPackInfo = routeControlBulkPackInfo;
    }
}
