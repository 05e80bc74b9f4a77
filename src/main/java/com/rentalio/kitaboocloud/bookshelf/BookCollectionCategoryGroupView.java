package com.rentalio.kitaboocloud.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.views.BookCollectionBookView;
import com.rentalio.kitaboocloud.views.BookCollectionPreviewLayout;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * One group of a bookshelf tab: its name and a row of its books' cards.
 */
public class BookCollectionCategoryGroupView extends LinearLayout {

    /**
     * Opens the tab of a category.
     */
    public interface ICategoryGroupViewListner {
        void viewAllBooksUnderCategory(String categoryName);
    }

    private final ICategoryGroupViewListner mListener;
    private final BookShelfTabFragment mTabFragment;
    private final TextView mTitle;
    private final TextView mViewAll;
    private final LinearLayout mBooks;
    private UserCategoryVO mCategory;

    public BookCollectionCategoryGroupView(Context context, ICategoryGroupViewListner listener, BookShelfTabFragment tabFragment) {
        super(context);
        mListener = listener;
        mTabFragment = tabFragment;
        LayoutInflater.from(context).inflate(R.layout.bookcollection_category_group, this, true);
        mTitle = (TextView) findViewById(R.id.category_title);
        mViewAll = (TextView) findViewById(R.id.category_view_all);
        mBooks = (LinearLayout) findViewById(R.id.category_books);
    }

    /**
     * Shows the group's books as cards; with showViewAll its name offers to open the category's
     * tab. Cards of the downloaded and recently viewed tabs open books rather than collections.
     */
    public void setData(final UserCategoryVO category, boolean showViewAll, boolean isRecentlyViewOrDownloadTab) {
        mCategory = category;
        mTitle.setText(category.getCatagoryName());
        mViewAll.setVisibility(showViewAll && mListener != null ? View.VISIBLE : View.GONE);
        mViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.viewAllBooksUnderCategory(category.getCatagoryName());
            }
        });
        mBooks.removeAllViews();
        for (int i = 0; i < category.getCategoryBooks().size(); i++) {
            UserBookVO book = category.getCategoryBooks().get(i);
            BookCollectionBookView card = new BookCollectionBookView(getContext(), book.getCurrentState(), book, this, isRecentlyViewOrDownloadTab, mTabFragment);
            card.setData(book, i);
            mBooks.addView(card);
        }
    }

    /**
     * A card of this group at position was tapped to open or download its book.
     */
    public void downloadbookposition(int position, boolean isCollection) {
    }

    /**
     * Downloads or opens the book of the card at position: on a phone that is done by the book's
     * preview screen, which this opens; a prepackaged video, which that screen offers no button
     * for, is opened here from the content the splash unpacked, as the tablet's preview does.
     */
    public void initiateDownload(UserBookVO book, int position, boolean openBook) {
        File video = new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/" + book.getEbookID() + "/" + book.getEbookID() + ".mp4");
        if (openBook && book.isPrepackageBook() && EBookType.VIDEO.toString().equals(book.getBookAssetType()) && video.exists()) {
            openPrepackagedVideo(book, video);
        } else {
            mTabFragment.openBookFromSearch(book);
        }
    }

    /**
     * Starts the video player on the video and its toc.json, with the extras the previews give.
     */
    private void openPrepackagedVideo(UserBookVO book, File video) {
        MediaTocParser toc = null;
        try {
            toc = new Gson().fromJson(FileUtils.readFileToString(new File(video.getParentFile(), "toc.json"), "UTF-8"), MediaTocParser.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putLong("eBookId", book.getEbookID());
        bundle.putBoolean("isOriantationLocked", false);
        bundle.putString("isbnNo", book.getBookISBN());
        bundle.putBoolean("isBookshelfLaunch", false);
        bundle.putBoolean("isInline", false);
        bundle.putBoolean("isPlaying", true);
        bundle.putSerializable("videoTocDataContent", toc);
        bundle.putLong("bookId", book.getBookID());
        bundle.putString("videoPoCURL", book.getVideoPocUrl());
        bundle.putString("videoTOCURL", book.getVideoTocUrl());
        bundle.putString("bookTitle", book.getBookTitle());
        bundle.putBoolean("isPrepackage", true);
        bundle.putBoolean("isOnline", false);
        bundle.putString("streamType", LinkVO.LinkType.VIDEO.toString());
        bundle.putString("mediapath", video.getAbsolutePath());
        File quiz = new File(video.getParentFile(), "quiz/index.html");
        if (quiz.exists()) {
            bundle.putString("video_quiz_url", quiz.getAbsolutePath());
        }
        Intent intent = new Intent(getContext(), VideoMediaPlayer.class);
        intent.putExtras(bundle);
        ((Activity) getContext()).startActivityForResult(intent, 1007);
    }

    /**
     * On a tablet, opens the preview of the collection of the card at position; with download,
     * from the card's download icon.
     */
    public void initiatePreviewOpen(int position, boolean download) {
        UserBookVO book = mCategory.getCategoryBooks().get(position);
        BookCollectionPreviewLayout preview = mTabFragment.openCollectionPreviewLayout((LinearLayout) mBooks.getParent().getParent(), book);
        if (download) {
            preview.initiateDownload(book, position, false);
        }
    }
}
