/*
 * Reply of login, holding the server version, the settings pushed to the device, the user record
 * and the plant departments, each read through a plain getter. Gson fills these fields from the
 * JSON and leaves any field it does not find at null.
 */
package abs.bpa.dao.rest.response;

import abs.bpa.dao.rest.BPAPlantDepartmentDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BPALoginResponseDTO extends BPABaseResponseDTO {

    /**
     * Server version such as "9.05.00".
     */
    @Expose
    @SerializedName("absVersion")
    private String absVersion;

    /**
     * Device preferences set by the server (BPASHOWRETURN, BPASTOREFLOW, ...).
     */
    @Expose
    @SerializedName("systemSettings")
    private Map<String, String> systemSettings;

    /**
     * This type is also an ORMLite table entity, so the received user can be stored as it is.
     */
    @Expose
    @SerializedName("systemUser")
    private BPASystemUserDTO systemUser;

    @Expose
    @SerializedName("plantDepartments")
    private List<BPAPlantDepartmentDTO> plantDepartments;

    public String getAbsVersion() {
        return absVersion;
    }

    public Map<String, String> getSystemSettings() {
        return systemSettings;
    }

    public BPASystemUserDTO getSystemUser() {
        return systemUser;
    }

    public List<BPAPlantDepartmentDTO> getPlantDepartments() {
        return plantDepartments;
    }
}
