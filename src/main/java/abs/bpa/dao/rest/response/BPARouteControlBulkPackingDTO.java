/*
 * Holds one packing line as Gson reads it, with getters for every field and setters only for the
 * values the client changes: packed quantity, location and the over-scan flag. Utils derives
 * bundle counts from quantityToBePacked, bundleSize and quantityPacked, treating a null packed
 * quantity as 0 and a bundle size below 1 as 1.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One packing line of a route. Serializable, because dialogs receive it through a Bundle.
 * Type: 1 customer (logo) mat, 2 customer pool logo mat, 3 pool bulk item, 4 one way.
 */
public class BPARouteControlBulkPackingDTO implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Null while the line is untouched.
     */
    @Expose
    @SerializedName("quantityPacked")
    private Integer quantityPacked;

    /**
     * Counted in pieces, and Utils rounds it up to whole bundles: 10 pieces at bundle size 4 give
     * 3 bundles, or 12 pieces in all.
     */
    @Expose
    @SerializedName("quantityToBePacked")
    private int quantityToBePacked;

    /**
     * Utils treats 0 or a negative size as 1, so its bundle arithmetic never divides by zero.
     */
    @Expose
    @SerializedName("bundleSize")
    private int bundleSize;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("productDesc")
    private String productDesc;

    @Expose
    @SerializedName("sizeDesc")
    private String sizeDesc;

    @Expose
    @SerializedName("productCode")
    private String productCode;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("customerName")
    private String customerName;

    @Expose
    @SerializedName("stopNumber")
    private int stopNumber;

    @Expose
    @SerializedName("stopID")
    private long stopID;

    /**
     * Client state for the over-scan question, not part of the JSON.
     */
    private boolean askOverScan;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Integer getQuantityPacked() {
        return quantityPacked;
    }

    /**
     * Passing null puts the line back into the untouched state.
     */
    public void setQuantityPacked(Integer quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public int getQuantityToBePacked() {
        return quantityToBePacked;
    }

    public int getBundleSize() {
        return bundleSize;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getColor() {
        return color;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public long getStopID() {
        return stopID;
    }

    /**
     * Starts false on every freshly parsed line, because the field has no Expose annotation and
     * Gson skips it.
     */
    public boolean shouldAskOverScan() {
        return askOverScan;
    }

    /**
     * The field is not transient, so the flag survives the Bundle round trip even though Gson
     * never carries it.
     */
    public void setAskOverScan(boolean askOverScan) {
        this.askOverScan = askOverScan;
    }
}
