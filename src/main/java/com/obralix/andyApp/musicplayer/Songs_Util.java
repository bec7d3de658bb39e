/*
 * Helpers for the player screen: play/pause toggling, 500 ms seeks, stepping a stored track index
 * forward or back, duration formatting and loading album art. The index lives in _possion. fun_nxt
 * and fun_prev clamp it to the list bounds, store it, and show that track's album art or a default
 * thumbnail. Neither of them takes the MediaPlayer.
 */
package com.obralix.andyApp.musicplayer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;

public class Songs_Util {

	private int _possion;

	public int get_possion() {
		return _possion;
	}

	public void set_possion(int possion) {
		_possion = possion;
	}

	public void fun_ply_pau(MediaPlayer _mp ,ImageButton _img_btn){

		if(_mp.isPlaying()){
			_img_btn.setBackgroundResource(R.drawable.btn_pause);
			_mp.pause();
		}else{
			_img_btn.setBackgroundResource(R.drawable.btn_play);
			_mp.start();
		}
	}
	public void fun_frd(MediaPlayer _mp){
		int get_curr_dur = _mp.getCurrentPosition();

		// Clamps to the end: at 9800 of 10000 ms the seek goes to 10000, not 10300.
		if((get_curr_dur + 500) < _mp.getDuration()){
			get_curr_dur+=500;
		}else{
			get_curr_dur = _mp.getDuration();
		}
		_mp.seekTo(get_curr_dur);
	}
	public void fun_bcw(MediaPlayer _mp){
		int get_curr_dur = _mp.getCurrentPosition();

		// Clamps to the start: at 300 ms the seek goes to 0.
		if((get_curr_dur - 500) > 0){
			get_curr_dur-=500;
		}else{
			get_curr_dur = 0;
		}
		_mp.seekTo(get_curr_dur);

	}
	public void fun_nxt(Context _context,int _total_Songs, ArrayList<String> _albumID, ImageView _song_thumb,ImageButton _img_btn_PLY){

		int _possion = get_possion();
		
		_img_btn_PLY.setBackgroundResource(R.drawable.btn_play);
		
		// Stays on the last track instead of wrapping, so with 5 songs index 4 remains 4. With 0
		// songs the index becomes -1 and the album lookup below throws.
		if(_possion < _total_Songs-1){
			_possion++;
		}else{
			_possion = _total_Songs-1;
		}
		set_possion(_possion);
		if (getArtistImage(_albumID.get(_possion),_context) != null) {
			_song_thumb.setImageBitmap(getArtistImage(_albumID.get(_possion),_context));
		} else {
			_song_thumb.setImageResource(R.drawable.thumbnail1);
		}
	}
	public void fun_prev(Context _context,ArrayList<String> _albumID, ImageView _song_thumb,ImageButton _img_btn_PLY){
		int _possion = get_possion();

		_img_btn_PLY.setBackgroundResource(R.drawable.btn_play);
		
		// Stays on the first track instead of wrapping.
		if( _possion > 0){
			_possion-- ;
		}else{
			_possion = 0;
		}
		set_possion(_possion);
		if (getArtistImage(_albumID.get(_possion),_context) != null) {
			_song_thumb.setImageBitmap(getArtistImage(_albumID.get(_possion),_context));
		} else {
			_song_thumb.setImageResource(R.drawable.thumbnail1);
		}
	}
	public  String fun_dur_format(int dur) {

		// Computes whole hours, then minutes and seconds within the hour. 3725000 ms gives 1, 2, 5
		// and "01:02:05", while 185000 ms gives "03:05" because the hours are zero.
		int hrs = dur / (60 * 60 * 1000);
		int min = (dur / (60 * 1000)) % 60;
		int sec = (dur / 1000) % 60; 

		String cus_dur = "";
		if(hrs == 0){
			cus_dur = String.format("%02d:%02d", min,sec);
		}else{
			cus_dur = String.format("%02d:%02d:%02d",hrs,min,sec);
		}
		return cus_dur;
	}
	public Bitmap getArtistImage(String _albumids,Context _contxt){
		Bitmap artwork = null;
		try{
			Uri sArt = Uri.parse("content://media/external/audio/albumart");
			// The album id is appended to the album-art content URI. A non-numeric id or a missing
			// image throws, is logged and leaves null, so callers fall back to thumbnail1.
			Uri uri = ContentUris.withAppendedId(sArt, Long.valueOf(_albumids));
			
			ContentResolver res = _contxt.getContentResolver();
			InputStream in = res.openInputStream(uri);
			artwork = BitmapFactory.decodeStream(in);
			in.close();
		}catch(Exception e ){
			Log.e("Exception", e.toString());
		} 
		return artwork;
	}
}
