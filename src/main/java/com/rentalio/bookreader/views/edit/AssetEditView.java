package com.rentalio.bookreader.views.edit;

import android.content.Context;
import android.view.View;

/**
 * A view for editing an asset placed on a page.
 */
public class AssetEditView extends View {
    public AssetEditView(Context context) {
        super(context);
    }
}
