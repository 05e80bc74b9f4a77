/*
 * Shows a video's table of contents as a vertical list and passes taps on its entries to the
 * hosting activity. The lifecycle runs onAttach, then onCreate, then onViewCreated. onAttach
 * stores the host as the callback. onCreate copies the arguments bundle into fields. onViewCreated
 * builds the list and uses both of them. A tapped entry comes back through
 * changeProgressOnMediaItemClick and is relayed to the host unchanged.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.VideoTOCFragCallback;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;

/**
 * This fragment is used to inflate video table of contents
 */

public class VideoTOCFragment extends Fragment implements OnMediaListItemClickListener {

    private RecyclerView rv_video_items;
    private MediaMarkupAdapter mediaMarkupAdapter;
    private MediaTocParser mMediaTocParser;
    /**
     * Defaults apply only when there are no arguments, because Bundle.getString returns null for a
     * missing key and overwrites them.
     */
    private String mBookThumbUrl = "", mediaThumbnailPath = "", isbnNo="";
    private boolean mIsOnline, isPrePackageBook;
    private VideoTOCFragCallback mListener;
    private long eBookId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the parser stays null, both flags false and eBookId zero.
        if (getArguments() != null) {
            // These keys, including the spelling "thubnail_path", must match the ones
            // VideoViewPagerAdapter writes, or the values silently fall back to null, false or
            // zero.
            mMediaTocParser = (MediaTocParser) getArguments().getSerializable("video_toc");
            mBookThumbUrl = getArguments().getString("book_thumb_url");
            mIsOnline = getArguments().getBoolean("isOnline");
            mediaThumbnailPath = getArguments().getString("thubnail_path");
            isPrePackageBook = getArguments().getBoolean("isPrePack");
            isbnNo = getArguments().getString("isbn");
            eBookId = getArguments().getLong("eBookId");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoTOCFragCallback;
        // onViewCreated relies on this field being set.
        mListener = (VideoTOCFragCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toc_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_video_items = (RecyclerView) view.findViewById(R.id.rv_video_items);
        // The host receives the list before it has a layout manager or adapter.
        mListener.setRecyclerViewInstance(rv_video_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_video_items.setLayoutManager(layoutManager);
        rv_video_items.setItemAnimator(new DefaultItemAnimator());

        // An online book shows thumbnails from the book thumb URL. An offline one uses the local
        // thumbnail path and also needs the prepackage flag, ISBN and id.
        if (mIsOnline)
            mediaMarkupAdapter = new MediaMarkupAdapter(getContext(), mBookThumbUrl, mMediaTocParser, Boolean.valueOf(mIsOnline), "");
        else {
            mediaMarkupAdapter = new MediaMarkupAdapter(getContext(), mediaThumbnailPath, mMediaTocParser, Boolean.valueOf(mIsOnline), "");
            mediaMarkupAdapter.setPrepackageBook(isPrePackageBook);
            mediaMarkupAdapter.setBookIsbn(isbnNo, eBookId);
        }

        // Taps reach this fragment only through this registration.
        mediaMarkupAdapter.setListner(this);
        rv_video_items.setAdapter(mediaMarkupAdapter);
    }

    /**
     * <h>changeProgressOnMediaItemClick</h>
     * <p>This method is used as a interface callback for changing progress in seekbar of mediacontrol controller when toc
     * item is clicked</p>
     * @param content pass Actual position of video to change the progress of mediaConroller
     */

    @Override
    public void changeProgressOnMediaItemClick(Content content) {
        mListener.onMediaItemClick(content);
    }
}
