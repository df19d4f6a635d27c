/*
 * Holds a return response, mapped by Gson: the returnable products of one location, its name, its
 * stock room and stock-room-location ids, and an error code. Because it is Serializable, the
 * select-product activity can receive it through intent extras. It then reads getReturnProducts
 * and getLocation from it, and passes the whole object on to the adapter and the dialog.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class BPAReturnMatResponseDTO implements Serializable {

    @SerializedName("returnProducts")
    @Expose
    private List<BPAReturnProductDTO> returnProducts;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("stockRoomLocationId")
    @Expose
    private long stockRoomLocationId;
    @SerializedName("stockRoomId")
    @Expose
    private long stockRoomId;
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    public List<BPAReturnProductDTO> getReturnProducts() {
        return returnProducts;
    }

    public void setReturnProducts(List<BPAReturnProductDTO> returnProducts) {
        this.returnProducts = returnProducts;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStockRoomLocationId() {
        return stockRoomLocationId;
    }

    public void setStockRoomLocationId(long stockRoomLocationId) {
        this.stockRoomLocationId = stockRoomLocationId;
    }

    public long getStockRoomId() {
        return stockRoomId;
    }

    public void setStockRoomId(long stockRoomId) {
        this.stockRoomId = stockRoomId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
