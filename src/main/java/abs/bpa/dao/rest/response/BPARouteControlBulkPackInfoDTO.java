/*
 * Route code, route day and bulk packing line id that Gson reads from the routeControlBulkPackInfo
 * object of a scan response. It implements Serializable because BPAScanMatResponseDTO holds it as
 * a field. Java serialization of that response would throw NotSerializableException if this class
 * were not serializable.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BPARouteControlBulkPackInfoDTO implements Serializable {

    @Expose
    @SerializedName("routeCode")
    private String routeCode;

    @Expose
    @SerializedName("routeDay")
    private String routeDay;

    /**
     * When the key is absent from the JSON, this keeps the primitive default of 0.
     */
    @Expose
    @SerializedName("bulkPackingLineId")
    private long bulkPackingLineId;

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteDay() {
        return routeDay;
    }

    public void setRouteDay(String routeDay) {
        this.routeDay = routeDay;
    }

    public long getBulkPackingLineId() {
        return bulkPackingLineId;
    }

    public void setBulkPackingLineId(long bulkPackingLineId) {
        this.bulkPackingLineId = bulkPackingLineId;
    }
}
