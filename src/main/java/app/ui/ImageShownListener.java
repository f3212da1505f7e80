/*
 * Drawable callback for a detail holder's image view that makes the holder's title visible again
 * whenever the image is cleared.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.ui.ImageView;

import app.home.holder.DetailViewHolder;

public class ImageShownListener extends ImageView.DrawableCallback
{
	public final DetailViewHolder holder;
	
	
	public ImageShownListener(BaseMovieListFragment.MovieAdapter owner, DetailViewHolder holder)
	{
		this.holder = holder;
	}
	
	
	// Without an image the title has to be shown
	@Override
	public void onDrawableCleared(boolean immediate)
	{
		holder.titleView.setVisibility(View.VISIBLE);
	}
}
