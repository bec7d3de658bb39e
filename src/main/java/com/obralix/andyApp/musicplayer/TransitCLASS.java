/*
 * Keeps the recently played list in memory as three static, index-aligned lists of title, album id
 * and URI, newest first and never above 12 entries. Adding a title that is already present moves
 * it to the front with the new album id and URI. A new title evicts the oldest entry first when
 * the list is full. Every change pushes fresh copies to Recent's static adapter if one exists.
 */
package com.obralix.andyApp.musicplayer;

import java.util.ArrayList;
import java.util.LinkedList;

public class TransitCLASS {
	
	private static LinkedList<String> trans_RECENT_TITLE= new LinkedList<String>();
	private static LinkedList<String> trans_RECENT_ALBUMID= new LinkedList<String>();
	private static LinkedList<String> trans_RECENT_URI	= new LinkedList<String>();


	/*	GET CUSTOM ITEM FROM RECENT  */
	public static ArrayList<String> get_RECENT_TITLE(){
		// Returns copies, so callers can hold and change them without touching the stored lists.
		return new ArrayList<String>(trans_RECENT_TITLE);
	}
	public static  ArrayList<String> get_RECENT_ALBUMID(){
		return new ArrayList<String>(trans_RECENT_ALBUMID);
	}
	public static  ArrayList<String> get_RECENT_URI(){
		return new ArrayList<String>(trans_RECENT_URI);
	}
	/* TO HANDLE RECENT EVENTS   */
	public void fun_recent_ITEM_ADD(String _title,String _albumID,String _URI){

		boolean chk_status_item = fun_recent_chk_list(_title,_albumID,_URI);

		if(!(chk_status_item)){
			trans_RECENT_TITLE.addFirst(_title);
			trans_RECENT_ALBUMID.addFirst(_albumID);
			trans_RECENT_URI.addFirst(_URI);
		}
		if(Recent.adp != null){
			Recent.adp.updaterecent_DATA(get_RECENT_TITLE(),get_RECENT_ALBUMID());
		}
		
	}
	/**
	 * Returns true when it has already placed the item itself, either found and moved or first
	 * into empty lists. It returns false when the caller must still add it. Matching is by title
	 * only.
	 */
	private static boolean fun_recent_chk_list(String _title,String _albumID,String _URI){
		boolean status_Of_Item = false;
		if (trans_RECENT_TITLE.size() !=0 ){
			for(int i=0;i< trans_RECENT_TITLE.size();i++){

				if(_title.equals(trans_RECENT_TITLE.get(i))){
					// REMOVAL OF ITEMS
					trans_RECENT_TITLE.remove(i);
					trans_RECENT_ALBUMID.remove(i);
					trans_RECENT_URI.remove(i);
					//ADD OF ITEMS 
					trans_RECENT_TITLE.addFirst(_title);
					trans_RECENT_ALBUMID.addFirst(_albumID);
					trans_RECENT_URI.addFirst(_URI);
					status_Of_Item = true;
					break;
				}
			}
			if(status_Of_Item != true && trans_RECENT_TITLE.size() == 12){
				trans_RECENT_TITLE.removeLast();
				trans_RECENT_ALBUMID.removeLast();
				trans_RECENT_URI.removeLast();
			}
		}else{
			trans_RECENT_TITLE.addFirst(_title);
			// On empty lists add and addFirst give the same single-element result.
			trans_RECENT_ALBUMID.add(_albumID);
			trans_RECENT_URI.addFirst(_URI);
			status_Of_Item = true;
		}
		return status_Of_Item;
	}
	/**
	 * true removes the entry at _posision from all three lists and throws if that index is out of
	 * range. false clears them all.
	 */
	public void remove_item_RECENT(int _posision,boolean var_4_removal){
		
		if(var_4_removal){
			trans_RECENT_TITLE.remove(_posision);
			trans_RECENT_ALBUMID.remove(_posision);
			trans_RECENT_URI.remove(_posision);
		}else{
			trans_RECENT_TITLE.clear();
			trans_RECENT_URI.clear();
			trans_RECENT_ALBUMID.clear();
		}
		
		if(Recent.adp != null){
			Recent.adp.updaterecent_DATA(get_RECENT_TITLE(),get_RECENT_ALBUMID());
		}
	}
}
