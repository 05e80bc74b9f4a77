/*
 * Callback that receives a loaded chapter's file path, which is empty on failure.
 */
package com.rentalio.epubreader.reflowableViewPager

interface PageListener {
    fun onPageReady(path: String)
}
