package com.example.nft.nftongapp.ui;

/**
 * Keeps track of the one SwipeLayout whose delete menu is open, so that opening another row or
 * touching elsewhere closes it.
 */
public class SwipeLayoutManager {
    private static final SwipeLayoutManager instance = new SwipeLayoutManager();
    private SwipeLayout openInstance;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return instance;
    }

    void setOpenInstance(SwipeLayout layout) {
        openInstance = layout;
    }

    void clearOpenInstance(SwipeLayout layout) {
        if (openInstance == layout) {
            openInstance = null;
        }
    }

    boolean isOpenInstance(SwipeLayout layout) {
        return openInstance == layout;
    }

    boolean hasOtherOpen(SwipeLayout layout) {
        return openInstance != null && openInstance != layout;
    }

    public void closeOpenInstance() {
        if (openInstance != null) {
            SwipeLayout layout = openInstance;
            openInstance = null;
            layout.close();
        }
    }
}
