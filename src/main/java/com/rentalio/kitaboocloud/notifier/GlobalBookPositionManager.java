/*
 * A lazily created singleton that holds the collection and book positions last selected on the
 * shelf. Both start at -1, meaning nothing selected, and clear() puts them back to -1.
 */
package com.rentalio.kitaboocloud.notifier;

/**
 * The shelf positions the user last selected, kept until sign-out.
 */
public class GlobalBookPositionManager {

    private static GlobalBookPositionManager instance;

    /**
     * A value of -1 means no selection. Only this position can be read back.
     */
    private int lastSelectedCollectionPosition = -1;
    private int lastSelectedBookPosition = -1;

    /**
     * Synchronized, so two threads racing here cannot create two instances. The fields themselves
     * are read and written without locking.
     */
    public static synchronized GlobalBookPositionManager getInstance() {
        if (instance == null) {
            instance = new GlobalBookPositionManager();
        }
        return instance;
    }

    public void clear() {
        lastSelectedCollectionPosition = -1;
        lastSelectedBookPosition = -1;
    }

    public int getLastSelectedCollectionPosition() {
        return lastSelectedCollectionPosition;
    }

    public void setLastSelectedCollectionPosition(int lastSelectedCollectionPosition) {
        this.lastSelectedCollectionPosition = lastSelectedCollectionPosition;
    }

    public void setLastSelectedBookPosition(int lastSelectedBookPosition) {
        this.lastSelectedBookPosition = lastSelectedBookPosition;
    }
}
