package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;

import java.util.ArrayList;

/**
 * <li>This class is a viewpager Adapter for book TOC and Video Quiz</li> It is a subclass of
 * android.support.v4.app.FragmentPagerAdapter
 */

public class VideoViewPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * setData must be called before the pager asks for getCount or getPageTitle. Until then
	 * mTitleList is null and those calls throw.
	 */
	public VideoViewPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	// This holds the objects to render ToC as per videos.
	private MediaTocParser	mToc;
	// mVideoQuizUrl holds the quiz url of the video
	private String			mVideoQuizUrl	= "";
	// mBookThumbUrl holds the thumbnail url
	private String			mBookThumbUrl	= "";
	private String			mThumbnailPath	= "";
	// Is online book
	private boolean			mIsOnline;
	// Book ISBN
	private String			mBookISBN		= "";
	
	private boolean         mIsPrePack;
	
	// List for holding book Table of contents title and Video Quiz title
	private ArrayList<String>	mTitleList;
	private long eBookId;

	/**
	 *Over ried this method getItem method of FragmentPagerAdapter and return Fragment as per page.
	 * @return The Fragment associated with a specified position.
	 */

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		// Only positions 0 and 1 make a fragment. Any other position returns null, so the title
		// list should have at most two entries.
		if (position == 0)
		{
			// These keys must match the ones VideoTOCFragment.onCreate reads.
			bundle.putSerializable("video_toc", mToc);
			// Book thumb url
			bundle.putString("book_thumb_url", mBookThumbUrl);
			// Is online book
			bundle.putBoolean("isOnline", mIsOnline);

			bundle.putString("thubnail_path", mThumbnailPath);

			bundle.putBoolean("isPrePack", mIsPrePack);
			// Book ISBN
			bundle.putString("isbn", mBookISBN);
			bundle.putLong("eBookId", eBookId);
			fragment = new VideoTOCFragment();
			fragment.setArguments(bundle);
		}
		else if (position == 1)
		{
			bundle.putBoolean("isPrePack", mIsPrePack);
			
			if(mIsOnline)
			{
				bundle.putString("video_quiz_url", mVideoQuizUrl);
				
			}else
			{
				bundle.putString("video_quiz_url", "file://" + mVideoQuizUrl);
				
			}
			
			fragment = new VideoQuizFragment();
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		// The page count follows the title list, not the number of fragments getItem can build.
		return mTitleList.size();
	}

    /**
     * <h>getPageTitle</h></br>
     * <p>This method returns title of each Fragment</p>
     * @param position specifies index of page
     * @return title of fragment at position specified
     */

	@Nullable
	@Override
	public CharSequence getPageTitle(int position)
	{
		return mTitleList.get(position);
	}

	/** *
	 * Sets Data
     * @param mToc Pass Instance of MediaTocParser which contains contents of TOC.*/

	public void setData(MediaTocParser mToc, String mVideoQuizUrl, boolean mIsOnline, String mBookThumbUrl, String mThumbnailPath,boolean isPrePack, String mBookISBN,
			ArrayList<String> mTitleList, long eBookId)
	{
		this.mToc = mToc;
		this.mVideoQuizUrl = mVideoQuizUrl;
		this.mIsOnline = mIsOnline;
		this.mBookThumbUrl = mBookThumbUrl;
		this.mThumbnailPath = mThumbnailPath;
        this.mIsPrePack = isPrePack;
		this.mBookISBN = mBookISBN;
		// The list is kept by reference, so later changes by the caller change the page count and
		// titles.
		this.mTitleList = mTitleList;
		this.eBookId = eBookId;
	}
}
