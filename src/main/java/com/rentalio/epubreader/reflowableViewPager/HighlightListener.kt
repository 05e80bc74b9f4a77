/*
 * Callback that receives a chapter's highlights as JSON, plus the showAll flag.
 */
package com.rentalio.epubreader.reflowableViewPager

interface HighlightListener {
    fun onHighlightsLoaded(allHighlight: String, showAll: Boolean)
}
