// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity (BaseRecyclerViewAdapterHelper v2).
package com.chad.library.adapter.base.entity;

/** A row of a multi-type list; the item type picks the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
