package com.rentalio.commons.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * What a link view shows: the kind of link and whether it plays inside the page.
 */
public interface DataItem {
    LinkVO.LinkType getType();

    boolean isInline();
}
