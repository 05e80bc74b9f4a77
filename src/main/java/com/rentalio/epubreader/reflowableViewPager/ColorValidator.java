package com.rentalio.epubreader.reflowableViewPager;

/**
 * A colour as the page script takes it: "#" and six or eight hex digits.
 */
public class ColorValidator {
    public boolean isValidColor(String color) {
        return color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }
}
