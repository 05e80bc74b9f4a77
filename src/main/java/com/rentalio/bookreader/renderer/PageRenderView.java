package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;

/**
 * A plain stand-in for the page renderer of a fixed book: it draws no page content, only holds
 * its PDFPage, at the page's size, and the assets view group that a PageLinkLoader fills with the
 * page's link views, each placed over its link's area.
 */
public class PageRenderView extends FrameLayout {
    private final PDFPage data;
    private final FrameLayout assetsViewGroup;

    public PageRenderView(Context context, PDFPage data) {
        super(context);
        this.data = data;
        setLayoutParams(new ViewGroup.LayoutParams(data.getWidth(), data.getHeight()));
        assetsViewGroup = new FrameLayout(context) {
            @Override
            public void onViewAdded(View child) {
                super.onViewAdded(child);
                if (child instanceof LinkAssetView) {
                    LinkVO link = (LinkVO) ((LinkAssetView) child).getData();
                    LayoutParams params = new LayoutParams(link.getBounds().width(), link.getBounds().height());
                    params.leftMargin = link.getBounds().left;
                    params.topMargin = link.getBounds().top;
                    child.setLayoutParams(params);
                }
            }
        };
        addView(assetsViewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PDFPage getData() {
        return data;
    }

    public ViewGroup getAssetsViewGroup() {
        return assetsViewGroup;
    }
}
