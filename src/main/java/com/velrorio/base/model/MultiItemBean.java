package com.velrorio.base.model;

/**
 * List row whose view type is mItemType. Rows built by Gson or the no-arg constructor keep
 * ItemTypes.DEFAULT, which is also the content row type under its other names.
 */
public class MultiItemBean {

    public static final class ItemTypes {
        public static final int DEFAULT = 0;
        public static final int CONTENT = DEFAULT;
        public static final int COST = DEFAULT;
        public static final int PROJECT = DEFAULT;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int EMPTY = 3;
        public static final int LOADING = 4;
        public static final int ALLIANCE = 5;
    }

    protected int mItemType = ItemTypes.DEFAULT;
    public boolean needBackground = true;

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }
}
