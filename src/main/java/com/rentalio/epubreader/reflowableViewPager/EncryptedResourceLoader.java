package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.webkit.WebResourceResponse;

/**
 * Stand-in: serves a resource of an encrypted book to its chapter's web view. The scheme of
 * encrypted books is not known here (no key and no cipher are given), so it refuses: the
 * resource is answered with no content.
 */
public class EncryptedResourceLoader {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public WebResourceResponse getResponse(String url, Context context) {
            return new WebResourceResponse("text/plain", "utf-8", null);
        }
    }
}
