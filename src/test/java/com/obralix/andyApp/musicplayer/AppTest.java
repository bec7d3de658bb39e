/*
 * Drives the app through Robolectric as a user would. host() registers MediaStoreStandIn and
 * clears the statics that outlive a test, launch() builds MainActivity, and tap() and menu() click
 * rows in its grids and open any Play_song they start. idle() moves the paused main looper's
 * clock, which runs posted UI work and advances the shadowed MediaPlayer, so asserts on times and
 * positions come after it. Play_song's static mp and TransitCLASS's recent list are shared by
 * every screen, which is why mp is read by reflection.
 */
package com.obralix.andyApp.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.andyApp.musicplayer.custom_adapter.Song_list_Adapter;

import dalvik.system.CloseGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import host.MediaStoreStandIn;

/** The jobs, run from the main screen as a user would, on stubs/media/songs.tsv. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	// The Songs grid, sorted by title: Echo's file is missing.
	static final int BLUE_RIVER = 0, DAWN_SONG = 1, ECHO = 2, FIELDS = 3;
	/**
	 * These are colours of pixel (1,1), read by colour(), that tell which picture a view shows;
	 * RulesTest shows album 7 giving ART and album 3 giving THUMBNAIL1.
	 */
	static final int ART = 0xFFF9A825, THUMBNAIL1 = 0xFF9E9E9E, PLAY = 0xFF2E7D32, PAUSE = 0xFFC62828;

	private ActivityController<MainActivity> main;
	private ActivityController<Play_song> player;
	/**
	 * It is opened with the same arguments as in RulesTest; tests write playlists through it
	 * before or after launch and check what the screens stored.
	 */
	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), null, null, 2);

	@Before
	public void host() throws Exception {
		CloseGuard.setEnabled(false);
		// This must come before launch(), since the Songs grid is filled from this provider as the
		// screen is built.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		// statics carry over from the last test
		new TransitCLASS().remove_item_RECENT(0, false);
		mpField().set(null, null);
	}

	private void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the work posted while the fragments were made, so the grids have rows for
		// getChildAt.
		idle(0);
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due; the playing song
	 * moves with it, so idle(2000) shows 00:02.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Field mpField() throws Exception {
		Field f = Play_song.class.getDeclaredField("mp");
		f.setAccessible(true);
		return f;
	}

	static MediaPlayer mp() throws Exception {
		return (MediaPlayer) mpField().get(null);
	}

	static String path(String file) {
		// The path is absolute, as MediaStoreStandIn stores its paths, so playlist items name the
		// same files the media store lists.
		return new File("stubs/media", file).getAbsolutePath();
	}

	private GridView grid(int id) {
		return main.get().findViewById(id);
	}

	/** Taps a row and opens the Play_song it starts. */
	private Play_song tap(int gridId, int row) {
		GridView gv = grid(gridId);
		gv.performItemClick(gv.getChildAt(row), row, row);
		// Robolectric records the started intent without opening the screen, so the Play_song is
		// built here; getNextStartedActivity consumes that intent.
		player = Robolectric.buildActivity(Play_song.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		return player.get();
	}

	/** Long-presses a row and picks the context-menu item with that title. */
	private void menu(int gridId, int row, String title) {
		grid(gridId).getChildAt(row).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(items.getItem(i).toString())) {
				// A title that is not in the menu clicks nothing and fails nothing here, so only
				// the asserts after the call catch it.
				shadowOf(menu).clickOnItem(i);
			}
		}
		idle(0);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int colour(Drawable d) {
		return ((BitmapDrawable) d).getBitmap().getPixel(1, 1);
	}

	static int art(View v, int id) {
		return colour(((ImageView) v.findViewById(id)).getDrawable());
	}

	private String title() {
		return text(player.get().getWindow().getDecorView(), R.id.song_Tittle);
	}

	private void press(int id) {
		player.get().findViewById(id).performClick();
	}

	private void playlist(String name, int... rows) {
		// Rows are indexed by BLUE_RIVER to FIELDS as title, album id and file, so playlist(name,
		// FIELDS) stores Fields with album 9.
		String[][] songs = {{"Blue River", "7", "blue_river.mp3"}, {"Dawn Song", "3", "dawn_song.mp3"},
				{"Echo", "3", "echo.mp3"}, {"Fields", "9", "fields.mp3"}};
		db.addITEM_Playlist(name);
		for (int r : rows) {
			// Rows go in the order given, which is the order getAlbumid_4_plylist returns.
			db.addITEM_2_Playlist(name, songs[r][0], songs[r][1], path(songs[r][2]));
		}
	}

	@Test
	public void startShowsTheThreeTabs() {
		launch();
		ViewPager pager = main.get().findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Songs", pager.getAdapter().getPageTitle(0));
		assertEquals("Recent", pager.getAdapter().getPageTitle(1));
		assertEquals("Playlist", pager.getAdapter().getPageTitle(2));
		assertEquals(0, grid(R.id.recnt_gv).getCount());
		assertEquals(0, grid(R.id.plylist_gv).getCount());
	}

	@Test
	public void songsShowsEveryAudioRowSortedByTitle() {
		launch();
		GridView gv = grid(R.id.gv_songs);
		assertEquals(4, gv.getCount());
		View row = gv.getChildAt(BLUE_RIVER);
		assertEquals("Blue River|Ana Lark|03:05", text(row, R.id.title_text) + "|" + text(row, R.id.artist_text) + "|" + text(row, R.id.dur_text));
		assertEquals(ART, art(row, R.id.songs_thumbnail));
		row = gv.getChildAt(DAWN_SONG);
		assertEquals("Dawn Song|01:02:05", text(row, R.id.title_text) + "|" + text(row, R.id.dur_text));
		assertEquals(THUMBNAIL1, art(row, R.id.songs_thumbnail));
		assertEquals("Echo", text(gv.getChildAt(ECHO), R.id.title_text));
		assertEquals("Fields", text(gv.getChildAt(FIELDS), R.id.title_text));

		((Song_list_Adapter) gv.getAdapter()).updatesonglist_DATA(new ArrayList<>(Arrays.asList("Fields")),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(Arrays.asList("9")));
		assertEquals(1, gv.getCount());
	}

	@Test
	public void tapPlaysTheSongAndPutsItFirstInRecent() throws Exception {
		launch();
		Play_song p = tap(R.id.gv_songs, BLUE_RIVER);
		assertTrue(mp().isPlaying());
		assertEquals("Blue River", title());
		assertEquals("03:05", text(p.getWindow().getDecorView(), R.id.getDur));
		assertEquals(ART, art(p.getWindow().getDecorView(), R.id.thumbnail_song_id));
		// Two seconds later the time reads 00:02 and the seek bar, counted in ms, reads 2000.
		idle(2000);
		assertEquals("00:02", text(p.getWindow().getDecorView(), R.id.getcurrDur));
		assertEquals(2000, ((SeekBar) p.findViewById(R.id.id_sb_song)).getProgress());
		assertEquals("Blue River", grid(R.id.recnt_gv).getAdapter().getItem(0));
	}

	@Test
	public void playPauseNextPreviousAndSkipButtons() throws Exception {
		launch();
		Play_song p = tap(R.id.gv_songs, BLUE_RIVER);
		press(R.id.btn_ply_pause);
		assertFalse(mp().isPlaying());
		assertEquals(PAUSE, colour(p.findViewById(R.id.btn_ply_pause).getBackground()));
		press(R.id.btn_ply_pause);
		assertTrue(mp().isPlaying());
		assertEquals(PLAY, colour(p.findViewById(R.id.btn_ply_pause).getBackground()));
		// Previous on the first row stays there; next moves down the sorted grid to Dawn Song.
		press(R.id.btn_prv);
		assertEquals("Blue River", title());
		press(R.id.btn_nxt);
		assertEquals("Dawn Song", title());
		assertTrue(mp().isPlaying());
		press(R.id.btn_prv);
		assertEquals("Blue River", title());

		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
		mp().seekTo(10000);
		idle(0);
		p.findViewById(R.id.btn_frd).dispatchTouchEvent(down);
		idle(0);
		// Each touch steps 500 ms: forward turns 10000 into 10500, and two backward touches bring
		// it to 9500.
		assertEquals(10500, mp().getCurrentPosition());
		p.findViewById(R.id.btn_bckwrd).dispatchTouchEvent(down);
		idle(0);
		p.findViewById(R.id.btn_bckwrd).dispatchTouchEvent(down);
		idle(0);
		assertEquals(9500, mp().getCurrentPosition());

		tap(R.id.gv_songs, FIELDS);
		// Fields is the last row, so next keeps it rather than going round to the first.
		press(R.id.btn_nxt);
		assertEquals("Fields", title());
	}

	@Test
	public void seekBarRepeatResumeAndFocusLoss() throws Exception {
		launch();
		Play_song p = tap(R.id.gv_songs, BLUE_RIVER);
		press(R.id.btn_nxt);
		press(R.id.btn_prv);
		SeekBar bar = p.findViewById(R.id.id_sb_song);
		bar.setProgress(30000);
		p.onStopTrackingTouch(bar);
		idle(0);
		assertEquals(30000, mp().getCurrentPosition());
		mp().seekTo(183000);
		idle(0);
		p.onStopTrackingTouch(bar);
		idle(0);
		assertEquals(180000, mp().getCurrentPosition());
		// Blue River lasts 185000 ms; from 180000, 6000 ms passes the end by about 1000, so a
		// restarted song sits under 2000.
		idle(6000);
		assertTrue("repeats at the end", mp().isPlaying());
		assertTrue(mp().getCurrentPosition() < 2000);

		idle(3000);
		int left = mp().getCurrentPosition();
		// The screen goes but the static mp stays, so tapping the same song resumes where it was.
		player.pause().stop().destroy();
		tap(R.id.gv_songs, BLUE_RIVER);
		assertEquals(left, mp().getCurrentPosition(), 100);
		idle(1000);
		// bar belongs to the destroyed screen; its progress moving less than 300 in a second shows
		// its updates stopped.
		assertEquals("the closed screen stops refreshing", left, bar.getProgress(), 300);

		AudioManager am = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// A transient focus loss sent to the last focus listener pauses playback and shows the
		// pause picture.
		shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(mp().isPlaying());
		assertEquals(PAUSE, colour(player.get().findViewById(R.id.btn_ply_pause).getBackground()));
	}

	@Test
	public void unplayableSongGoesOnToTheNextOrCloses() throws Exception {
		launch();
		// Echo can't be played, so a toast shows and playback goes on to Fields.
		tap(R.id.gv_songs, ECHO);
		assertEquals("Music Can't Play", ShadowToast.getTextOfLatestToast());
		assertEquals("Fields", title());
		assertTrue(mp().isPlaying());

		ShadowToast.reset();
		tap(R.id.gv_songs, DAWN_SONG);
		// Next from Dawn Song reaches Echo and skips to Fields; previous from Fields returns past
		// Echo to Dawn Song.
		press(R.id.btn_nxt);
		assertEquals("Music Can't Play", ShadowToast.getTextOfLatestToast());
		assertEquals("Fields", title());
		assertTrue(mp().isPlaying());
		press(R.id.btn_prv);
		assertEquals("Dawn Song", title());

		// a playlist that ends on the unplayable song
		playlist("Dawn", DAWN_SONG, ECHO);
		playlist("Echo", ECHO);
		// Playlists written after launch appear only when the static Playlist.adp is given them
		// again; idle(0) then lays out the rows.
		Playlist.adp.updateplylist_DATA(db.retriveITEM_Playlist());
		idle(0);
		tap(R.id.plylist_gv, 0);
		// Echo is this playlist's last song, so skipping it leaves nothing and the player closes.
		press(R.id.btn_nxt);
		assertTrue(player.get().isFinishing());

		// a one-song playlist: it closes, and the unplayable song's playlist is removed
		tap(R.id.plylist_gv, 1);
		assertTrue(player.get().isFinishing());
		assertEquals(Arrays.asList("Dawn"), db.retriveITEM_Playlist());
	}

	@Test
	public void recentListsNewestFirstAndIsSavedAcrossARestart() {
		launch();
		tap(R.id.gv_songs, BLUE_RIVER);
		tap(R.id.gv_songs, FIELDS);
		tap(R.id.gv_songs, DAWN_SONG);
		tap(R.id.gv_songs, BLUE_RIVER);
		idle(0);
		GridView recent = grid(R.id.recnt_gv);
		assertEquals(3, recent.getCount());
		assertEquals("Blue River", text(recent.getChildAt(0), R.id.rcnt_title));
		assertEquals(ART, art(recent.getChildAt(0), R.id.rcnt_thmbnail));
		assertEquals("Dawn Song", text(recent.getChildAt(1), R.id.rcnt_title));

		// Recent is now Blue River, Dawn Song, Fields; playing row 2 moves Fields to the front, so
		// row 1, removed below, is Blue River.
		tap(R.id.recnt_gv, 2);
		assertEquals("Fields", title());
		assertEquals("Fields", recent.getAdapter().getItem(0));

		menu(R.id.recnt_gv, 1, "Remove");
		assertEquals(Arrays.asList("Fields", "Dawn Song"), TransitCLASS.get_RECENT_TITLE());

		main.pause().stop().destroy();
		// Empties the in-memory list, so the rows shown after the relaunch can come only from what
		// was saved.
		new TransitCLASS().remove_item_RECENT(0, false);
		launch();
		assertEquals("Fields", text(grid(R.id.recnt_gv).getChildAt(0), R.id.rcnt_title));
		assertEquals(Arrays.asList("Fields", "Dawn Song"), TransitCLASS.get_RECENT_TITLE());

		menu(R.id.recnt_gv, 0, "Remove all");
		assertEquals(0, grid(R.id.recnt_gv).getCount());
	}

	private Dialog addToPlaylist(int row, String name) {
		menu(R.id.gv_songs, row, "Add To Playlist");
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.add_plylist_dialogue)).setText(name);
		return d;
	}

	@Test
	public void addToPlaylistDialog() {
		launch();
		addToPlaylist(DAWN_SONG, "Road").findViewById(R.id.btn_plylist_dialogue_add).performClick();
		idle(0);
		GridView plylists = grid(R.id.plylist_gv);
		assertEquals(1, plylists.getCount());
		assertEquals("Road", text(plylists.getChildAt(0), R.id.rcnt_title));

		Dialog d = addToPlaylist(BLUE_RIVER, "");
		d.findViewById(R.id.btn_plylist_dialogue_add).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, db.retriveITEM_Playlist().size());

		d = addToPlaylist(BLUE_RIVER, "");
		GridView existing = d.findViewById(R.id.gv_plylist_dialogue);
		existing.performItemClick(existing.getChildAt(0), 0, 0);
		idle(0);
		// Road now holds Dawn Song then Blue River, so its second thumbnail shows Blue River's
		// art.
		assertEquals(Arrays.asList("3", "7"), db.getAlbumid_4_plylist("Road"));
		assertEquals(ART, art(plylists.getChildAt(0), R.id.plylst_thumb2));

		// Eleven more make twelve, the most allowed, so the thirteenth gets a toast and is not
		// stored.
		for (int i = 2; i <= 12; i++) {
			db.addITEM_Playlist("P" + i);
		}
		addToPlaylist(FIELDS, "Thirteen").findViewById(R.id.btn_plylist_dialogue_add).performClick();
		assertEquals("Playlist can't created more than 12", ShadowToast.getTextOfLatestToast());
		assertEquals(12, db.retriveITEM_Playlist().size());
	}

	@Test
	public void playlistGridPlaysAndTheDeleteIconRemoves() throws Exception {
		playlist("One", BLUE_RIVER);
		playlist("Two", FIELDS, DAWN_SONG, BLUE_RIVER);
		launch();
		GridView plylists = grid(R.id.plylist_gv);
		assertEquals("One", text(plylists.getChildAt(0), R.id.rcnt_title));
		assertEquals(ART, art(plylists.getChildAt(0), R.id.plylst_thumb1));
		// With only one song in One, the second thumbnail shows THUMBNAIL1 instead of art.
		assertEquals(THUMBNAIL1, art(plylists.getChildAt(0), R.id.plylst_thumb2));

		Play_song p = tap(R.id.plylist_gv, 1);
		assertEquals("Fields", title());
		// Songs played from a playlist show the delete icon; pressing it removes the current song
		// from that playlist and plays the next.
		assertEquals(View.VISIBLE, p.findViewById(R.id.del).getVisibility());
		press(R.id.del);
		assertEquals("Dawn Song", title());
		assertEquals(Arrays.asList("3", "7"), db.getAlbumid_4_plylist("Two"));
		// Blue River leaves One too, and the empty One opens nothing
		press(R.id.btn_nxt);
		press(R.id.del);
		plylists.performItemClick(plylists.getChildAt(0), 0, 0);
		assertNull(shadowOf(main.get()).getNextStartedActivity());

		playlist("Three", FIELDS);
		Playlist.adp.updateplylist_DATA(db.retriveITEM_Playlist());
		idle(0);
		tap(R.id.plylist_gv, 2);
		// Deleting Three's only song removes the playlist itself.
		press(R.id.del);
		assertEquals(Arrays.asList("One", "Two"), db.retriveITEM_Playlist());
	}

	@Test
	public void contextMenuRemovesAPlaylist() {
		playlist("One", BLUE_RIVER);
		playlist("Two", FIELDS);
		launch();
		menu(R.id.plylist_gv, 0, "Remove playlist");
		assertEquals(1, grid(R.id.plylist_gv).getCount());
		assertEquals(Arrays.asList("Two"), db.retriveITEM_Playlist());
		assertEquals(1, db.getReadableDatabase().rawQuery("SELECT * FROM TB_PLAYLIST_ITEM", null).getCount());
	}
}
