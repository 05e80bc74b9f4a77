/*
 * Shows one list row per entry of the parsed media table of contents, with its title, a
 * minutes:seconds time taken from the entry's seek time, its description and a thumbnail. Clicking
 * a row passes that row's Content entry to the item-click listener. The thumbnail source is chosen
 * on each bind: over the network through Picasso when online, from app assets for a prepackaged
 * app with videos, or from a file on disk otherwise. The offline paths read values given to
 * setPrepackageBook and setBookIsbn, so those setters need to run before rows are bound.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MediaMarkupAdapter extends RecyclerView.Adapter<MediaMarkupAdapter.MediaHolder> {
    private final Context mContext;
    /**
     * Source of all row data; while it is null, getItemCount returns 0 and binding sets nothing.
     */
    private MediaTocParser videoTocParse;
    /**
     * Prefix joined with "/" and each entry's chapter image name, read as a URL when online and as
     * a folder offline; binding may overwrite it for prepackaged books.
     */
    private String mMediaThumbnailPath;
    private String mCookies;
    private boolean mIsOnline;
    /**
     * Row clicks call this directly, so it must be set, by constructor or setListner, before any
     * row is clicked.
     */
    private OnMediaListItemClickListener mItemClickListner;
    /**
     * Position of the last clicked row, read back from the row's tag; stays -1 until the first
     * click.
     */
    private int mClickedPosition = -1;
    /**
     * Every bind appends the row's parent view, including rebinds of recycled views.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Offline-only settings filled by setPrepackageBook and setBookIsbn.
     */
    private boolean prepackageBook;
    private String bookIsbn;
    private long eBookId;

    /**
     * Leaves the parser unset, so the list stays empty.
     */
    public MediaMarkupAdapter(Context context, String mediaThumbnailPath) {
        mContext = context;
        mMediaThumbnailPath = mediaThumbnailPath;
    }

    /**
     * isOnline is unboxed into a boolean field, so passing null throws a NullPointerException.
     */
    public MediaMarkupAdapter(Context context, String mediaThumbnailPath, MediaTocParser videoTocParse, OnMediaListItemClickListener listener, Boolean isOnline, String cookies) {
        mContext = context;
        mItemClickListner = listener;
        this.videoTocParse = videoTocParse;
        mMediaThumbnailPath = mediaThumbnailPath;
        mIsOnline = isOnline;
        mCookies = cookies;
    }

    public MediaMarkupAdapter(Context context, String mediaThumbnailPath, MediaTocParser videoTocParse, Boolean isOnline, String cookies) {
        mContext = context;
        this.videoTocParse = videoTocParse;
        mMediaThumbnailPath = mediaThumbnailPath;
        mIsOnline = isOnline;
        mCookies = cookies;
    }

    public void setListner(OnMediaListItemClickListener itemClickListner) {
        mItemClickListner = itemClickListner;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_markup_item, parent, false);
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, final int position) {
        if (videoTocParse != null) {
            mViewList.add(holder.mParent);
            // The tag carries the position so the shared click handler can tell which entry was
            // clicked.
            holder.mParent.setTag(position);

            holder.mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickedPosition = (int) v.getTag();
                    mItemClickListner.changeProgressOnMediaItemClick(videoTocParse.getContent().get(mClickedPosition));
                }
            });

            // calculate minute and second time
            int progress = (int) Float.parseFloat(videoTocParse.getContent().get(position).getSeekTime());
            int getSecond = progress % 60;
            int getMinutes = (progress / 60) % 60;

            holder.tv_media_title.setText(videoTocParse.getContent().get(position).getTitle());
            holder.tv_media_time.setText("Time : " + String.format("%02d", getMinutes) + ":" + String.format("%02d", getSecond));
            holder.tv_media_description.setText(videoTocParse.getContent().get(position).getDescription());
            // A new OkHttp client and Picasso instance are built for each bound row.
            if (mIsOnline) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request newRequest = chain.request().newBuilder()
                                        .build();
                                return chain.proceed(newRequest);
                            }
                        })
                        .build();
                Picasso picasso = new Picasso.Builder(mContext)
                        .downloader(new OkHttp3Downloader(client))
                        .build();
                picasso.load(mMediaThumbnailPath + "/" + videoTocParse.getContent().get(position).getChapterImageURL()).into(holder.iv_media_image);
            } else {
                // Bundled-video apps keep thumbnails in assets, under a folder looked up in the
                // ISBN-to-video map with the ISBN given to setBookIsbn.
                if (GlobalDataManager.getInstance().isPrepackageApp() && GlobalDataManager.getInstance().isPrepackWithVideos()) {
                    String imageAssetPath = "prepackedbooks/" + GlobalDataManager.getInstance().getVideoByIsbnMap().get(bookIsbn) + "/" + videoTocParse.getContent().get(position).getChapterImageURL();
                    // A missing asset gives a null bitmap, which clears the image view.
                    holder.iv_media_image.setImageBitmap(getBitmapFromAsset(mContext, imageAssetPath));
                } else {
                    if (prepackageBook) {
                        // The rebuilt folder, made from the book id, is stored back in the field,
                        // so every later bind uses it as well.
                        this.mMediaThumbnailPath = Constants.ALLBOOKROOTPATH + "prepackedbooks/" + eBookId;
                    }
                    File imageFile = new File(mMediaThumbnailPath + "/" + videoTocParse.getContent().get(position).getChapterImageURL());
                    // A missing file clears the image view.
                    if (imageFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        holder.iv_media_image.setImageBitmap(myBitmap);
                    } else {
                        holder.iv_media_image.setImageBitmap(null);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts zero when either the parser or its content list is null.
        return videoTocParse != null && videoTocParse.getContent() != null ? videoTocParse.getContent().size() : 0;
    }

    /**
     * Holds the row's views looked up once by id, so binding only sets their values.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {
        private TextView tv_media_title, tv_media_time, tv_media_description;
        private ImageView iv_media_image;
        private RelativeLayout mParent;

        public MediaHolder(View itemView) {
            super(itemView);
            iv_media_image = itemView.findViewById(R.id.iv_media_image);
            tv_media_title = itemView.findViewById(R.id.tv_media_title);
            tv_media_time = itemView.findViewById(R.id.tv_media_time);
            tv_media_description = itemView.findViewById(R.id.tv_media_description);
            mParent = itemView.findViewById(R.id.parent);

        }

        /**
         * Attaches a click handler to the whole item view that passes the given entry straight to
         * the given listener, without going through the row tag.
         */
        public void bind(final Content content, final OnMediaListItemClickListener mItemClickListner) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListner.changeProgressOnMediaItemClick(content);
                }
            });
        }
    }

    /**
     * Opens the named asset and decodes it; an IOException leaves the result null, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // a missing asset yields a null bitmap
        }
        return bitmap;
    }

    public void setPrepackageBook(boolean prepackageBook) {
        this.prepackageBook = prepackageBook;
    }

    /**
     * The first argument keys the asset-folder lookup in the video map, the second names the
     * on-disk prepacked folder.
     */
    public void setBookIsbn(String bookId, long book_id) {
        bookIsbn = bookId;
        eBookId = book_id;
    }

}
