/*
 * Shows a TMDb person's page as one vertical list: a header with picture and name, then birth
 * details and a biography, then directing, writing and acting sections. The credits in each
 * section are filtered by the fragment arguments, merged with the local movie library and sorted.
 * onCreate reads the arguments and starts a ConfigPreloadTask for the person; while the person
 * field is null, fetchItems returns only the header and a progress row. Once person is set,
 * fetchItems turns it into PersonDetailsItem rows, and PersonDetailsAdapter maps each row's type
 * to a layout in onCreateViewHolder and fills that layout in bindItem. The three expanded flags,
 * read by both fetchItems and bindItem, decide whether a section lists its credits.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.adapter.DeviceUtils;
import app.adapter.PrefKey;
import app.adapter.CachingRequest.CachePolicy;
import app.home.holder.GenreViewHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.tmdb.sort.PersonCreditComparator;
import app.tmdb.task.ConfigPreloadTask;
import app.ui.transition.PlaybarTransitions;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.model.Person;
import com.zendezo.fourhead.tmdb.model.PersonCredit;
import com.zendezo.fourhead.ui.ImageView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment which shows details about a person (actor, director, writer, etc).
 */
public class PersonDetailsFragment extends GridFragment<PersonDetailsFragment.PersonDetailsItem, GenreViewHolder> {

    // view types of the list items
    private static final int PERSON_HEADER_ID = 0;
    /**
     * Each value is both the RecyclerView view type (see getItemViewType()) and, negated, the item id of
     * non-credit rows, so the values must stay distinct.
     */
    private static final int PERSON_BIRTHDAY_ID = 1;
    private static final int PERSON_BIO_ID = 2;
    private static final int PERSON_DIRECTOR_ID = 3;
    private static final int PERSON_WRITER_ID = 4;
    private static final int PERSON_ACTOR_ID = 5;
    private static final int PERSON_CREDIT_ID = 6;
    private static final int PERSON_TOP_MARGIN_ID = 7;
    private static final int PERSON_MARGIN_ID = 8;
    private static final int PERSON_BOTTOM_MARGIN_ID = 9;
    private static final int PROGRESSBAR_ID = 10;

    /**
     * Handler bound to the looper of the thread that constructs the fragment; onCreateViewHolder
     * uses it to delay the progress row.
     */
    public final Handler handler = new Handler();
    /**
     * posterLoader (default size, registered with addObserver) draws credit posters and
     * largePosterLoader (poster_l size) draws the profile picture; both are created in onCreate,
     * so they are null before it runs.
     */
    public AppImageFetcher posterLoader;
    public AppImageFetcher largePosterLoader;
    /**
     * Null until the TMDb load completes; fetchItems and bindItem check it to choose between the
     * loading layout and the full details.
     */
    public Person person;
    /**
     * Copied from the arguments in onCreate: tmdbid selects the person to load, name and picture
     * fill the header before the person arrives, and transition turns on the header transition
     * setup in onCreateViewHolder.
     */
    public int tmdbId;
    public String personName;
    public String personPicture;
    public boolean transition;
    /**
     * All sections start expanded; when a flag is false, fetchItems omits that section's credit
     * rows but keeps its header and count, and bindItem shows the drop-down arrow instead of the
     * drop-up one.
     */
    public boolean directingExpanded = true;
    public boolean writingExpanded = true;
    public boolean actingExpanded = true;

    /**
     * Joins the TMDb credits with the matching library movies; a matching credit is copied
     * and gets the library movie's id.
     */
    public final List<PersonCredit> joinCreditsWithMovies(Map<Integer, PersonCredit> local, List<Movie> remote) {
        // Every credit is compared with every movie; a matching copy carries the movie's xbmcId in
        // voteCount, which bindItem later passes on to buildMediaItemView, while the credit held
        // in the map is not modified here.
        List<PersonCredit> result = new ArrayList<>();
        for (PersonCredit credit : local.values()) {
            boolean found = false;
            for (Movie movie : remote) {
                // If two library movies share one tmdbId, the credit is added once for each of
                // them.
                if (movie.tmdbId == credit.id) {
                    found = true;
                    PersonCredit mcc = new PersonCredit(credit);
                    mcc.voteCount = movie.xbmcId;
                    result.add(mcc);
                }
            }
            // Credits with no library match are added as they are, so the result is never shorter
            // than the map.
            if (!found)
                result.add(credit);
        }
        // Order follows the HashMap's iteration, which is why every caller sorts the result
        // afterwards.
        return result;
    }

