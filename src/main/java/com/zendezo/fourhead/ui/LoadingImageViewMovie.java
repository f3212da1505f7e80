/*
 * Starts loading a movie image into this view. When a search result is set, the image is loaded by
 * the result's id and an image path. Otherwise the image is loaded from the movie model. The
 * caller sets the public fields before refresh runs.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.navdrawer.BaseImageView;

/**
 * If movieResult is set, uses AppImageFetcher.loadMovieById to display its image of the appropriate
 * type, otherwise uses AppImageFetcher.loadMovie with movie to fetch the image
 */

public class LoadingImageViewMovie extends BaseImageView {

    public Movie movie;
    public ArtworkType imageType;
    public GetMovieListResponse.MovieResult movieResult;
    /**
     * Must be set before refresh; every branch calls it.
     */
    public AppImageFetcher imageLoader;

    public LoadingImageViewMovie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void refresh() {
        // A set movieResult takes priority over movie, so movie is not used while a result is
        // present.
        if (movieResult != null) {
            // The fanart type uses the backdrop path. Every other type uses the poster path.
            if (imageType == ArtworkType.fanart) {
                imageLoader.loadMovieById(movieResult.id, imageType, movieResult.backdropPath, this);
            } else {
                imageLoader.loadMovieById(movieResult.id, imageType, movieResult.posterPath, this);
            }
        } else {
            imageLoader.loadMovie(movie, imageType, this);
        }
    }

}
