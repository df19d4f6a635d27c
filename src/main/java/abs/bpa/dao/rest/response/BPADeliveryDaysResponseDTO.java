/*
 * Reply of getDeliveryDays: the list of delivery days, each with its date, colour and percentage,
 * beside the error code.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BPADeliveryDaysResponseDTO extends BPABaseResponseDTO {

    @Expose
    @SerializedName("deliveryDays")
    private List<BPADeliveryDayDTO> deliveryDays;

    public List<BPADeliveryDayDTO> getDeliveryDays() {
        return deliveryDays;
    }
}
