/*
 * Reply of getRoutes: the list of routes beside the error code.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BPARoutesResponseDTO extends BPABaseResponseDTO {

    @Expose
    @SerializedName("routes")
    private List<BPARouteControlDTO> routes;

    public List<BPARouteControlDTO> getRoutes() {
        return routes;
    }
}
