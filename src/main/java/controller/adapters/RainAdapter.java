/*
 * Shows a list of RainModel rows in a RecyclerView, each row holding a left and a right image slot
 * for one drop. onCreateViewHolder inflates level17_drop_item, and ViewHolder finds the two slots.
 * onBindViewHolder fills them from the model: a Boolean side value of true draws water, false
 * draws oil, and null leaves that side out. The adapter also remembers the holder bound to row 0,
 * so that setBlinkAnimation can flash that row when called from outside.
 */
package controller.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import java.util.List;

import models.RainModel;

public class RainAdapter extends RecyclerView.Adapter<RainAdapter.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder. It is held by reference, so a caller
     * that changes it must notify the adapter itself.
     */
    private List<RainModel> rainList;
    /**
     * Holder currently showing row 0, or null. It is set and cleared only in onBindViewHolder.
     */
    private ViewHolder mHolder;

    public RainAdapter(List<RainModel> rainList) {
        this.rainList = rainList;
    }

    @Override
    public int getItemCount() {
        return rainList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View creatorLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.level17_drop_item, parent, false);
        return new ViewHolder(creatorLayout);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemLeftObject;
        private ImageView itemRightObject;

        ViewHolder(View itemView) {
            super(itemView);
            itemLeftObject = itemView.findViewById(R.id.level27_item_leftObject);
            itemRightObject = itemView.findViewById(R.id.level27_item_rightObject);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the view holder for row 0 is kept, and dropped once it is bound to another row, so
        // setBlinkAnimation blinks nothing until row 0 is bound again.
        if (position == 0) {
            mHolder = holder;
        } else if (holder == mHolder) {
            mHolder = null;
        }
        RainModel item = rainList.get(position);
        // A non-null left value wins: the right slot is cleared with resource 0 and the left slot
        // shows the drop. The right value is drawn only when left is null, and then the left slot
        // is cleared, so a row shows at most one drop.
        if (item.getLeftObject() == null) {
            if (item.getRightObject() != null) {
                holder.itemLeftObject.setImageResource(0);
                holder.itemRightObject.setImageResource(item.getRightObject() ? R.drawable.ic_drop_water : R.drawable.ic_drop_oil);
            }
        } else {
            holder.itemRightObject.setImageResource(0);
            holder.itemLeftObject.setImageResource(item.getLeftObject() ? R.drawable.ic_drop_water : R.drawable.ic_drop_oil);
        }
    }

    /**
     * Blinks both slots of the remembered row-0 holder with the flash_blink animation, whichever
     * side holds the drop.
     */
    public void setBlinkAnimation(String side) {
        if (mHolder != null) {
            AnimationUtil.setFlashBlink(mHolder.itemRightObject);
            AnimationUtil.setFlashBlink(mHolder.itemLeftObject);
        }
    }
}
