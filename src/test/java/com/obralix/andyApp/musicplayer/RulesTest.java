/*
 * Checks the rules under the screens without launching any: TransitCLASS's shared recent list,
 * DBHelper's playlist and recent tables, and Songs_Util's time format, seek steps and
 * next/previous bounds.
 */
package com.obralix.andyApp.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import host.MediaStoreStandIn;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void recentMovesATitleToTheFrontAndKeepsTwelve() {
		TransitCLASS recent = new TransitCLASS();
		// remove_item_RECENT(0, false) empties all three lists, as the last assert shows; with
		// true it removes just that index.
		recent.remove_item_RECENT(0, false);
		for (int i = 1; i <= 13; i++) {
			recent.fun_recent_ITEM_ADD("T" + i, "A" + i, "U" + i);
		}
		// Thirteen adds keep twelve, newest first: T1 falls off the end and T2 is last.
		assertEquals(12, TransitCLASS.get_RECENT_TITLE().size());
		assertEquals("T13", TransitCLASS.get_RECENT_TITLE().get(0));
		assertEquals("T2", TransitCLASS.get_RECENT_TITLE().get(11));

		// Adding T5 again moves it to the front with its new album id and uri instead of adding a
		// copy. The list becomes T5, then T13 down to T6, then T4, T3, T2, so index 9 holds U4.
		recent.fun_recent_ITEM_ADD("T5", "A5b", "U5b");
		assertEquals(12, TransitCLASS.get_RECENT_TITLE().size());
		assertEquals(Arrays.asList("T5", "T13", "T12"), TransitCLASS.get_RECENT_TITLE().subList(0, 3));
		assertEquals("A5b", TransitCLASS.get_RECENT_ALBUMID().get(0));
		assertEquals("U5b", TransitCLASS.get_RECENT_URI().get(0));
		assertEquals("U4", TransitCLASS.get_RECENT_URI().get(9));

		// Removes index 1, which is T13, from the title, album id and uri lists together.
		recent.remove_item_RECENT(1, true);
		assertEquals(Arrays.asList("T5", "T12"), TransitCLASS.get_RECENT_TITLE().subList(0, 2));
		assertEquals(Arrays.asList("A5b", "A12"), TransitCLASS.get_RECENT_ALBUMID().subList(0, 2));
		recent.remove_item_RECENT(0, false);
		assertTrue(TransitCLASS.get_RECENT_URI().isEmpty());
	}

	@Test
	public void playlistsAreStoredAndDeletedWithTheirItems() {
		DBHelper db = new DBHelper(app, null, null, 2);
		db.addITEM_Playlist("Road");
		db.addITEM_Playlist("Home");
		// A repeated name adds nothing; names come back in the order first added.
		db.addITEM_Playlist("Road");
		assertEquals(Arrays.asList("Road", "Home"), db.retriveITEM_Playlist());

		db.addITEM_2_Playlist("Road", "Song A", "1", "/a");
		db.addITEM_2_Playlist("Road", "Song B", "2", "/b");
		db.addITEM_2_Playlist("Home", "Song A", "1", "/a");
		assertEquals(Arrays.asList("1", "2"), db.getAlbumid_4_plylist("Road"));
		assertEquals(2, db.retrive_PlaylistITEM("Road").getCount());
		assertTrue(db.getAlbumid_4_plylist("Nowhere").isEmpty());

		// Removes that title from every playlist at once.
		db.removeCrupt_song_Plylist("Song A");
		assertEquals(Arrays.asList("2"), db.getAlbumid_4_plylist("Road"));
		assertTrue(db.getAlbumid_4_plylist("Home").isEmpty());

		db.deleteITEM_PlayList("Road");
		assertEquals(Arrays.asList("Home"), db.retriveITEM_Playlist());
		assertEquals(0, db.getReadableDatabase().rawQuery("SELECT * FROM TB_PLAYLIST_ITEM", null).getCount());

		db.addITEM_Recent(Arrays.asList("X", "Y"), Arrays.asList("1", "2"), Arrays.asList("/x", "/y"));
		db.addITEM_Recent(Arrays.asList("Z"), Arrays.asList("3"), Arrays.asList("/z"));
		// Each call replaces the saved rows, so only the last call's single row is left.
		assertEquals(1, db.retriveITEM_Recent().getCount());
	}

	@Test
	public void playbackStepsStayInBoundsAndTimesAreFormatted() {
		Songs_Util s = new Songs_Util();
		// Seconds are truncated, so 999 ms gives 00:00; the hour field appears only for an hour or
		// more, as 3725000 gives 01:02:05.
		assertEquals("00:00", s.fun_dur_format(999));
		assertEquals("02:05", s.fun_dur_format(125000));
		assertEquals("01:02:05", s.fun_dur_format(3725000));

		// Its onCreate registers the existing files with ShadowMediaPlayer, without which
		// MediaPlayer.create would not know fields.mp3.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		MediaPlayer mp = MediaPlayer.create(app, Uri.parse(AppTest.path("fields.mp3")));
		mp.seekTo(64800);
		AppTest.idle(0);
		// Forward from 64800 stops at 65000 rather than passing it; backward from 300 stops at 0.
		s.fun_frd(mp);
		AppTest.idle(0);
		assertEquals(65000, mp.getCurrentPosition());
		mp.seekTo(300);
		AppTest.idle(0);
		s.fun_bcw(mp);
		AppTest.idle(0);
		assertEquals(0, mp.getCurrentPosition());

		ArrayList<String> albums = new ArrayList<>(Arrays.asList("7", "3"));
		ImageView art = new ImageView(app);
		ImageButton play = new ImageButton(app);
		s.set_possion(1);
		// With two albums and position 1, next stays at 1 and shows album 3's picture; two
		// previous steps stop at 0 and show album 7's art.
		s.fun_nxt(app, 2, albums, art, play);
		assertEquals(1, s.get_possion());
		assertEquals(AppTest.THUMBNAIL1, AppTest.colour(art.getDrawable()));
		s.fun_prev(app, albums, art, play);
		s.fun_prev(app, albums, art, play);
		assertEquals(0, s.get_possion());
		assertEquals(AppTest.ART, AppTest.colour(art.getDrawable()));
	}
}
