/*
 * Puts the webserver help layout into the "pageid" extra before the base activity's onCreate reads
 * it.
 */
package com.zendezo.fourhead;

import android.os.Bundle;

public class TutorialXbmcWebserverActivity extends TutorialXbmcActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("pageid", R.layout.tutorial_xbmc_webserver_help);
        super.onCreate(savedInstanceState);
    }
}
