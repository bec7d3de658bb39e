/*
 * Shows the saved playlist names from DBHelper in a grid and opens Play_song on the songs of a
 * tapped playlist. A tap looks the name up again by grid position. It then reads that playlist's
 * rows into three parallel lists of URI, album id and title, and passes them as extras with a
 * start index of 0. A long press offers removal of the playlist by name, and the grid is then
 * reloaded from the database. onResume also reloads it, so playlists added from other screens show
 * up.
 */
package com.obralix.andyApp.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obralix.andyApp.musicplayer.custom_adapter.Playlist_Adapter;

import java.util.ArrayList;

public class Playlist extends Fragment{

	GridView plylist_grd_view;
	/**
	 * Set only in onCreateView. Songs calls updateplylist_DATA on it after adding to a playlist,
	 * so it stays null until this fragment has built its view.
	 */
	public static Playlist_Adapter adp;
	DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_playlist,container, false);
		
		plylist_grd_view = (GridView)v.findViewById(R.id.plylist_gv);
		dbHelper = new DBHelper(getActivity(),null,null,2);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float screen_width = dm.widthPixels / dm.density * DisplayMetrics.DENSITY_DEFAULT;
		int no_of_COLUMNS = (int)screen_width / (250*100);
		if (no_of_COLUMNS > 250 * 100){
			plylist_grd_view.setNumColumns(no_of_COLUMNS);
		}
		adp = new Playlist_Adapter(getActivity(),dbHelper.retriveITEM_Playlist());
		plylist_grd_view.setAdapter(adp);
		registerForContextMenu(plylist_grd_view);
		
		plylist_grd_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				ArrayList<String> songlist_URI = new ArrayList<String>();
				ArrayList<String> songlist_TITLE = new ArrayList<String>();
				ArrayList<String> songlist_ALBUMID = new ArrayList<String>();
				
				// The name list is re-read here and indexed by grid position, so its order must
				// match the list the adapter was given.
				String plylist_name = dbHelper.retriveITEM_Playlist().get(position);
				Cursor c = dbHelper.retrive_PlaylistITEM(plylist_name);
				// The do-while reads the first row before testing, so an empty playlist opens nothing.
				if (!c.moveToFirst()) {
					c.close();
					return;
				}
				do{
					// The three lists are filled in the same row order, so index i in each
					// describes the same song.
					songlist_URI.add(c.getString(c.getColumnIndex("COL_PLAYLIST_song_uri")));
					songlist_ALBUMID.add(c.getString(c.getColumnIndex("COL_PLAYLIST_song_albumid")));
					songlist_TITLE.add(c.getString(c.getColumnIndex("COL_PLAYLIST_songs")));
				}while(c.moveToNext());
				c.close();
				
				SharedPreferences pref = getActivity().getSharedPreferences("lst_song_dur_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("Enale_FOCUS", false);
				// commit writes synchronously, so the cleared Enale_FOCUS flag is already saved
				// when Play_song starts.
				editor.commit();
				
				// cur_pos 0 starts at the playlist's first song, and instance_of_Recent false and
				// the playlist name go along with it.
				startActivity(new Intent(getActivity(),Play_song.class)
				.putExtra("cursor_uri", songlist_URI)
				.putExtra("instance_of_Recent", false)
				.putExtra("plylist_name", plylist_name)
				.putExtra("cursor_title", songlist_TITLE)
				.putExtra("cur_pos", 0)
				.putExtra("album_id", songlist_ALBUMID)
				.putExtra("instance_of_fragment", "PLAYLIST"));		
			
			}
		});
		return v;
	}
	 @Override
     public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
         super.onCreateContextMenu(menu, v, menuInfo);
         getActivity().getMenuInflater().inflate(R.menu.plylist_context_menu, menu);
         menu.setHeaderTitle("PlayList");
    }
	 
	@Override
	public boolean onContextItemSelected(MenuItem item){
		
		if(item.getItemId() == R.id.remove_plylist){
			DBHelper dbHelper = new DBHelper(getActivity(),null,null,2);
			
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			final int item_selected_Position = menuInfo.position;
			
			// Deletes by the name at the long-pressed position. Any other menu item skips deletion
			// but still reloads the grid below.
			dbHelper.deleteITEM_PlayList(dbHelper.retriveITEM_Playlist().get(item_selected_Position));
		}
		adp.updateplylist_DATA(dbHelper.retriveITEM_Playlist());
		// Returning false leaves the selection unconsumed, so other handlers may still receive it.
		return false;	
	}
	@Override
	public void onResume() {
		super.onResume();
		adp.updateplylist_DATA(dbHelper.retriveITEM_Playlist());
	}
}
