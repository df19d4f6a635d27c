package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery day of the delivery-day list.
 */
public class BPADeliveryDayDTO {

    /**
     * Epoch millis at local midnight.
     */
    @Expose
    @SerializedName("deliveryDate")
    private long deliveryDate;

    /**
     * Hex colour without the leading '#'; empty means the position colour.
     */
    @Expose
    @SerializedName("dayColor")
    private String dayColor;

    /**
     * Reads 0 when the reply leaves the key out.
     */
    @Expose
    @SerializedName("percentage")
    private int percentage;

    /**
     * Utils.isToday and the format helpers read this in the device time zone and locale.
     */
    public long getDeliveryDate() {
        return deliveryDate;
    }

    public String getDayColor() {
        return dayColor;
    }

    public int getPercentage() {
        return percentage;
    }
}
