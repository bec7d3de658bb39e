/*
 * Builds the launcher's only screen: a ViewPager whose FragmentPagerAdapter makes a Songs, Recent
 * or Playlist fragment by position and takes each page title from TABS.
 */
package com.obralix.andyApp.musicplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: Songs, Recent and Playlist as tabs of a pager with a title strip.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * TABS sets both the page count and the titles, so its order has to match the order of the
	 * fragments in getItem.
	 */
	private static final String[] TABS = {"Songs", "Recent", "Playlist"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// All three views stay created: Songs refreshes Playlist.adp, and every fragment's
		// onContextItemSelected runs for every context-menu choice.
		pager.setOffscreenPageLimit(TABS.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions run from 0 to getCount() - 1, so any position past 1 here is the
				// Playlist page.
				return position == 0 ? new Songs() : position == 1 ? new Recent() : new Playlist();
			}

			@Override
			public int getCount() {
				return TABS.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TABS[position];
			}
		});
	}
}
