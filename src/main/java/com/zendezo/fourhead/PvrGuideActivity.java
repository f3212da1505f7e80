/*
 * Hosts a PvrGuideFragment in the generic frame layout. The "id", "name" and "picture" extras
 * become its arguments, and the name is also the title. Layout, playbar transitions, status bar
 * padding and the up button are set up as in PvrChannelsActivity.
 */
package com.zendezo.fourhead;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.PvrGuideFragment;
import app.ui.transition.PlaybarTransitions;

public class PvrGuideActivity extends MainActivity2 {

   public static final int DEFAULT_INDEX = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentLayout(R.layout.activity_generic_frame_actionbar);
      setTransitionHelper(new PlaybarTransitions(this));

      findViewById(R.id.framelayout).setPadding(0, getStatusBarHeight(this), 0, 0);

      androidx.appcompat.app.ActionBar ab = getSupportActionBar();
      ab.setDisplayHomeAsUpEnabled(true);
      setTitle(getIntent().getStringExtra("name"));

      Fragment details = new PvrGuideFragment();
      Bundle args = new Bundle();
      // A missing id becomes -1, and missing name or picture extras are stored as null.
      args.putInt("id", getIntent().getIntExtra("id", -1));
      args.putString("name", getIntent().getStringExtra("name"));
      args.putString("picture", getIntent().getStringExtra("picture"));
      details.setArguments(args);
      FragmentManager fm = getSupportFragmentManager();
      androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.framelayout, details, null);
      // Also runs when the activity is recreated, replacing any restored fragment with a new one.
      ft.commit();
   }
}
