package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.response.BPADeliveryDayDTO;
import abs.bpa.util.Utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter listing the delivery days to select from
 */
public class DeliveryDaysListAdapter extends RecyclerView.Adapter<DeliveryDaysListAdapter.DeliveryDayViewHolder>  
{
    //region Data members section

    // Application data members

    /** Structure containing the visual and data information about the delivery days to display */
    private final List<BPADeliveryDayDTO> deliveryDayList;

    /** Reference to the activity (allows in particular to call its methods) */
    private final SelectDeliveryDayActivity activity;

    //endregion

    //region Public classes section

    // Constructors of the object
    public DeliveryDaysListAdapter(final SelectDeliveryDayActivity activity, final List<BPADeliveryDayDTO> deliveryDayList)
    {
        this.deliveryDayList = deliveryDayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public DeliveryDayViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_delivery_day_btn, parent, false);
        return new DeliveryDayViewHolder(itemView);
    }

    @Override
    public int getItemCount()
    {
        // A null list is shown as empty rather than failing; the other methods index the list
        // directly and assume it is non-null.
        return deliveryDayList != null ? deliveryDayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryDayViewHolder holder, final int position)
    {
        final View dayButton = holder.getSelectDeliveryDay();
        // Position doubles as the day index for the fallback palette: the first six rows get their
        // own color resource and every later row falls back to black.
        initDataForDayButton(deliveryDayList.get(position), dayButton, getColorIdByDayNb(position));
        // The listener captures the bind-time position, so a row that moves without being rebound
        // still opens the day it was bound with.
        dayButton.setOnClickListener((v) -> goToNextActivity(position));
    }

    //endregion

    //region Private classes section

    /** Go the next activity */
    private void goToNextActivity(final int deliveryDayPosition)
    {
        // The delivery date travels under the "deliveryDate" key, which the route screen must read
        // with the same name.
        final Intent nextActivity = new Intent(this.activity.getApplicationContext(), SelectRouteActivity.class);
        // Adds the selected delivery date to the intent before calling the next activity 
        nextActivity.putExtra("deliveryDate", deliveryDayList.get(deliveryDayPosition).getDeliveryDate());
        this.activity.startActivity(nextActivity);
    }

    /**
     * To initialize the data on the day
     *
     * @param deliveryDay
     *            Structure containing information on the delivery day
     * @param btnSelectDeliveryDay
     *            Button for the day
     * @param colorId
     *            Default color resource used when the day has no color of its own
     */
    private void initDataForDayButton(final BPADeliveryDayDTO deliveryDay, final View btnSelectDeliveryDay, final int colorId)
    {
        // Gets references to UI objects in the component
        final TextView lblPackedPercentage = btnSelectDeliveryDay.findViewById(R.id.lblPackedPercentage);
        final TextView lblDeliveryDayDate = btnSelectDeliveryDay.findViewById(R.id.lblDeliveryDayDate);
        final TextView lblDeliveryDayName = btnSelectDeliveryDay.findViewById(R.id.lblDeliveryDayName);
        final View progressBarContainer = btnSelectDeliveryDay.findViewById(R.id.circularProgressBar);
        final AppCompatImageView imgDeliveryDayDone = btnSelectDeliveryDay.findViewById(R.id.imageDeliveryDayDone);
        final ProgressBar progressBar = progressBarContainer.findViewById(R.id.progressBar);

        // Sets the delivery day color or the default colors
        if (deliveryDay.getDayColor() != null && !"".equals(deliveryDay.getDayColor()))
        {
            // The day color is stored without the leading hash, so "FF8800" becomes "#FF8800"; a
            // malformed value makes Color.parseColor throw and aborts the bind.
            setViewShapeColor(btnSelectDeliveryDay, Color.parseColor("#" + deliveryDay.getDayColor()));
        }
        else
        {
            // An empty or null day color falls back to the position-based resource from
            // getColorIdByDayNb.
            setViewShapeColor(btnSelectDeliveryDay, ContextCompat.getColor(this.activity, colorId));
        }
        // Sets the data about the day operations
        imgDeliveryDayDone.setVisibility(View.GONE);
        // Both indicators are hidden first because holders are recycled, and a reused row could
        // otherwise keep the previous day's check mark or progress ring.
        progressBarContainer.setVisibility(View.GONE);
        // Only exactly 100 shows the done image; any other value, including one above 100, shows
        // the progress ring with that number.
        if (deliveryDay.getPercentage() == 100)
        {
            imgDeliveryDayDone.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBarContainer.setVisibility(View.VISIBLE);
            lblPackedPercentage.setText(this.activity.getString(R.string.valueProgress, deliveryDay.getPercentage()));
            progressBar.setProgress(deliveryDay.getPercentage());
            // The secondary track is cleared so a recycled bar shows only the packed percentage.
            progressBar.setSecondaryProgress(0);
        }

        // Sets the date for the delivery day
        lblDeliveryDayDate.setText(Utils.formatLongDateToMonthAndDay(deliveryDay.getDeliveryDate()));

        // Sets the delivery day name
        if (Utils.isToday(deliveryDay.getDeliveryDate()))
        {
            lblDeliveryDayName.setText(R.string.lblToday);
        }
        else if (Utils.isTomorrow(deliveryDay.getDeliveryDate()))
        {
            lblDeliveryDayName.setText(R.string.lblTomorrow);
        }
        else
        {
            lblDeliveryDayName.setText(Utils.formatLongDateOnlyDay(deliveryDay.getDeliveryDate()));
        }
    }

    /**
     * Changes the fill color of the button shape
     *
     * @param view  the view
     * @param color the color
     */
    private static void setViewShapeColor(final View view, final int color)
    {
        // The item background must be a GradientDrawable, that is a shape drawable in the layout,
        // or this cast throws ClassCastException.
        final GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(color);
    }

    /**
     * Returns the color of the button depending on its position
     *
     * @param position the position  of the button in the list
     * @return the color resource id as specified in the application resources
     */
    private static int getColorIdByDayNb(final int position)
    {
        // Positions 0 to 5 each map to their own resource; position 6 and beyond, for example the
        // seventh day, all use colorBlack.
        switch (position)
        {
            case 0:
                return R.color.colorDeliveryDayButton0;
            case 1:
                return R.color.colorDeliveryDayButton1;
            case 2:
                return R.color.colorDeliveryDayButton2;
            case 3:
                return R.color.colorDeliveryDayButton3;
            case 4:
                return R.color.colorDeliveryDayButton4;
            case 5:
                return R.color.colorDeliveryDayButton5;
            default:
                return R.color.colorBlack;
        }
    }

    /**
     * Allows to create a view holder for a delivery day
     */
    static class DeliveryDayViewHolder extends RecyclerView.ViewHolder
    {

        /** Reference to the layout button */
        private final View selectDeliveryDay;

        /**
         * Overridden constructor of the view holder
         * @param itemView the view to create a holder for
         */
        DeliveryDayViewHolder(final View itemView)
        {
            super(itemView);
            this.selectDeliveryDay = itemView.findViewById(R.id.deliveryDay);
        }

        public View getSelectDeliveryDay()
        {
            return this.selectDeliveryDay;
        }
    }

    //endregion
}
