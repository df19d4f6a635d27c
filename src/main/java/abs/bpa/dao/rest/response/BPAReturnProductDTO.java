/*
 * Read-only product entry that Gson fills from a stock-room reply; its four exposed fields have
 * getters only.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product of a stock-room location. Serializable, because it travels inside
 * BPAReturnMatResponseDTO as an Intent extra.
 */
public class BPAReturnProductDTO implements Serializable {

    /**
     * A primitive long, so an id absent from the JSON reads as 0 rather than null.
     */
    @Expose
    @SerializedName("productId")
    private long productId;

    @Expose
    @SerializedName("productCode")
    private String productCode;

    @Expose
    @SerializedName("productDesc")
    private String productDesc;

    /**
     * A primitive int, so a missing quantity reads as 0.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    public long getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getQuantity() {
        return quantity;
    }
}
