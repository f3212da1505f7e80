/*
 * Sets the activity title to show a collection count when run: "Collections (3)" for a count of 3,
 * and plain "Collections" for zero or a negative count.
 */
package app.ui;

import android.app.Activity;

public class CollectionsTitleRunnable implements Runnable {
    public final int count;
    public final Activity activity;

    public CollectionsTitleRunnable(MovieCollectionsFragment fragment, int count, Activity activity) {
        this.count = count;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.count > 0) {
            this.activity.setTitle(new StringBuilder("Collections (").append(this.count).append(")").toString());
        } else {
            this.activity.setTitle("Collections");
        }
    }
}
