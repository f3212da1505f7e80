/*
 * Loads a YouTube thumbnail for videoId. The video id is used to build the cache key.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;

import api.couchpotato.MediaUtils;
import app.image.AppImageFetcher;
import app.navdrawer.BaseImageView;

/**
 * Loads the YouTube thumbnail for the video id unless the id is blank
 */

public class LoadingImageViewYouTube extends BaseImageView {

    public AppImageFetcher imageLoader;
    public String videoId;

    public LoadingImageViewYouTube(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void refresh() {
        // A blank id starts no load, so the view keeps whatever it is already showing. The cache
        // key is "youtube" followed by the id.
        if (!MediaUtils.isBlank(videoId))
            imageLoader.display("youtube" + videoId,
                    "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg",
                    this);
    }

}
