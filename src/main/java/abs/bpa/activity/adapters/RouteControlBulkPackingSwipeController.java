package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a packing line to the left makes it the current line and opens the shortage dialog for
 * it. While the row slides, an orange "short" strip is drawn in the space it leaves.
 */
public class RouteControlBulkPackingSwipeController extends ItemTouchHelper.Callback {

    private final BulkPackingActivity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set only while a row is dragged to the left; null means onDraw draws nothing.
     */
    private View swipedItemView;
    private float swipedX;

    public RouteControlBulkPackingSwipeController(BulkPackingActivity activity) {
        this.activity = activity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The adapter disables every row once packing is done; those rows cannot be swiped.
        return makeMovementFlags(0, viewHolder.itemView.isEnabled() ? ItemTouchHelper.LEFT : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Rows cannot be reordered, only swiped.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Cleared first so the strip is no longer drawn once the row is restored.
        swipedItemView = null;
        PackingProductsListAdapter adapter = (PackingProductsListAdapter) viewHolder.getBindingAdapter();
        int position = viewHolder.getBindingAdapterPosition();
        // The selection must follow the line too: showShortingDialog takes the adapter's selected
        // line as the current one before it opens the quantity dialog.
        adapter.setSelectedPosition(position);
        activity.setCurrentPackingLine(adapter.getItemForPosition(position));
        activity.showShortingDialog();
        // Rebinding brings the swiped row back and moves the highlight to it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only a leftward offset (dX below 0) leaves space to fill; any other offset clears the
        // row.
        swipedItemView = dX < 0 ? viewHolder.itemView : null;
        swipedX = dX;
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        swipedItemView = null;
    }

    /**
     * Draws what the swipe reveals under the row being swiped.
     *
     * @param c canvas of the list
     */
    public void onDraw(Canvas c) {
        if (swipedItemView != null) {
            // dX is negative, so the strip starts inside the row: right 1080 and dX -300 give a
            // strip from 780 to 1080.
            float left = swipedItemView.getRight() + swipedX;
            paint.setColor(ContextCompat.getColor(activity, R.color.colorOrange));
            c.drawRect(left, swipedItemView.getTop(), swipedItemView.getRight(), swipedItemView.getBottom(), paint);
            paint.setColor(ContextCompat.getColor(activity, R.color.textColorWhite));
            // The text is a third of the row height, e.g. 40 for a row 120 high.
            paint.setTextSize(swipedItemView.getHeight() / 3f);
            // Centred in the strip; ascent is negative, so subtracting ascent plus descent and
            // halving puts the text's middle on the row's middle.
            c.drawText(activity.getString(R.string.txtShort), (left + swipedItemView.getRight()) / 2,
                    (swipedItemView.getTop() + swipedItemView.getBottom() - paint.ascent() - paint.descent()) / 2, paint);
        }
    }
}
