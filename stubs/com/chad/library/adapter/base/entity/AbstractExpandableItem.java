// Stand-in for com.chad.library.adapter.base.entity.AbstractExpandableItem (BaseRecyclerViewAdapterHelper v2).
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** A row that can show its sub items below it in an expandable list. */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The sub items, or null when none was ever added. */
    public List<T> getSubItems() {
        return subItems;
    }

    /** The sub item at position, or null when out of range. */
    public T getSubItem(int position) {
        // A negative position gives null here, where the library's version throws.
        return subItems != null && position >= 0 && position < subItems.size() ? subItems.get(position) : null;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    /** The depth of this row in the tree, 0 for a top row. */
    public abstract int getLevel();
}
