/*
 * Reply shared by scanCustomerLogoMat and updateCustomerLogoMatRecords, holding a scan type and
 * the mat's id code beside the error code.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanCustomerLogoMatResponseDTO extends BPABaseResponseDTO {

    @Expose
    @SerializedName("scanType")
    private long scanType;

    @Expose
    @SerializedName("matIdCode")
    private String matIdCode;

    public long getScanType() {
        return scanType;
    }

    public String getMatIdCode() {
        return matIdCode;
    }
}
