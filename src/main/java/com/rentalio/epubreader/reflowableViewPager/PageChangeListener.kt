/*
 * Callback with no arguments that signals a page change.
 */
package com.rentalio.epubreader.reflowableViewPager

interface PageChangeListener {
    fun onPageChanged()
}
