/*
 * Carries a stock room, a location in it, a product and a quantity, along with the device info, as
 * a Gson body that is filled only through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAReturnProductRequestDTO {

    @Expose
    @SerializedName("restMobileDeviceInfoDTO")
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    /**
     * Both ids are primitive longs, so either one is sent as 0 when never set.
     */
    @Expose
    @SerializedName("stockRoomLocationId")
    private long stockRoomLocationId;

    @Expose
    @SerializedName("stockRoomId")
    private long stockRoomId;

    @Expose
    @SerializedName("productId")
    private long productId;

    /**
     * No range check is made here, so a zero or negative quantity is sent as given.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public void setStockRoomLocationId(long stockRoomLocationId) {
        this.stockRoomLocationId = stockRoomLocationId;
    }

    public void setStockRoomId(long stockRoomId) {
        this.stockRoomId = stockRoomId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
