/*
 * Keeps the player's SQLite data in three tables: the recent-songs list, playlist names with
 * generated ids, and playlist entries that point back to a playlist id. Recent songs are saved as
 * a whole snapshot that replaces the previous one, while playlists grow one insert at a time. Each
 * playlist lookup by name first resolves the name to its id in the playlist table and then works
 * on the entry rows carrying that id. Methods that return a Cursor leave it open for the caller to
 * close.
 */
package com.obralix.andyApp.musicplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * When this differs from the version stored on the device, SQLiteOpenHelper calls onUpgrade,
	 * which drops all three tables, so saved recents and playlists are lost.
	 */
	private static int DATABASE_VERSION = 2;
	private static String DATABASE_NAME = "MUSIC_PLAYERDB.db";
	
	private static String TABLE_RECENT = "TB_RECENT";
	private static String TABLE_PLAYLIST_ITEM = "TB_PLAYLIST_ITEM";
	private static String TABLE_PLAYLIST = "TB_PLAYLIST";
	
	/**
	 * Other code reads these names by index: index 0 is the generated id and index 1 is the unique
	 * playlist name.
	 */
	private static String[] COL_PLAYLIST = new String[] {
		"COL_PLAYLIST_id",
		"COL_PLAYLIST_name",
		};
	/**
	 * Indexes 0 to 2 hold title, album id and content URI, written from the three parallel lists
	 * in addITEM_Recent.
	 */
	private static String[] COL_RECENT = new String[] {
		
		"COL_RECENT_Title",
		"COL_RECENT_albumID",
		"COL_RECENT_Uri"
				};
	/**
	 * Index 0 holds the owning playlist's id; the table declares no key or uniqueness, so the same
	 * song can be added to one playlist more than once.
	 */
	private static String[] COL_PLAYLIST_ITEM = new String[] {
		"COL_PLAYLIST_id",
		"COL_PLAYLIST_songs",
		"COL_PLAYLIST_song_albumid",
		"COL_PLAYLIST_song_uri"
				};
	

	/**
	 * The name and version arguments are not used; the file name and schema version come from the
	 * static fields.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String query4tb_Recent = "CREATE TABLE " + TABLE_RECENT + " ("
				+ COL_RECENT[0] +" Text, "
				+ COL_RECENT[1] +" Text, "
				+ COL_RECENT[2] + " Text );";
		String query4tb_Playlist = "CREATE TABLE " + TABLE_PLAYLIST + " ("
				+ COL_PLAYLIST[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_PLAYLIST[1] + " TEXT  UNIQUE);";
		String query4tb_Playlist_item= "CREATE TABLE " + TABLE_PLAYLIST_ITEM + "("
				+ COL_PLAYLIST_ITEM[0] + " INTEGER, "
				+ COL_PLAYLIST_ITEM[1] + " TEXT, "
				+ COL_PLAYLIST_ITEM[2] + " TEXT, "
				+ COL_PLAYLIST_ITEM[3] + " TEXT );";
		db.execSQL(query4tb_Recent);
		db.execSQL(query4tb_Playlist_item);
		db.execSQL(query4tb_Playlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading keeps no data: every table is dropped and onCreate builds empty ones.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_RECENT);
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PLAYLIST_ITEM);
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
		onCreate(db);
	}
	

	/************   ITEM RECENT ACCESS     *****************/
	
	public void addITEM_Recent( List<String> _list , List<String> _list_albumID, 
			List<String> _list_URI) {	
		SQLiteDatabase db = this.getWritableDatabase();
		// Dropping and recreating the table replaces the whole recent list with the lists passed
		// in; an empty title list leaves the table empty.
		db.execSQL(" DROP TABLE " + TABLE_RECENT );
		String query4tb_Recent = "CREATE TABLE " + TABLE_RECENT + " (" 
		+ COL_RECENT[0] + " Text, "
		+ COL_RECENT[1] + " Text, "
		+ COL_RECENT[2] + " Text );";
		db.execSQL(query4tb_Recent);
		ContentValues recentVALUES = new ContentValues();
		// The three lists are read at the same index, so the album-id and URI lists must be at
		// least as long as the title list. The one ContentValues is reused, and each put
		// overwrites the previous row's value for that column.
		for (int i = 0 ; i < _list.size()  && _list.size() > 0 ; i++) {
			 recentVALUES.put(COL_RECENT[0], _list.get(i));
			 recentVALUES.put(COL_RECENT[1], _list_albumID.get(i));
			 recentVALUES.put(COL_RECENT[2], _list_URI.get(i));
			 db.insert(TABLE_RECENT, null, recentVALUES);	
		}
		db.close();
	}

	/*    PLAY LIST TABLE ACCESS    */
	public void addITEM_2_Playlist(String _plyList_TITLE ,String _song_TITLE,
			String _song_album_ID, String _song_ITEMS_URI) {
		// Resolves the playlist name to its id, because entry rows store the id rather than the
		// name.
		String _getPlyList_ID = "SELECT " + COL_PLAYLIST[0]  + " FROM " + TABLE_PLAYLIST 
				+ " WHERE " + COL_PLAYLIST[1]  + " =  ?";
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues plylistVALUES = new ContentValues();
		Cursor c = db.rawQuery(_getPlyList_ID, new String[] { String.valueOf(_plyList_TITLE) });
		c.moveToFirst();
		int intgetPlyList_ID = c.getInt(c.getColumnIndex(COL_PLAYLIST[0]));
		plylistVALUES.put(COL_PLAYLIST_ITEM[0], intgetPlyList_ID);
		plylistVALUES.put(COL_PLAYLIST_ITEM[1], _song_TITLE);
		plylistVALUES.put(COL_PLAYLIST_ITEM[2], _song_album_ID);
		plylistVALUES.put(COL_PLAYLIST_ITEM[3], _song_ITEMS_URI);
		db.insert(TABLE_PLAYLIST_ITEM, null, plylistVALUES);
		db.close();
		c.close();
	}
	
	public void addITEM_Playlist(String _plyList_TITLE) {	
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues plylistVALUES = new ContentValues();
		plylistVALUES.put(COL_PLAYLIST[1], _plyList_TITLE);
		// SQLiteDatabase.insert returns -1 instead of throwing when the UNIQUE name already
		// exists, so adding a duplicate playlist changes nothing.
		db.insert(TABLE_PLAYLIST, null, plylistVALUES);	
		db.close();
	}
	/**
	 * Returns an open cursor over every recent row; the caller must close it.
	 */
	public Cursor retriveITEM_Recent(){
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM " + TABLE_RECENT;
		return db.rawQuery(query, null);
		}
	/**
	 * Collects only the playlist names, in the order the query returns the rows.
	 */
	public ArrayList<String> retriveITEM_Playlist(){
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM " + TABLE_PLAYLIST;
		Cursor c = db.rawQuery(query, null);
		while (c.moveToNext()) {
			list.add(c.getString(c.getColumnIndex(COL_PLAYLIST[1])));
		}
		c.close();
		return list;
		
	}
	/**
	 * Works in two steps, name to id and then every entry row with that id; the returned cursor
	 * stays open for the caller.
	 */
	public Cursor retrive_PlaylistITEM(String plylist){
		String query1 = "SELECT " + COL_PLAYLIST[0]  + " FROM " + TABLE_PLAYLIST 
				+ " WHERE " + COL_PLAYLIST[1]  + " =  ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(query1, new String[] { String.valueOf(plylist) });
		c.moveToFirst();
		int intGetPlyList_ID = c.getInt(c.getColumnIndex(COL_PLAYLIST[0]));
		c.close();
		String query2 = "SELECT * FROM " + TABLE_PLAYLIST_ITEM 
				+ " WHERE " + COL_PLAYLIST_ITEM[0]   + " =  '" + intGetPlyList_ID + "'";
		return db.rawQuery(query2, null);
		
	}
	public void deleteITEM_PlayList(String plylist){
		String query1 = "SELECT " + COL_PLAYLIST[0]  + " FROM " + TABLE_PLAYLIST 
				+ " WHERE " + COL_PLAYLIST[1]  + " =  ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(query1, new String[] { String.valueOf(plylist) });
		// Entries are removed only when the name exists; the playlist-row delete below runs either
		// way and matches nothing for an unknown name.
		if (c.getCount() != 0) {
			c.moveToFirst();
			int intGetPlyList_ID = c.getInt(c.getColumnIndex(COL_PLAYLIST[0]));
			String query2 = "DELETE FROM " + TABLE_PLAYLIST_ITEM + " WHERE " + COL_PLAYLIST_ITEM[0] + " =  '" + intGetPlyList_ID + "'";
			db.execSQL(query2);	
		}		
		c.close();
		db.execSQL( " DELETE FROM "+ TABLE_PLAYLIST +" WHERE COL_PLAYLIST_name = ?", new Object[] { String.valueOf(plylist) } );
	}
	
	/**
	 * Yields an empty list when the name is unknown or the playlist has no entries; otherwise one
	 * album id per entry, duplicates included.
	 */
	public List<String> getAlbumid_4_plylist(String plylist){ 
		List<String> getALL_albumid = new ArrayList<>();
		String query1 = "SELECT " + COL_PLAYLIST[0]  + " FROM " + TABLE_PLAYLIST 
				+ " WHERE " + COL_PLAYLIST[1]  + " =  ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(query1, new String[] { String.valueOf(plylist) });
		if (c.getCount() != 0) {
			c.moveToFirst();
			int intGetPlyList_ID = c.getInt(c.getColumnIndex(COL_PLAYLIST[0]));
			String query2 = "SELECT " + COL_PLAYLIST_ITEM[2] + " FROM " + TABLE_PLAYLIST_ITEM 
					+ " WHERE " + COL_PLAYLIST_ITEM[0] + " =  '" + intGetPlyList_ID + "'";
			Cursor c1 = db.rawQuery(query2, null);
			if (c1.getCount() != 0) {
				while (c1.moveToNext()) {
					getALL_albumid.add(c1.getString(c1.getColumnIndex(COL_PLAYLIST_ITEM[2])));
				}
			}	
			c1.close();
		}
		c.close();
		return getALL_albumid;
		
	}
	public void removeCrupt_song_Plylist (String song_Tiltle) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches by song title alone, so the song is removed from every playlist that holds it,
		// not just one.
		db.execSQL("DELETE FROM " + TABLE_PLAYLIST_ITEM + " WHERE " + COL_PLAYLIST_ITEM[1] 
				+ " =  ?", new Object[] { String.valueOf(song_Tiltle) });
	}
		
	}
