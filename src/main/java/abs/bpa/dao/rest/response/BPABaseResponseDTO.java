package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error code every reply carries: "OK" on success, else a code handled by ErrorCodes.
 */
public class BPABaseResponseDTO {

    /**
     * Stays null when the reply has no errorCode key, as Gson leaves missing fields unset.
     */
    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
