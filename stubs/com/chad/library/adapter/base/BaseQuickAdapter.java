// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper v2).
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.List;

/**
 * An adapter over a list it holds by reference (no header, footer or empty view). Expanding an
 * item inserts its sub items into that list after it; collapsing removes them again.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position);
    }

    protected List<T> mData;
    OnItemChildClickListener onItemChildClickListener;
    /** 0 until openLoadAnimation; any type fades rows in here. */
    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(List<T> data) {
        mData = data;
    }

    protected abstract void convert(K helper, T item);

    protected abstract K onCreateDefViewHolder(ViewGroup parent, int viewType);

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    /** The item at position, or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, getItem(position));
    }

    /** Fades a row in the first time its position is shown. */
    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationType != 0 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** Shows the sub items of the expandable item at position; returns how many were inserted. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) return 0;
        AbstractExpandableItem<T> expandable = (AbstractExpandableItem<T>) item;
        int count = 0;
        // Sub items already marked expanded get none of their own sub items inserted, unlike the
        // library, which inserts those too.
        if (!expandable.isExpanded() && expandable.getSubItems() != null) {
            count = expandable.getSubItems().size();
            mData.addAll(position + 1, expandable.getSubItems());
        }
        expandable.setExpanded(true);
        notifyChange(position, count, true, animate);
        return count;
    }

    /** Hides the shown descendants of the item at position; returns how many were removed. */
    public int collapse(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) return 0;
        int count = removeShown((AbstractExpandableItem<?>) item);
        notifyChange(position, count, false, animate);
        return count;
    }

    /** Removes the shown sub items of expandable (collapsing those expanded too) and collapses it. */
    private int removeShown(AbstractExpandableItem<?> expandable) {
        int count = 0;
        if (expandable.isExpanded() && expandable.getSubItems() != null) {
            for (Object sub : expandable.getSubItems()) {
                if (sub instanceof AbstractExpandableItem) {
                    count += removeShown((AbstractExpandableItem<?>) sub);
                }
                if (mData.remove(sub)) count++;
            }
        }
        expandable.setExpanded(false);
        return count;
    }

    private void notifyChange(int position, int count, boolean inserted, boolean animate) {
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }
}
