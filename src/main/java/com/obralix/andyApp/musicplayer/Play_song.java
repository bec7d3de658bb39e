/*
 * Plays one song from parallel URI, title and album-id lists passed in the intent, starting at the
 * given position, and moves to neighbouring songs through Songs_Util. One static MediaPlayer is
 * shared by every instance, so opening the screen stops whatever was playing and saves its
 * position when it is the title last recorded for resume. Songs that cannot be opened are skipped
 * and purged from stored playlists and, when opened from the recent list, from that list too. A
 * Handler refreshes the seek bar while the screen lives, and losing audio focus pauses playback.
 */
package com.obralix.andyApp.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

 public class  Play_song extends Activity implements View.OnClickListener  , View.OnTouchListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, Handler.Callback{

	/**
	 * Filled from ids_txt_btn in order: title, total duration, current time.
	 */
	private TextView[] var_txt = new TextView[3];
	/**
	 * Index 2 is play/pause, whose icon the focus listener and Songs_Util change; 0 and 1 are
	 * forward and backward, 3 is next and 4 is previous.
	 */
	private ImageButton[] var_img_btn = new ImageButton[5];
	private SeekBar seekbar;
	private ArrayList<String> playng_song_string, playng_song_title ,play_art;
	/**
	 * Index of the playing song in the three intent lists.
	 */
	private int possion;
	// the tapped playlist's name; null when no playlist is playing
	private String plylist_name;

	private AudioManager am ;
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
	private SharedPreferences pref;

		private ImageView song_thumbnail;

	// instance of song utility containing playing logic
	private Songs_Util s = new Songs_Util();
	private TransitCLASS transitCLASS = new TransitCLASS();
	DBHelper dbHelper;
	/**
	 * Static, so it outlives the activity and the next instance can stop and release a player left
	 * running.
	 */
	private static MediaPlayer mp;
	
	/**
	 * Order matters: the first three ids fill var_txt and the remaining five fill var_img_btn.
	 */
	private int[] ids_txt_btn = {R.id.song_Tittle, R.id.getDur, R.id.getcurrDur, R.id.btn_frd, R.id.btn_bckwrd, 
			R.id.btn_ply_pause, R.id.btn_nxt, R.id.btn_prv 
	};
	private ImageButton del_icon;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_song);
		for (int i = 0; i < var_txt.length; i++) {
			var_txt[i] = (TextView) findViewById(ids_txt_btn[i]);
		}
		for (int i = 0; i < var_img_btn.length; i++) {
			var_img_btn[i] = (ImageButton) findViewById(ids_txt_btn[i + var_txt.length]);
		}
		seekbar = (SeekBar) findViewById(R.id.id_sb_song);
		song_thumbnail = (ImageView) findViewById(R.id.thumbnail_song_id);
		del_icon = (ImageButton) findViewById(R.id.del);
		Bundle b = getIntent().getExtras();
		playng_song_string = b.getStringArrayList("cursor_uri");
		playng_song_title = b.getStringArrayList("cursor_title");
		play_art = b.getStringArrayList("album_id");
		String instance_of_fragment = b.getString("instance_of_fragment");
		plylist_name = b.getString("plylist_name");
		dbHelper = new DBHelper(this, null, null, 2);
		
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		pref = getSharedPreferences("lst_song_dur_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		 // A one-song list always starts at 0, ignoring cur_pos.
		 if (playng_song_string.size() == 1) {
			possion = 0;
		}else {
			possion = b.getInt("cur_pos");
		} 
		 if (instance_of_fragment.equals("PLAYLIST")) {
				del_icon.setVisibility(View.VISIBLE);
		}else {
			del_icon.setVisibility(View.INVISIBLE);
		}
		 if (playng_song_title.size() > 0 && possion < playng_song_title.size()) {

		 		// Before the shared player is replaced, its position is saved if it is playing the
		 		// title stored as resume_Tittle, so reopening that song continues where it
		 		// stopped.
		 		if (mp != null) {

					if(pref.getString("resume_Tittle", "").equals(playng_song_title.get(possion))){
						editor.putInt("resume_dur", mp.getCurrentPosition());
						editor.commit();
					}
					mp.stop();
					mp.release();
				}
				audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

					@Override
					public void onAudioFocusChange(int focusChange) {

						// On permanent loss the player pauses only after onStop has set
						// Enale_FOCUS; the icon changes either way.
						if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
						{
							var_img_btn[2].setBackgroundResource(R.drawable.btn_pause);
							if(pref.getBoolean("Enale_FOCUS", false))
							{
								mp.pause();
							}

						}
						else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
						{
							mp.pause();
							var_img_btn[2].setBackgroundResource(R.drawable.btn_pause);
						}
					}
				};
				int count = 0;
				// Tries songs from the start position onward and stops at the first one
				// MediaPlayer.create can open. Example: three songs starting at 1; if song 1 fails
				// the position moves to 2 and that song is tried, and if it also fails the
				// position reaches 3 and the screen finishes.
				while (possion < playng_song_title.size() ) {
					Uri playng_song_uri = Uri.parse(playng_song_string.get(possion));
					mp = MediaPlayer.create(getBaseContext(), playng_song_uri);
					int result = am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

					if(mp != null)
					{
						if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
						{
							mp.start();
						}
						// When Songs_Util has no artwork, a bundled thumbnail is shown.
						if (s.getArtistImage(play_art.get(possion), getApplicationContext()) != null) {
							song_thumbnail.setImageBitmap(s.getArtistImage(play_art.get(possion), getApplicationContext()));
						}else{
							song_thumbnail.setImageResource(R.drawable.thumbnail1);
						}

						// Continues from the saved position only when this is the title the screen
						// last closed on.
						if(pref.getString("resume_Tittle", "").equals(playng_song_title.get(possion))){
							mp.seekTo(pref.getInt("resume_dur", 0));
						}

						seekbar.setMax(mp.getDuration());
						var_txt[1].setText(s.fun_dur_format(mp.getDuration()));
						var_txt[0].setText(playng_song_title.get(possion));	
						transitCLASS.fun_recent_ITEM_ADD(playng_song_title.get(possion),
								play_art.get(possion), playng_song_string.get(possion));
						break;
					}
					else
					{
						// The toast appears for the first failure only, not once per skipped song.
						if (count == 0) {
							Toast.makeText(this, "Music Can't Play", Toast.LENGTH_SHORT).show();
						}

						// Purging runs only while the recent list in TransitCLASS has an entry at
						// this position.
						if (TransitCLASS.get_RECENT_TITLE().size() > possion)
						{
							dbHelper.removeCrupt_song_Plylist(playng_song_title.get(possion));
							// A playlist whose only song cannot be played is deleted outright.
							if (playng_song_title.size() == 1 && plylist_name != null)
							{
								dbHelper.deleteITEM_PlayList(plylist_name);
								Toast.makeText(getApplicationContext(), "Playlist is successfully DELETED.", Toast.LENGTH_SHORT).show();
							}
							if (b.getString("instance_of_fragment").equals("RECENT"))
							{
								transitCLASS.remove_item_RECENT(possion, true);
							}
						}
						if (possion < playng_song_title.size())
						{	possion++;
						}
						count++;
						if (possion >= playng_song_title.size()) {
							finish();
						}
					}
				}
		}
		fun_update_Song_Status();
		var_img_btn[0].setOnTouchListener(this);
		var_img_btn[1].setOnTouchListener(this);
		var_img_btn[2].setOnClickListener(this);
		var_img_btn[3].setOnClickListener(this);
		var_img_btn[4].setOnClickListener(this);		
		seekbar.setOnSeekBarChangeListener(this);
		del_icon.setOnClickListener(this);
		// The completion listener is attached only when a player exists.
		if (mp != null) {
			mp.setOnCompletionListener(this);
		}
		}
		//   Refreshes the seek bar and current time every 200 ms  //
	private void fun_update_Song_Status() {
		// The handler calls back into handleMessage. The runnable reposts itself, so the seek bar
		// and time refresh every 200 ms until onDestroy removes it.
		handler = new Handler(this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
						handler.postDelayed(this, 200);
					}
				});

	}

	
	/**
	 * true moves to the next song and false to the previous; Songs_Util takes the current index,
	 * moves it, updates thumbnail and play icon, and the new index is read back.
	 */
	private void fun_nxt_prv(boolean nxtORprv) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		s.set_possion(possion);
		if (nxtORprv) {
			s.fun_nxt(getApplicationContext(), playng_song_string.size(), play_art, song_thumbnail, var_img_btn[2]);
		}else{
			s.fun_prev(getApplicationContext(), play_art, song_thumbnail, var_img_btn[2]);
		}
		possion = s.get_possion();
		Uri playng_song_uri = Uri.parse(playng_song_string.get(possion));
		mp = MediaPlayer.create(getApplicationContext(), playng_song_uri);
		if(mp != null){
			int result = am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				mp.start();
			}
			mp.setOnCompletionListener(this);
		}else{
			Toast.makeText(getApplication(), "Music Can't Play", Toast.LENGTH_SHORT).show();
			// Goes on past the unplayable song; past the first or last song none is left, and the
			// screen closes.
			if (possion == (nxtORprv ? playng_song_string.size() - 1 : 0)) {
				finish();
			} else {
				fun_nxt_prv(nxtORprv);
			}
			return;
		}
		seekbar.setMax(mp.getDuration());
		var_txt[0].setText(playng_song_title.get(possion));
		var_txt[1].setText(s.fun_dur_format(mp.getDuration()));
		// Only songs that opened are recorded as recent.
		transitCLASS.fun_recent_ITEM_ADD(playng_song_title.get(possion), play_art.get(possion), playng_song_string.get(possion));
		}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarts the player that just finished, so a song repeats until the user moves on; the
		// parameter is that player, not the field.
		mp.start();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The clamp depends on the current position, not the dragged one: for a 200000 ms song
		// playing at 197000 ms, any drag lands at 195000 ms.
		if (mp.getCurrentPosition() < mp.getDuration() - 5000) {
			mp.seekTo(seekBar.getProgress());
		}else{
			mp.seekTo(mp.getDuration() - 5000);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del:

				// With one song in the list the whole playlist is deleted; otherwise the song is
				// removed by title from every playlist holding it and the next song starts.
				if (playng_song_title.size() == 1) {
					dbHelper.deleteITEM_PlayList(plylist_name);
					Toast.makeText(getApplicationContext(), "Playlist is successfully DELETED.", Toast.LENGTH_SHORT).show();
				}else{
					dbHelper.removeCrupt_song_Plylist(playng_song_title.get(possion));
					Toast.makeText(getApplicationContext(), playng_song_title.get(possion) + " is successfully DELETED.", Toast.LENGTH_SHORT).show();
					fun_nxt_prv(true);
				}
			break;
		case R.id.btn_ply_pause:
			
			// Play/pause toggles only when audio focus is granted.
			int result = am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				s.fun_ply_pau(mp, var_img_btn[2]);
			}
			break;
		case R.id.btn_prv:
			fun_nxt_prv(false);			
			break;
		case R.id.btn_nxt:
			fun_nxt_prv(true);		
			break;  
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_frd:
			// Runs for each touch event the button receives, so one press can seek more than once;
			// returning false leaves the event to the view.
			s.fun_frd(mp);
			break;
		case R.id.btn_bckwrd:
			s.fun_bcw(mp);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences.Editor editor = pref.edit();
		// Lets the focus listener pause on a permanent focus loss once the screen has been
		// stopped.
		editor.putBoolean("Enale_FOCUS", true);
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting refresh runnable started in fun_update_Song_Status.
		handler.removeCallbacksAndMessages(null);
		SharedPreferences.Editor editor = pref.edit();
		// Records the current title so a later screen playing that song resumes from its saved
		// position.
		if (possion < playng_song_title.size()) {
		editor.putString("resume_Tittle", playng_song_title.get(possion));
	}
		editor.commit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// mp is null after a song fails to open in fun_nxt_prv.
		if(mp != null){
		int var_curr_time = mp.getCurrentPosition();
		seekbar.setProgress(var_curr_time);
		var_txt[2].setText(s.fun_dur_format(var_curr_time));
	}
		return false;
	}
}
