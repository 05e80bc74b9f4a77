/*
 * Binds a caller-supplied view to a link's data rather than building a new one. createAssetView
 * casts the view to the class that the link type and inline flag call for, and turns on zooming
 * for inline video, activity and inline YouTube views. It then passes the view the data, the
 * autoplay flag and the book. getActivityType reads an activity's type out of a link's XML
 * settings string.
 */
package com.rentalio.bookreader.factory;

import android.content.Context;
import android.view.View;

import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkView;
import com.rentalio.bookreader.views.link.youtube.YoutubeCustomView;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.DataItem;
import com.rentalio.commons.utils.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinkFactory {
	
	public static LinkAssetView createAssetView(Context context, DataItem data, View view, boolean autoplay, KitabooFixedBook book)
	{
		LinkAssetView assetview = null;
		// This test must come before the switch, because switching on a null enum throws. Both
		// NONE and a null type yield no view.
		if((data.getType()==LinkVO.LinkType.NONE) || (data.getType()==null)){
			return null;
		}
		
		switch (data.getType()) {

		case VIDEO:
			// The view passed in must already be of the class chosen here, or the cast throws
			// ClassCastException.
			if (data.isInline()) {
				assetview = ((InlineVideoPlayer) view);
				((InlineVideoPlayer)assetview).setZoomable(true);
			} else {
				assetview = ((LinkView) view);
			}
			break;
		case KALTURASTREAMING:
			if (data.isInline()) {
				assetview = ((InlineVideoPlayer) view);
				((InlineVideoPlayer)assetview).setZoomable(true);
			} else {
				assetview = ((LinkView) view);
			}
			break;
			
		case VIMEO_VIDEO:
			if(data.isInline()){
				assetview = ((InlineVideoPlayer) view);
				((InlineVideoPlayer)assetview).setZoomable(true);
			}else{
				assetview = ((LinkView) view);
			}
			
			break;

				
		case ACTIVITY_INJECTION:
			// The match is case-insensitive, so "DropDown" also picks the dropdown viewer. Every
			// other value gets the fill-in view.
			if(((LinkVO) data).getActivityInjectionType().equalsIgnoreCase("dropdown")){
				assetview =  ((LinkDropDownViewer) view);
				((LinkDropDownViewer)assetview).setZoomable(true);
			}else{
				assetview = ((LinkEditFIBView) view);
				((LinkEditFIBView)assetview).setZoomable(true);
			}
			break;
		case YOUTUBESTREAMING:
			if(data.isInline()){
				// Both branches cast to the same view class; only inline YouTube links are made
				// zoomable.
				assetview = ((YoutubeCustomView) view);
				((YoutubeCustomView)assetview).setZoomable(true);
			}else{
				assetview = ((YoutubeCustomView) view);
			}
			
			break;


		default:
			if(data.isInline() && data.getType().toString().contains("video")){
				assetview = ((InlineVideoPlayer)view);
				((InlineVideoPlayer) assetview).setZoomable(true);
			}else{
				assetview = ((LinkView)view);
			}
			break;
		}

		if (assetview != null) {
			assetview.setData(data, autoplay);
			assetview.setBookInfo(book);
		}

		return assetview;
	}
	public static String getActivityType(String settings)
	{
		String type = new String();
		// When parsing yields no document, an empty string is returned. Otherwise only the first
		// activity element's type text is read.
		Document xmlDoc = Utils.getDomElement(settings);
		if(xmlDoc != null)
		{
			NodeList nlActivity = xmlDoc.getElementsByTagName("activity");
			Element activity = (Element) nlActivity.item( 0 );
			type = Utils.getTextValue(activity, "type");
		}
		return type;

	}

}
