/*
 * Builds the home Discover screen as a one-column grid whose items are whole rows. fetchItems
 * loads the first page into each of four list adapters created in onCreate, and adds a list row
 * and a margin row for each list that is not empty. HomeAdapter turns each row type into a layout
 * and wires the matching shared adapter and action listener into it once, when the view is
 * created. bindItem then only hands the adapters their items.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.zendezo.fourhead.ui.HorizontalListView;

import app.home.tvshow.poster.MovieListAdapter;
import app.home.tvshow.poster.TvShowPosterAdapter2;
import app.image.AppImageFetcher;
import app.navdrawer.GridFragment;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home Discover tab: rows of TMDb lists (movies now playing, popular movies, popular TV shows,
 * TV shows on the air), each scrolling sideways and loading further pages as it is scrolled. A
 * row's action button opens the full grid of its list.
 */
public class HomeFragment2 extends GridFragment<HomeFragment.HomeRow, HomeFragment2.RowViewHolder> {

    // row types: 31-34 the TMDb lists, 20 margin, 21 navigation bar spacer
    public MovieListAdapter nowPlayingAdapter;
    /**
     * Each list adapter holds its own loaded items and page counter; one instance per list serves
     * whatever row view displays it.
     */
    public MovieListAdapter popularAdapter;
    public TvShowPosterAdapter2 popularTvShowsAdapter;
    public TvShowPosterAdapter2 onTheAirAdapter;
    /**
     * One poster loader for all four lists, sized from itemWidth and itemHeight and handed to
     * addObserver in onCreate.
     */
    public AppImageFetcher posterLoader;
    /**
     * Pixel height for the spacer row; at zero or below, fetchItems adds no spacer.
     */
    public int navBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // One column, so each row spans the full width.
        spanCount = 1;
        itemSpacing = 0;
        // itemWidth takes the screen poster width and itemHeight takes the poster width;
        // itemHeight later sets the height of each list row.
        itemWidth = MovieListAdapter.getScreenPosterWidth(getContext());
        itemHeight = MovieListAdapter.getPosterWidth(getContext());
        posterLoader = new AppImageFetcher(itemWidth, itemHeight);
        addObserver(posterLoader);
        // Read once here; both fetchItems and the spacer layout use it.
        navBarHeight = MainActivity2.getNavigationBarHeight(getActivity());

        // Each adapter gets the string resource of its TMDb list request, and all four share
        // posterLoader.
        nowPlayingAdapter = new MovieListAdapter(getContext(), posterLoader, R.string.tmdb_rest_get_movie_now_playing);
        popularAdapter = new MovieListAdapter(getContext(), posterLoader, R.string.tmdb_rest_get_movie_popular);
        popularTvShowsAdapter = new TvShowPosterAdapter2(getContext(), posterLoader, R.string.tmdb_rest_get_tv_popular);
        onTheAirAdapter = new TvShowPosterAdapter2(getContext(), posterLoader, R.string.tmdb_rest_get_tv_on_the_air);

