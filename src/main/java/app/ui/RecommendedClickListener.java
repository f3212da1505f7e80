package app.ui;

import android.view.View;

import com.zendezo.fourhead.MoviesGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

// OnClickListener that opens a list of recommended items.
public final class RecommendedClickListener implements View.OnClickListener {

	/**
	 * Opens the movie grid for the recommended row. The label, the row id and the row adapter's
	 * getAllItems() value are passed along.
	 */
	@Override
	public final void onClick(View view) {
		Application.startActivityWithTransition(owner.fragment.getActivity(), MoviesGridActivity.createIntent(owner.fragment.getContext(), R.string.label_recommended, R.id.movie_lib_recommended, holder.itemList.getAdapter().getAllItems()));
	}

	public final HomeFragment.HomeAdapter owner;
	public final HomeFragment.HomeRowHolder holder;

	public RecommendedClickListener(HomeFragment.HomeAdapter m, HomeFragment.HomeRowHolder holder) {
		this.owner = m;
		this.holder = holder;
	}
}
