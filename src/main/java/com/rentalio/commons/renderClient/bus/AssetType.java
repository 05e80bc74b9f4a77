package com.rentalio.commons.renderClient.bus;

/**
 * What a page refresh is for.
 */
public enum AssetType {
    HighlightNote, RefreshCanvas, AddCanvas, PentoolUndoAndDelete
}
