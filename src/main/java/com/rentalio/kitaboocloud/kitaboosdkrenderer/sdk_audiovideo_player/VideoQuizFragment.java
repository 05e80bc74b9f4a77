package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

/**
 * The video's quiz page: its video_quiz_url in a web view, or for an app that carries its videos
 * in its assets, the quiz page the preview read from there.
 */
public class VideoQuizFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        if (getArguments().getBoolean("isPrePack") && GlobalDataManager.getInstance().isPrepackWithVideos()) {
            webView.loadDataWithBaseURL(null, GlobalDataManager.getInstance().getPrePackString(), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getArguments().getString("video_quiz_url"));
        }
        return webView;
    }
}
