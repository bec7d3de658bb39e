/*
 * Shows the recently played list kept in TransitCLASS's static lists and reopens songs from it.
 * onCreate reads the saved rows from DBHelper and feeds them through fun_recent_ITEM_ADD, last row
 * first, so each one is pushed to the front. onStop writes the current lists back with
 * addITEM_Recent. Taps and context-menu removals change TransitCLASS first and then refresh the
 * static adapter. TransitCLASS also refreshes that adapter itself whenever the adapter is set.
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

import com.obralix.andyApp.musicplayer.custom_adapter.Recent_Adapter;

public class Recent extends Fragment{

	GridView rcnt_grd_view;
	public static Recent_Adapter adp;
	/**
	 * The lists are static fields of TransitCLASS, so this instance only supplies the non-static
	 * methods, and every instance sees the same data.
	 */
	TransitCLASS transitCLASS = new TransitCLASS();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DBHelper dbHelper = new DBHelper(getActivity(),null,null,2);
		Cursor cursor4Recent = dbHelper.retriveITEM_Recent();
		
		if( cursor4Recent != null && cursor4Recent.getCount() > 0){
			// Walking backward from the last row and adding each row at the front leaves the first
			// database row at the front. The saved order is rebuilt unless titles repeat or the
			// 12-entry cap evicts some rows.
			cursor4Recent.moveToLast();
			do{
				/*  ADD LIST TO RECENT */
				transitCLASS.fun_recent_ITEM_ADD(cursor4Recent.getString(cursor4Recent.getColumnIndex("COL_RECENT_Title")),
						cursor4Recent.getString(cursor4Recent.getColumnIndex("COL_RECENT_albumID")),
						cursor4Recent.getString(cursor4Recent.getColumnIndex("COL_RECENT_Uri")));  
				// The getters return fresh copies, so each adapter gets a snapshot of the lists at
				// that moment.
				if (TransitCLASS.get_RECENT_TITLE() != null ){
					adp = new Recent_Adapter(getActivity(),TransitCLASS.get_RECENT_TITLE(),TransitCLASS.get_RECENT_ALBUMID());
				}
			}while(cursor4Recent.moveToPrevious());
		}
		cursor4Recent.close();
		// get_RECENT_TITLE never returns null, so this always builds an adapter. That holds even
		// over empty lists, and entries already in the static lists from earlier in the process
		// are shown.
		if (TransitCLASS.get_RECENT_TITLE() != null ){
			adp = new Recent_Adapter(getActivity(),TransitCLASS.get_RECENT_TITLE(),TransitCLASS.get_RECENT_ALBUMID());
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recent,container, false);
		
		rcnt_grd_view = (GridView)v.findViewById(R.id.recnt_gv);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float screen_width = dm.widthPixels / dm.density * DisplayMetrics.DENSITY_DEFAULT;
		int no_of_COLUMNS = (int)screen_width / (250*100);
		if (no_of_COLUMNS > 250 * 100){
			rcnt_grd_view.setNumColumns(no_of_COLUMNS);
		}

		rcnt_grd_view.setAdapter(adp);
		registerForContextMenu(rcnt_grd_view);
		rcnt_grd_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Re-adding the tapped entry moves it to index 0 of every list, which is why
				// Play_song starts with cur_pos 0. All three arguments are read before the move.
				transitCLASS.fun_recent_ITEM_ADD(TransitCLASS.get_RECENT_TITLE().get(position),
						TransitCLASS.get_RECENT_ALBUMID().get(position),
						TransitCLASS.get_RECENT_URI().get(position));
				
				SharedPreferences pref = getActivity().getSharedPreferences("lst_song_dur_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("Enale_FOCUS", false);
				editor.commit();

				// These getters run after the move, so Play_song receives the reordered lists with
				// the tapped song first.
				startActivity(new Intent(getActivity(),Play_song.class)
				.putExtra("cursor_uri", TransitCLASS.get_RECENT_URI())
				.putExtra("cursor_title", TransitCLASS.get_RECENT_TITLE())
				.putExtra("cur_pos", 0)
				.putExtra("album_id", TransitCLASS.get_RECENT_ALBUMID())
				.putExtra("instance_of_fragment", "RECENT"));				
			}
		});
		return v;
	}
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.recent_context_menu, menu);
        menu.setHeaderTitle("Recent");
   }
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		final int item_selected_Position = menuInfo.position;
		
		if(item.getItemId() == R.id.remove_item){
			transitCLASS.remove_item_RECENT(item_selected_Position, true);
		}
		// removeALL_item clears all three lists, and the position is passed but not used in that
		// case.
		if(item.getItemId() == R.id.removeALL_item){
			
			transitCLASS.remove_item_RECENT(item_selected_Position,false);
		}
		
		adp.updaterecent_DATA(TransitCLASS.get_RECENT_TITLE(),TransitCLASS.get_RECENT_ALBUMID());	
		
		return false;	
	}
	@Override
	public void onStop() {
		super.onStop();
		DBHelper dbHelper = new DBHelper(getActivity(),null,null,2);
		// Writes the in-memory lists to the database each time the fragment stops, so a later
		// onCreate can read them back.
		dbHelper.addITEM_Recent(TransitCLASS.get_RECENT_TITLE(), 
								TransitCLASS.get_RECENT_ALBUMID(), 
								TransitCLASS.get_RECENT_URI());
	}
}
