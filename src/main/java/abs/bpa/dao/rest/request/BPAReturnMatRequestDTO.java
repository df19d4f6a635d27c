/*
 * Request body, mapped by Gson, that carries the mobile device info and an id code.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class BPAReturnMatRequestDTO {

    /**
     * This field has no SerializedName, so Gson uses its Java name as the JSON key.
     */
    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;
    @SerializedName("idCode")
    @Expose
    private String idCode;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }
}
