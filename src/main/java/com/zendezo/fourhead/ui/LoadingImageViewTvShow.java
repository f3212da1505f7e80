package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;

import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.navdrawer.BaseImageView;

/**
 * If tvShowResult is set, uses AppImageFetcher.loadTvShowById to display its image of the appropriate
 * type; otherwise uses AppImageFetcher.loadTvShowImage when an episode number is set and
 * AppImageFetcher.loadTvShow with tvShow else
 */

public class LoadingImageViewTvShow extends BaseImageView {

    public TvShow tvShow;
    public Integer seasonNumber, episodeNumber;
    public ArtworkType imageType;
    public GetTvShowListResponse.TvShowResult tvShowResult;
    public AppImageFetcher imageLoader;

    public LoadingImageViewTvShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precedence is tvShowResult first, then an episode image whenever episodeNumber is set, then
     * the show itself. Fanart uses the backdrop path, and every other type uses the poster path.
     * seasonNumber is passed as is, even when null.
     */
    @Override public void refresh() {
        if (tvShowResult != null) {
            if (imageType == ArtworkType.fanart) {
                imageLoader.loadTvShowById(tvShowResult.id, imageType, tvShowResult.backdropPath, this);
            } else {
                imageLoader.loadTvShowById(tvShowResult.id, imageType, tvShowResult.posterPath, this);
            }
        } else if (episodeNumber != null) {
            imageLoader.loadTvShowImage(tvShow, seasonNumber, episodeNumber, imageType, this);
        } else {
            imageLoader.loadTvShow(tvShow, imageType, this);
        }
    }

}
