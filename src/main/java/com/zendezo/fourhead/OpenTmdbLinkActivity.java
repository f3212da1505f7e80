/*
 * Opens a TMDb-style view link inside the app. The first two path segments give the type and the
 * id, and the id is cut at its first hyphen before it is parsed. A "movie" link starts
 * MovieDetailsActivity and a "tv" link starts TvShowDetailsActivity, each with the number as
 * "tmdbid". The activity finishes whether or not anything was opened.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class OpenTmdbLinkActivity extends Activity {

   /* (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
         List<String> segments = getIntent().getData().getPathSegments();

         // With fewer than two path segments nothing is opened.
         if (segments.size() > 1) {
            String type = segments.get(0);
            String id = segments.get(1);
            // Drops any slug after the number, so "123-some-title" becomes "123".
            if (id.indexOf("-") > 0)
               id = id.substring(0, id.indexOf("-"));

            Intent intent = null;
            // Types other than movie and tv open nothing, and neither does an id that is not a number.
            try {
            switch (type) {
               case "movie":
                  intent = new Intent(this, MovieDetailsActivity.class);
                  intent.putExtra("tmdbid", Integer.valueOf(id));
                  break;
               case "tv":
                  intent = new Intent(this, TvShowDetailsActivity.class);
                  intent.putExtra("tmdbid", Integer.valueOf(id));
                  break;
            }
            } catch (NumberFormatException e) {
               intent = null;
            }
            if (intent != null)
               startActivity(intent);
         }
      }

      // Reached on every path, so this activity never stays on screen.
      finish();
   }
}
