/*
 * Reply of scanMatsForPack2, holding the mat id code and a unique item id beside the error code.
 * The id code has a setter, so the client can replace it after parsing.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatsForPack2ResponseDTO extends BPABaseResponseDTO {

    @Expose
    @SerializedName("matIdCode")
    private String matIdCode;

    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    public String getMatIdCode() {
        return matIdCode;
    }

    public void setMatIdCode(String matIdCode) {
        this.matIdCode = matIdCode;
    }

    public long getUniqueItemID() {
        return uniqueItemID;
    }
}
