/*
 * Reply shared by getBulkPackingLogoMats, getBulkPackingLines and getBulkPackingLinesForBPA2. It
 * holds the route's packing lines and a flag telling whether the route is finished, next to the
 * inherited error code.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BPABulkPackingLineReponseDTO extends BPABaseResponseDTO {

    @Expose
    @SerializedName("rcBulkPackingList")
    private List<BPARouteControlBulkPackingDTO> rcBulkPackingList;

    @Expose
    @SerializedName("routeFinished")
    private boolean routeFinished;

    public List<BPARouteControlBulkPackingDTO> getRcBulkPackingList() {
        return rcBulkPackingList;
    }

    public boolean isRouteFinished() {
        return routeFinished;
    }
}