        // Set only after all four list adapters exist, because onCreateViewHolder hands them to
        // the rows.
        setAdapter(new HomeAdapter());
    }

    @Override
    public long getTotalCount() {
        // The lists come from TMDb, not the library: a load is kept until a forced reload.
        return 0;
    }

    /**
     * Loads the first page of each list. A list whose request fails comes back empty and gets no
     * row.
     */
    @Override
    public List<HomeFragment.HomeRow> fetchItems() {
        // Each page counter is set to 1 right before its load, so a reload fetches the first page
        // again even after scrolling has moved the counter on.
        nowPlayingAdapter.currentPage = 1;
        nowPlayingAdapter.movies = nowPlayingAdapter.loadMovies();
        popularAdapter.currentPage = 1;
        popularAdapter.movies = popularAdapter.loadMovies();
        // The show adapters use nextPage and fetchPage in place of currentPage and loadMovies, in
        // the same reset-then-load order.
        popularTvShowsAdapter.nextPage = 1;
        popularTvShowsAdapter.shows = popularTvShowsAdapter.fetchPage();
        onTheAirAdapter.nextPage = 1;
        onTheAirAdapter.shows = onTheAirAdapter.fetchPage();

        ArrayList<HomeFragment.HomeRow> result = new ArrayList<>();
        // Example: with only popular movies and on-the-air shows loaded, the rows are 32, margin
        // 2032, 34, margin 2034, then 21 if navBarHeight is above 0.
        if (!nowPlayingAdapter.movies.isEmpty()) {
            result.add(new HomeFragment.HomeRow(31));
            result.add(new HomeFragment.HomeRow(20, 2031));
        }
        if (!popularAdapter.movies.isEmpty()) {
            result.add(new HomeFragment.HomeRow(32));
            result.add(new HomeFragment.HomeRow(20, 2032));
        }
        if (!popularTvShowsAdapter.shows.isEmpty()) {
            result.add(new HomeFragment.HomeRow(33));
            result.add(new HomeFragment.HomeRow(20, 2033));
        }
        if (!onTheAirAdapter.shows.isEmpty()) {
            result.add(new HomeFragment.HomeRow(34));
            result.add(new HomeFragment.HomeRow(20, 2034));
        }
        // With every list empty no spacer is added, so the grid stays empty rather than showing a
        // lone spacer.
        if (!result.isEmpty() && navBarHeight > 0) {
            result.add(new HomeFragment.HomeRow(21));
        }
        return result;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        // nothing
    }

    public class HomeAdapter extends GridAdapter {
        public final HomeFragment2 fragment = HomeFragment2.this;

        @Override
        public int getItemViewType(int position) {
            // The row type serves as the view type, so each kind of list row gets its own holders
            // with their adapter wired in at creation.
            return items.get(position).rowType;
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseActivity host = (BaseActivity) getActivity();
            if (host == null) {
                return null;
            }
            View view;
            RowViewHolder holder;
            if (viewType == 20) {
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_margin, parent, false);
                return new RowViewHolder(view);
            } else if (viewType == 21) {
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_nav_bar, parent, false);
                // The spacer takes the navigation bar height measured in onCreate.
                view.getLayoutParams().height = navBarHeight;
                return new RowViewHolder(view);
            }
            view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_list, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A list row is one poster high plus the title strip: a 300 px poster and a 48 px
            // title give a 348 px row.
            params.height = itemHeight + getResources().getDimensionPixelSize(R.dimen.home_title_height);
            view.setLayoutParams(params);
            holder = new RowViewHolder(view);
            holder.titleView = (TextView) view.findViewById(R.id.label_title);
            holder.actionButton = view.findViewById(R.id.button_action1);
            holder.itemsList = (HorizontalListView) view.findViewById(R.id.items);
            // Adapters and action listeners are wired here once; because each list has its own
            // view type, a recycled holder never shows a different list.
            switch (viewType) {
            case 31:
                holder.titleView.setText(MediaUtils.getStringById(R.string.label_movie_now_playing));
                holder.itemsList.setAdapter(nowPlayingAdapter);
                holder.actionButton.setOnClickListener(new NowPlayingMoviesClickListener(this));
                break;
            case 32:
                holder.titleView.setText(MediaUtils.getStringById(R.string.label_movie_popular));
                holder.itemsList.setAdapter(popularAdapter);
                holder.actionButton.setOnClickListener(new PopularMoviesClickListener(this, holder));
                break;
            case 33:
                holder.titleView.setText(MediaUtils.getStringById(R.string.label_tvshow_popular));
                holder.itemsList.setAdapter(popularTvShowsAdapter);
                holder.actionButton.setOnClickListener(new OpenPopularTvShowsListener(this));
                break;
            // Only type 34 reaches default, as margin and spacer rows have already returned above.
            default:
                holder.titleView.setText(MediaUtils.getStringById(R.string.label_tvshow_on_the_air));
                holder.itemsList.setAdapter(onTheAirAdapter);
                holder.actionButton.setOnClickListener(new TvShowsOnAirClickListener(this));
                break;
            }
            return holder;
        }

        @Override
        public void onViewRecycled(RowViewHolder holder) {
            // Only list rows have an itemsList.
            if (holder.itemsList != null) {
                // Stops poster requests still pending for this row's list when its view is
                // recycled.
                holder.itemsList.getAdapter().cancelPendingImages();
            }
        }

        @Override
        public long getItemKey(HomeFragment.HomeRow row) {
            // Each row carries its own key: the row type, and a distinct key per margin row.
            return row.key;
        }

        @Override
        public void bindItem(RowViewHolder holder, HomeFragment.HomeRow row) {
            // Row views were wired in onCreateViewHolder, so binding only passes each list adapter
            // its items.
            switch (row.rowType) {
            case 31:
                nowPlayingAdapter.setItems(null);
                break;
            case 32:
                // The popular row leaves out the now-playing movies visible in the row above.
                int shown = Math.min(nowPlayingAdapter.movies.size(), (int) Math.ceil(MovieListAdapter.getPosterRatio(getContext())));
                // Example: a poster ratio of 3.2 rounds up to 4, so of 20 now-playing movies the
                // first 4 go to popularAdapter; with only 2 loaded, min keeps it at 2. The
                // ArrayList copy keeps the passed list apart from later changes to
                // nowPlayingAdapter.movies.
                popularAdapter.setItems(new ArrayList<GetMovieListResponse.MovieResult>(nowPlayingAdapter.movies.subList(0, shown)));
                break;
            case 33:
                popularTvShowsAdapter.setItems(null);
                break;
            case 34:
                onTheAirAdapter.setItems(null);
                break;
            // Margin and spacer rows have nothing to bind.
            default:
                break;
            }
        }
    }

    /**
     * For margin and spacer rows, titleView, itemsList and actionButton stay null.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public HorizontalListView itemsList;
        public View actionButton;

        public RowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
