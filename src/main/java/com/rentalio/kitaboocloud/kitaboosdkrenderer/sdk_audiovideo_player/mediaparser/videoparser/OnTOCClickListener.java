package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser;

/**
 * This is interface to handle table of content click.
 */

public interface OnTOCClickListener
{
	/**
	 * <b>setTOCclickable</b><br>
	 * Make the TOC list item clickable
	 * @param isClickable Pass true to make TOC clickable, pass false to make it non clickable
	 */
	public void setTOCclickable(boolean isClickable);
}