    /**
     * Checks if credit should be displayed in list or filtered by user preference.
     * The filter flags are read from the fragment arguments.
     */
    public final boolean shouldShowCredit(PersonCredit cr) {
        // Both flags default to false, so without arguments every credit passes.
        boolean hideMissing = getArguments() != null && getArguments().getBoolean("hide_missing", false);
        boolean hideWatched = getArguments() != null && getArguments().getBoolean("hide_watched", false);

        // A blank title marks a TV credit, whose name is in the name field, as bindItem shows; TV
        // credits are subject only to hide_missing, because the watched check runs only in the
        // movie branch.
        if (MediaUtils.isBlank(cr.title)) {
            TvShow tvShow = LibraryCache.getTvShowByGroupId(cr.id);
            return !hideMissing || tvShow != null;
        } else {
            Movie movie = LibraryCache.getMovieByGroupId(cr.id);
            // Worked cases: with hide_missing and no library movie the result is false; with
            // hide_watched and a library movie whose playCount is 3 it is false; a library movie
            // with playCount 0 passes both filters.
            return !(hideMissing && movie == null || (hideWatched && movie != null && movie.playCount > 0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One span and zero item spacing make the grid a single-column list.
        setHasOptionsMenu(true); spanCount = 1; itemSpacing = 0;

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when tmdbid is missing.
            tmdbId = getArguments().getInt("tmdbid");
            personName = getArguments().getString("name");
            personPicture = getArguments().getString("picture");
            transition = getArguments().getBoolean("transition");
        }

        // used to load person profile image
        int width = getResources().getDimensionPixelSize(R.dimen.poster_l_width);
        int height = getResources().getDimensionPixelSize(R.dimen.poster_l_height);
        largePosterLoader = new AppImageFetcher(width, height);

        // used to load movie/tv show poster images
        itemWidth = getResources().getDimensionPixelSize(R.dimen.poster_s_width);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.poster_s_height);
        posterLoader = new AppImageFetcher();
        addObserver(posterLoader);

        PersonDetailsAdapter newAdapter = new PersonDetailsAdapter();
        // Holders of an adapter from an earlier onCreate are released before the new adapter
        // replaces it.
        GridFragment<PersonDetailsItem, GenreViewHolder>.GridAdapter oldAdapter = adapter;
        if (oldAdapter != null && oldAdapter != newAdapter)
            oldAdapter.recycleAllHolders();
        adapter = newAdapter;

        // start loading the person data from TMDb, from the network first when the cache is older than 30 days
        MainActivity2 activity = (MainActivity2) getActivity();
        String lang = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
        long personAge = MediaUtils.getCacheAgeMillis(R.string.tmdb_rest_get_person_by_id, tmdbId);
        // 2592000000 ms is 30 × 24 × 3600 × 1000; because the test is a strict greater-than, a
        // cache exactly 30 days old is still read from the cache first.
        CachePolicy policy = personAge > 2592000000L ? CachePolicy.NETWORK_CACHE : CachePolicy.CACHE_NETWORK;

        ConfigPreloadTask<Person> task = new ConfigPreloadTask<>(R.string.tmdb_rest_get_person_by_id, Person.class, policy);
        task.callback = new PersonLoadCallback(this, activity);
        // The task gets tmdbId and the preferred language (default "en") as parameters, and it
        // reports to PersonLoadCallback, which holds both this fragment and its activity.
        task.executeOnExecutor(BackgroundTask2.TMDB_EXECUTOR, tmdbId, lang);
    }

    @Override
    public void handleMenuItem(MenuItem item) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final MainActivity2 activity = (MainActivity2) getActivity();
        // The fade starts at alpha 0 while the list is at its top.
        if (activity != null)
            activity.applyFade(0, false);

        SuperRecyclerView grid = (SuperRecyclerView) view.findViewById(R.id.gridView);
        final LinearLayoutManager layout = (LinearLayoutManager) grid.getRecyclerView().getLayoutManager();
        int height = getResources().getDimensionPixelSize(R.dimen.poster_person_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.person_margin_top);
        // Example: a 300 px person picture height and a 24 px top margin give a 324 px scroll
        // threshold.
        final int scrollThreshold = height + topMargin;

        grid.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                MainActivity2 ac = (MainActivity2) PersonDetailsFragment.this.getActivity();
                if (ac != null) {
                    int scrollY = view.computeVerticalScrollOffset();
                    // Between the two branches the alpha is left as it is. Past the threshold it
                    // goes to 255, and it goes back to 0 only while findFirstVisibleItemPosition() is below 2.
                    if (scrollY > scrollThreshold) {
                        ac.applyFade(255, true);
                    } else if (layout != null && layout.findFirstVisibleItemPosition() < 2) {
                        ac.applyFade(0, true);
                    }
                }
            }
        });
    }

    @Override
    public long getTotalCount() {
        return System.currentTimeMillis();
    }

    @Override
    public List<PersonDetailsItem> fetchItems() {
        // Every layout starts with a margin and the header, so the header can show the name and
        // picture from the arguments while loading.
        List<PersonDetailsItem> list = new ArrayList<>();
        list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
        list.add(new PersonDetailsItem(PERSON_HEADER_ID));

        if (person != null) {
            // birth information
            if (person.birthday != null) {
                // The birthday row is followed by the larger bottom margin; bindItem builds its
                // text.
                list.add(new PersonDetailsItem(PERSON_BIRTHDAY_ID));
                list.add(new PersonDetailsItem(PERSON_BOTTOM_MARGIN_ID));
            }

            // biography
            if (!MediaUtils.isBlank(person.biography)) {
                list.add(new PersonDetailsItem(PERSON_BIO_ID));
                list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            }

            // Keying by credit id collapses repeats: a title credited twice in one department
            // keeps only the last entry, and a TV credit whose id equals a movie credit's replaces
            // it, because the TV lists are read after the movie lists.
            Map<Integer, PersonCredit> directingCredits = new HashMap<>();
            Map<Integer, PersonCredit> writingCredits = new HashMap<>();
            // Crew entries are sorted into sections by their department text; only "Directing" and
            // "Writing" are kept, and shouldShowCredit applies the argument filters.
            for (PersonCredit it : person.movieCredits.crew) {
                if ("Directing".equals(it.department) && shouldShowCredit(it))
                    directingCredits.put(it.id, it);
                if ("Writing".equals(it.department) && shouldShowCredit(it))
                    writingCredits.put(it.id, it);
            }

            for (PersonCredit it : person.tvCredits.crew) {
                if ("Directing".equals(it.department) && shouldShowCredit(it))
                    directingCredits.put(it.id, it);
                if ("Writing".equals(it.department) && shouldShowCredit(it))
                    writingCredits.put(it.id, it);
            }

            Map<Integer, PersonCredit> actingCredits = new HashMap<>();
            // Every cast credit that passes the filter counts as acting, whatever its department.
            for (PersonCredit it : person.movieCredits.cast) {
                if (shouldShowCredit(it))
                    actingCredits.put(it.id, it);
            }

            for (PersonCredit it : person.tvCredits.cast) {
                if (shouldShowCredit(it))
                    actingCredits.put(it.id, it);
            }

            // load library data
            List<Movie> movies = new ArrayList<>();
            // Only library movies that appear in one of the three maps are kept, which shortens
            // the list each joinCreditsWithMovies call scans; the loop iterates while holding the
            // lock of the list object returned by getMovies.
            if (LibraryCache.getMovies() != null) {
                synchronized (LibraryCache.getMovies()) {
                    for (Movie m : LibraryCache.getMovies()) {
                        if (directingCredits.containsKey(m.tmdbId) || writingCredits.containsKey(m.tmdbId) || actingCredits.containsKey(m.tmdbId))
                            movies.add(m);
                    }
                }
            }

            // merge the credits with the matching library movies
            List<PersonCredit> dir = joinCreditsWithMovies(directingCredits, movies);
            MediaUtils.sortSafely(dir, new PersonCreditComparator());

            if (!dir.isEmpty()) {
                list.add(new PersonDetailsItem(PERSON_DIRECTOR_ID, dir.size()));
                if (directingExpanded) {
                    for (PersonCredit mc : dir)
                        list.add(new PersonDetailsItem(PERSON_CREDIT_ID, 9000000000000000000L, mc));
                }

                list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            }

            List<PersonCredit> wri = joinCreditsWithMovies(writingCredits, movies);
            MediaUtils.sortSafely(wri, new PersonCreditComparator());

            if (!wri.isEmpty()) {
                list.add(new PersonDetailsItem(PERSON_WRITER_ID, wri.size()));
                if (writingExpanded) {
                    for (PersonCredit mc : wri)
                        list.add(new PersonDetailsItem(PERSON_CREDIT_ID, 8000000000000000000L, mc));
                }

                list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            }

            List<PersonCredit> act = joinCreditsWithMovies(actingCredits, movies);
            MediaUtils.sortSafely(act, new PersonCreditComparator());

            if (!act.isEmpty()) {
                list.add(new PersonDetailsItem(PERSON_ACTOR_ID, act.size()));
                if (actingExpanded) {
                    for (PersonCredit mc : act)
                        list.add(new PersonDetailsItem(PERSON_CREDIT_ID, 7000000000000000000L, mc));
                }

                list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            }
        } else {
            // display progress
            list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            list.add(new PersonDetailsItem(PERSON_MARGIN_ID));
            list.add(new PersonDetailsItem(PROGRESSBAR_ID));
        }

        return list;
    }

    /**
     * One list row: type is the view type, count is set only for section headers, and id and
     * credit are set only for credit rows, where id is the section offset.
     */
    public static class PersonDetailsItem {
        public int type;
        public int count;
        public long id;
        public PersonCredit credit;

        public PersonDetailsItem(int type) {
            this.type = type;
        }

        public PersonDetailsItem(int type, int count) {
            this.type = type;
            this.count = count;
        }

        public PersonDetailsItem(int type, long id, PersonCredit credit) {
            this.type = type;
            this.id = id;
            this.credit = credit;
        }
    }

    /**
     * Adapter over the fragment's items list; because the view type is the row type, each case in
     * onCreateViewHolder and bindItem matches one of the type constants.
     */
    public class PersonDetailsAdapter extends GridFragment<PersonDetailsItem, GenreViewHolder>.GridAdapter {
        @Override
        public int getItemViewType(int position) {
            return PersonDetailsFragment.this.items.get(position).type;
        }

        @Override
        public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GenreViewHolder holder = null;
            BaseActivity activity = (BaseActivity) PersonDetailsFragment.this.getActivity();

            if (activity != null) {
                View v;
                switch (viewType) {
                    case PERSON_HEADER_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_header, parent, false);
                        break;
                    case PERSON_BIRTHDAY_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_born, parent, false);
                        break;
                    case PERSON_BIO_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_bio, parent, false);
                        break;
                    case PERSON_DIRECTOR_ID:
                    case PERSON_WRITER_ID:
                    case PERSON_ACTOR_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_section, parent, false);
                        break;
                    case PERSON_CREDIT_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_movie, parent, false);
                        break;
                    case PERSON_BOTTOM_MARGIN_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_margin_l, parent, false);
                        break;
                    // The top and regular margins share one layout and differ only in height,
                    // margin_s versus margin_m; the bottom margin has a layout of its own.
                    case PERSON_TOP_MARGIN_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_margin, parent, false);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        params.height = PersonDetailsFragment.this.getResources().getDimensionPixelSize(R.dimen.margin_s);
                        v.setLayoutParams(params);
                        break;
                    case PERSON_MARGIN_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_margin, parent, false);
                        ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        marg.height = PersonDetailsFragment.this.getResources().getDimensionPixelSize(R.dimen.margin_m);
                        v.setLayoutParams(marg);
                        break;
                    case PROGRESSBAR_ID:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_progress, parent, false);
                        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                        break;
                    // Unknown view types fall back to the section layout, but the second switch
                    // wires nothing for them.
                    default:
                        v = activity.getLayoutInflater().inflate(R.layout.activity_person_details_section, parent, false);
                }

                holder = new GenreViewHolder(v);

                // The second switch stores the views that bindItem reads for each type:
                // labels.get(0) for text and imageView for pictures.
                switch (viewType) {
                    case PROGRESSBAR_ID:
                        // show progress indicator after short delay
                        v.setVisibility(View.GONE);
                        // The row is posted to the fragment's handler with a 1000 ms delay.
                        handler.postDelayed(new ShowViewRunnable(holder), 1000L);
                        break;
                    case PERSON_HEADER_ID: { // profile image and name
                        holder.labels.add(v.findViewById(R.id.person_name));
                        holder.imageView = (ImageView) v.findViewById(R.id.person_picture);
                        holder.imageView.setRecycleBitmapWhenDetached(false);
                        // The setup runs only when the device supports transitions and the
                        // transition argument was true; the listener is attached to the image's
                        // callbacks when a picture path was passed, and to the image's pre-draw
                        // pass otherwise, and both listeners receive the holder.
                        if (DeviceUtils.supportsTransitions() && transition) {
                            holder.imageView.setAnimationStyle(ImageView.AnimationStyle.NONE);
                            PlaybarTransitions pt = new PlaybarTransitions(activity);
                            pt.addFadeView(holder.labels.get(0));
                            activity.setTransitionHelper(pt);
                            if (personPicture != null) {
                                holder.imageView.callbacks.add(new PostponedTransitionListener(this, holder));
                            } else {
                                holder.imageView.getViewTreeObserver().addOnPreDrawListener(new TransitionStartListener(this, holder));
                            }
                        }
                    } break;
                    case PERSON_BIRTHDAY_ID:
                        holder.labels.add(v.findViewById(R.id.person_info));
                        break;
                    case PERSON_BIO_ID:
                        holder.labels.add(v.findViewById(R.id.label_title));
                        holder.contentView = v.findViewById(R.id.action_more);
                        // The bio's action_more view starts hidden; ExpandTextListener takes
                        // clicks on the whole row, and EllipsisLayoutListener3 runs on each global
                        // layout of the text.
                        holder.contentView.setVisibility(View.GONE);
                        holder.itemView.setOnClickListener(new ExpandTextListener(holder));
                        holder.labels.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener3(this, holder));
                        break;
                    case PERSON_DIRECTOR_ID: {
                        holder.labels.add(v.findViewById(R.id.label_title));
                        holder.contentView = v.findViewById(R.id.action_more);
                        // Each section header gets its own click listener class; the matching
                        // expanded flag decides the arrow in bindItem and whether fetchItems
                        // includes the credit rows.
                        holder.itemView.setOnClickListener(new ToggleClickListener(this));
                    } break;
                    case PERSON_WRITER_ID: {
                        holder.labels.add(v.findViewById(R.id.label_title));
                        holder.contentView = v.findViewById(R.id.action_more);
                        holder.itemView.setOnClickListener(new ViewToggleClickListener(this));
                    } break;
                    case PERSON_ACTOR_ID: {
                        holder.labels.add(v.findViewById(R.id.label_title));
                        holder.contentView = v.findViewById(R.id.action_more);
                        holder.itemView.setOnClickListener(new FlagToggleListener(this));
                    } break;
                    case PERSON_CREDIT_ID: {
                        holder.imageView = (ImageView) v.findViewById(R.id.thumb);
                        holder.imageView.setRecycleBitmapWhenDetached(false);
                        // Credit thumbnails report image events to PosterImageListener, which
                        // holds this adapter and the holder.
                        holder.imageView.callbacks.add(new PosterImageListener(this, holder));
                    } break;
                }
            }

            // holder is null only when the fragment has no activity; requireNonNull then throws a
            // NullPointerException instead of returning null to the RecyclerView.
            return Objects.requireNonNull(holder);
        }

        @Override
        public void onViewRecycled(GenreViewHolder holder) {
            GenreViewHolder holder2 = (GenreViewHolder) holder;
            // release the image of a recycled view
            if (holder2.imageView != null)
                holder2.imageView.setImageDrawable(null);
        }

        @Override
        public long getItemKey(PersonDetailsItem obj) {
            PersonDetailsItem item = (PersonDetailsItem) obj;
            // credit entries: section offset plus tmdb id
            return item.type == PERSON_CREDIT_ID ? item.id + item.credit.id : -item.type;
        }

        @Override
        public void bindItem(GenreViewHolder holder, PersonDetailsItem obj) {
            GenreViewHolder holder2 = (GenreViewHolder) holder;
            PersonDetailsItem item = (PersonDetailsItem) obj;
            ArtworkType poster = ArtworkType.poster;

            switch (item.type) {
                case PERSON_HEADER_ID: {
                    if (person != null) {
                        holder2.labels.get(0).setText(person.name);
                        // Once the person is loaded, the TMDb name and profile path replace the
                        // argument values.
                        largePosterLoader.loadPerson(tmdbId, person.profilePath, holder2.imageView, poster);
                    } else {
                        // show the name and picture from the arguments while loading person data
                        holder2.labels.get(0).setText(personName);
                        largePosterLoader.loadPerson(tmdbId, personPicture, holder2.imageView, poster);
                    }
                } break;
                case PERSON_BIRTHDAY_ID: {
                    TextView view = holder2.labels.get(0);
                    // Stays empty when person or the birthday is null, so the row then shows no
                    // text.
                    String info = "";
                    if (person != null) {
                        // Locale.ENGLISH keeps month names in English whatever the device locale;
                        // for example, a birthday of 4 July 1950 is formatted as "4 July 1950"
                        // after the dob label.
                        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
                        java.util.Date birth = person.birthday != null ? person.birthday.getTime() : null;
                        java.util.Date death = person.deathday != null ? person.deathday.getTime() : null;

                        if (birth != null) {
                            info += PersonDetailsFragment.this.getString(R.string.dob) + format.format(birth);
                            // The current age is added only when there is no death date; otherwise
                            // the age at death is appended at the end instead.
                            if (death == null) {
                                info += String.format(PersonDetailsFragment.this.getString(R.string.age), DeviceUtils.yearsBetween(birth, new java.util.Date()));
                            }

                            // A known place of birth starts a new line with the toplace text;
                            // otherwise the sentence ends with a period.
                            if (!MediaUtils.isBlank(person.placeOfBirth))
                                info += "\n" + String.format(PersonDetailsFragment.this.getString(R.string.toplace), person.placeOfBirth);
                            else
                                info += ".";

                            if (death != null)
                                info += String.format(PersonDetailsFragment.this.getString(R.string.death), format.format(death), DeviceUtils.yearsBetween(birth, death));
                        }
                    }

                    view.setText(info);
                } break;
                case PERSON_BIO_ID: {
                    // fetchItems adds this row only when person is non-null and its biography is
                    // not blank, so person is set here.
                    holder2.labels.get(0).setText(person.biography);
                } break;
                case PERSON_DIRECTOR_ID: {
                    String title = MediaUtils.getStringById(R.string.label_director);
                    // show number of directed movies
                    holder2.labels.get(0).setText(title + " (" + item.count + ")");

                    // display expand icon depending on state
                    if (directingExpanded)
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
                    else
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
                } break;
                case PERSON_WRITER_ID: {
                    String title = MediaUtils.getStringById(R.string.label_writer);
                    holder2.labels.get(0).setText(title + " (" + item.count + ")");

                    if (writingExpanded)
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
                    else
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
                } break;
                case PERSON_ACTOR_ID: {
                    String title = MediaUtils.getStringById(R.string.label_actor);
                    holder2.labels.get(0).setText(title + " (" + item.count + ")");

                    if (actingExpanded)
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
                    else
                        ((android.widget.ImageView) holder2.contentView).setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
                } break;
                case PERSON_CREDIT_ID: {
                    androidx.fragment.app.FragmentActivity activity = PersonDetailsFragment.this.getActivity();
                    if (activity != null) {
                        PersonCredit credit = item.credit;
                        // A blank title means a TV credit, shown with name, firstAirDate and
                        // episodeCount and the flag true; movies use title and releaseDate with no
                        // episode count. voteCount holds the library xbmcId when
                        // joinCreditsWithMovies found a match, and the credit's own value
                        // otherwise.
                        if (MediaUtils.isBlank(credit.title)) {
                            MediaUtils.buildMediaItemView(activity, credit.id, credit.voteCount, true, credit.name, credit.character,
                                    credit.firstAirDate, credit.posterPath, credit.episodeCount, posterLoader, poster, holder2.itemView);
                        } else {
                            MediaUtils.buildMediaItemView(activity, credit.id, credit.voteCount, false, credit.title, credit.character,
                                    credit.releaseDate, credit.posterPath, null, posterLoader, poster, holder2.itemView);
                        }
                    }
                } break;
            }
        }
        public final PersonDetailsFragment fragment = PersonDetailsFragment.this;
    }
}
