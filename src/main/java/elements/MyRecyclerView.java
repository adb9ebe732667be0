/*
 * A RecyclerView subclass that carries its own remove-duration value, an item animator whose
 * animate methods all decline, and a data observer that routes adapter changes to one refresh
 * hook, updateEmptyView.
 */
package elements;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    /**
     * Read and written only through getRemoveDuration and setRemoveDuration; the code here passes
     * it to nothing else.
     */
    private long mRemoveDuration = 120;
    /**
     * Each animate method returns false, which tells RecyclerView that no animation was scheduled,
     * so item changes take effect without animating; isRunning reports false to match.
     */
    RecyclerView.ItemAnimator itemAnimator = new ItemAnimator() {
        @Override
        public boolean animateDisappearance(@NonNull ViewHolder viewHolder,@NonNull ItemHolderInfo itemHolderInfo,@Nullable ItemHolderInfo itemHolderInfo1) {
            return false;
        }
        @Override
        public boolean animateAppearance(@NonNull ViewHolder viewHolder,@NonNull ItemHolderInfo itemHolderInfo,@Nullable ItemHolderInfo itemHolderInfo1) {
            return false;
        }
        @Override
        public boolean animatePersistence(@NonNull ViewHolder viewHolder,@NonNull ItemHolderInfo itemHolderInfo,@NonNull ItemHolderInfo itemHolderInfo1) {
            return false;
        }
        @Override
        public boolean animateChange(@NonNull ViewHolder viewHolder,@NonNull ViewHolder viewHolder1,@NonNull ItemHolderInfo itemHolderInfo,@NonNull ItemHolderInfo itemHolderInfo1) {
            return false;
        }
        @Override
        public void runPendingAnimations() {

        }
        @Override
        public void endAnimation(@NonNull ViewHolder viewHolder) {

        }
        @Override
        public void endAnimations() {

        }
        @Override
        public boolean isRunning() {
            return false;
        }
    };
    /**
     * Field initializers run in textual order, so itemAnimator is already built when this line
     * reads its remove duration.
     */
    long defaultRemoveDuration = itemAnimator.getRemoveDuration();
    private View mEmptyView;
    /**
     * Full refreshes, removals and insertions each trigger updateEmptyView; moves and in-place
     * range changes fall through to the base class's empty methods.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        public void onChanged() {
            super.onChanged();
            MyRecyclerView.this.updateEmptyView();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            MyRecyclerView.this.updateEmptyView();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            MyRecyclerView.this.updateEmptyView();
        }

    };

    public MyRecyclerView(Context context) {
        super(context);
    }

    private void updateEmptyView() {
    }

    public long getRemoveDuration() {
        return this.mRemoveDuration;
    }

    public void setRemoveDuration(long mRemoveDuration) {
        this.mRemoveDuration = mRemoveDuration;
    }

}
