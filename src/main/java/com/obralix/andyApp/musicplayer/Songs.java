/*
 * Lists every audio file from the external media store, sorted by title, and starts Play_song at
 * the tapped song. onCreate runs the query once. update_songlist then copies each row into five
 * parallel lists (path, title, album id, duration, artist) that back both the grid and the intent
 * extras. A long press offers to add the song to a playlist through a dialog. The dialog either
 * picks an existing playlist or creates a new one, up to 12 playlists. After a playlist change it
 * refreshes Playlist's static adapter.
 */
package com.obralix.andyApp.musicplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.obralix.andyApp.musicplayer.custom_adapter.Song_list_Adapter;

import java.util.ArrayList;

public class Songs extends Fragment {

	GridView var_gv_songs;
	ArrayList<String> uri_song = new ArrayList<String>();
	ArrayList<String> title_song= new ArrayList<String>();
	ArrayList<String> albumid = new ArrayList<String>();
	ArrayList<String> dur_song	= new ArrayList<String>();
	ArrayList<String> artist_song = new ArrayList<String>();
	/**
	 * managedQuery hands this cursor's lifecycle to the activity, so this class never closes it.
	 */
	Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri media_uri = MediaStore.Audio.Media.getContentUri("external");
		// A null projection returns all columns, which covers the five read in update_songlist.
		cursor = getActivity().managedQuery(media_uri, null, null, null, MediaStore.Audio.Media.TITLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_songs, container, false); 
		
		var_gv_songs = (GridView)v.findViewById(R.id.gv_songs);
		
		update_songlist(cursor);
		
		// Declared final so the click listener below can refresh it.
		final Song_list_Adapter adp = new Song_list_Adapter(getActivity(),title_song,artist_song,dur_song,albumid);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float screen_width = dm.widthPixels / dm.density * DisplayMetrics.DENSITY_DEFAULT;
		int no_of_COLUMNS = (int)screen_width / (500*100);
		if (no_of_COLUMNS > 500 * 100){
			var_gv_songs.setNumColumns(no_of_COLUMNS);
		}


		var_gv_songs.setAdapter(adp);
		registerForContextMenu(var_gv_songs);

		var_gv_songs.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				SharedPreferences pref = getActivity().getSharedPreferences("lst_song_dur_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("Enale_FOCUS", false);
				editor.commit();

				// If the media store's row count differs from the cached titles, the lists are
				// rebuilt before launch. For example, 120 cached titles against 121 rows triggers
				// a rebuild.
				if(title_song.size() != cursor.getCount()){
					update_songlist(cursor);
				}

				adp.updatesonglist_DATA(title_song,artist_song,dur_song,albumid);

				// cur_pos is the grid position, used as an index into the parallel lists passed
				// alongside it.
				startActivity(new Intent(getActivity(),Play_song.class)
				.putExtra("cursor_uri", uri_song)
				.putExtra("cursor_title", title_song)
				.putExtra("cur_pos", position)
				.putExtra("album_id", albumid)
				.putExtra("instance_of_fragment", "SONGS"));
			}
		});

		return v;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.song_list_context_menu, menu);
		menu.setHeaderTitle("Songs");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){ 

		if(item.getItemId() == R.id.add2plylist){
			final DBHelper dbHelper = new DBHelper(getActivity(),null,null,2);

			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			// Captured as final so the dialog's listeners, which run later, still know which song
			// was long-pressed.
			final int item_selected_Position = menuInfo.position;

			final Dialog ply_list_selct = new Dialog(getActivity());
			ply_list_selct.setContentView(R.layout.dialogue_playlist);
			ply_list_selct.setTitle("Add To Playlist");

			final EditText get_Playlist_title   = (EditText)ply_list_selct.findViewById(R.id.add_plylist_dialogue);
			Button add_Playlist_title   		= (Button)ply_list_selct.findViewById(R.id.btn_plylist_dialogue_add);
			final GridView gv_playlist  		= (GridView)ply_list_selct.findViewById(R.id.gv_plylist_dialogue);
			ply_list_selct.show();

			// With no playlists the dialog grid gets no adapter and shows nothing, so the user can
			// only create one with the add button.
			if (dbHelper.retriveITEM_Playlist().size() > 0){
				ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,dbHelper.retriveITEM_Playlist());
				gv_playlist.setAdapter(adp);
			}
			gv_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					// The name is re-read from the database at the tapped position, matching the
					// order given to the ArrayAdapter.
					String seld_plylist_TITLE = dbHelper.retriveITEM_Playlist().get(position);
					dbHelper.addITEM_2_Playlist(seld_plylist_TITLE,title_song.get(item_selected_Position),albumid.get(item_selected_Position),uri_song.get(item_selected_Position));
					Playlist.adp.updateplylist_DATA(dbHelper.retriveITEM_Playlist());
					ply_list_selct.dismiss();
				}
			});

			add_Playlist_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// handle toast message from here
					if(dbHelper.retriveITEM_Playlist().size() >= 12 ){
						// With 12 or more playlists nothing is created. The message is shown and
						// the dialog still closes below.
						Toast.makeText(getActivity(), "Playlist can't created more than 12", Toast.LENGTH_LONG).show();
					}else if(get_Playlist_title.getText().length() > 0){
						// An empty title only closes the dialog. A non-empty one first creates the
						// playlist and then adds the long-pressed song to it.
						dbHelper.addITEM_Playlist(get_Playlist_title.getText().toString());
						dbHelper.addITEM_2_Playlist(get_Playlist_title.getText().toString(),
								title_song.get(item_selected_Position),albumid.get(item_selected_Position),
								uri_song.get(item_selected_Position));

						Playlist.adp.updateplylist_DATA(dbHelper.retriveITEM_Playlist());
					}
					ply_list_selct.dismiss();

				}	
			});
		}
		return false;	
	}
	/**
	 * Clears and refills the five lists so each cursor row has one entry at the same index in
	 * every list. A null or empty cursor leaves them all empty.
	 */
	private  void update_songlist(Cursor cursor_temp){

		uri_song.clear();
		title_song.clear();
		albumid.clear();
		dur_song.clear();
		artist_song.clear();

		if(cursor_temp != null && cursor_temp.getCount() > 0){
			// rewind so a reused cursor is read from the start again
			cursor_temp.moveToPosition(-1);
			while(cursor_temp.moveToNext()){

				uri_song.add(cursor_temp.getString(cursor_temp.getColumnIndex(MediaStore.Audio.Media.DATA)));
				title_song.add(cursor_temp.getString(cursor_temp.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				albumid.add(cursor_temp.getString(cursor_temp.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
				dur_song.add(cursor_temp.getString(cursor_temp.getColumnIndex(MediaStore.Audio.Media.DURATION)));
				artist_song.add(cursor_temp.getString(cursor_temp.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
			}
		}
	}
}
