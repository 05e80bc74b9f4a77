package com.rentalio.kitaboo.constants.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.net.URL;

/**
 * Shows book thumbnails, kept in the app's thumbnailcache folder under the last segment of their
 * URL.
 */
public class LrImageLoader {

    private final Context mContext;

    public LrImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Shows the placeholder, then the cached thumbnail; without one, and online, the thumbnail is
     * downloaded into the cache off the main thread and shown when it arrives, unless the view was
     * given another book meanwhile.
     */
    public void display(long id, final String url, final ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        imageView.setTag(R.id.lr_image_url, url);
        final File file = new File(Constants.ALLBOOKROOTPATH + "thumbnailcache/" + Uri.parse(url).getLastPathSegment());
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else if (Utils.isOnline(mContext)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.copyURLToFile(new URL(url), file, 15000, 15000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.deleteQuietly(file);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag(R.id.lr_image_url))) {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
