// Stands in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.entity.MultiItemEntity
// (own code written from the app's callers; the library is not served here).
package com.chad.library.adapter.base.entity;

/** An item that tells a BaseMultiItemQuickAdapter which layout it takes. */
public interface MultiItemEntity {
    int getItemType();
}
