/*
 * Binds playlist names to grid cells whose four thumbnails are filled from album images loaded for
 * the album IDs that DBHelper returns for that name. getView gets a recycled or newly inflated
 * view from getWorkingView and a cached set of child views from getViewHolder. It resets every
 * thumbnail to the default drawable, then overwrites cells according to how many album IDs the
 * playlist has. A new Songs_Util and DBHelper are created on each getView call. updateplylist_DATA
 * swaps the title list and asks the attached view to redraw.
 */
package com.obralix.andyApp.musicplayer.custom_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.andyApp.musicplayer.DBHelper;
import com.obralix.andyApp.musicplayer.R;
import com.obralix.andyApp.musicplayer.Songs_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each playlist name with a 2x2 grid of album thumbnails taken from the album IDs stored for
 * that playlist. getCount and getItem read _plyList_Title directly, so the list passed to super is
 * not used.
 */
public class Playlist_Adapter extends ArrayAdapter<String> {

    private final Context cont;
    private List<String> _plyList_Title;

    /**
     * Package-private and overwritten on every getView call with the album ID count of the row
     * being drawn, so it only holds a value for the current row while that call runs.
     */
    int tol_no_of_item;

    public Playlist_Adapter(Context context, List<String> plyList_Title)
    {
        // No object list is given to super, so ArrayAdapter's own list stays empty and the
        // overridden getCount and getItem decide what is shown.
        super(context, R.layout.grid_layout);
        cont = context;
        // The caller's list is kept by reference, so later changes to it show up at the next
        // getCount or getView.
        this._plyList_Title = plyList_Title;
    }

    @Override
    public String getItem(int position)
    {
        return _plyList_Title.get(position);
    }

    @Override
    public int getCount()
    {
        return this._plyList_Title.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        Songs_Util s = new Songs_Util();
        DBHelper dbHelper = new DBHelper(cont, null, null, 2);

        View view = getWorkingView(convertView);

        ViewHolder viewHolder = getViewHolder(view);
        // The playlist name is the lookup key, and the size of the returned album ID list picks
        // one of the branches below; each branch queries the same list again when it reads IDs.
        tol_no_of_item = dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).size();

        viewHolder.plyList_title.setText(_plyList_Title.get(position));
        // All four cells are reset first because a recycled view still holds the previous
        // playlist's bitmaps, and any thumbnail that loads as null below keeps this default.
        viewHolder.plyList_thumbnail_1.setImageResource(R.drawable.thumbnail1);
        viewHolder.plyList_thumbnail_2.setImageResource(R.drawable.thumbnail1);
        viewHolder.plyList_thumbnail_3.setImageResource(R.drawable.thumbnail1);
        viewHolder.plyList_thumbnail_4.setImageResource(R.drawable.thumbnail1);

        // With no album IDs, the separate rcnt_thmbnail view also gets the default drawable, since
        // the four cells already show it.
        if (tol_no_of_item == 0){
            viewHolder.plyList_thumbnail_NULL.setImageResource(R.drawable.thumbnail1);
        }
        // One album: cells 1 and 4 show its image, and cells 2 and 3 keep the default.
        if (tol_no_of_item == 1){
            Bitmap thumb1 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(0),cont);
            if (thumb1 != null) {
                viewHolder.plyList_thumbnail_1.setImageBitmap(thumb1);
                viewHolder.plyList_thumbnail_4.setImageBitmap(thumb1);
            }
        }
        // Two or three albums use only the first two IDs, laid out diagonally. For a playlist with
        // IDs [a, b, c], cells 1 and 4 show a, cells 2 and 3 show b, and c is not shown.
        if (tol_no_of_item == 2 || tol_no_of_item == 3){
            Bitmap thumb1 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(0),cont);
            Bitmap thumb2 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(1),cont);

            if (thumb1 != null) {
                viewHolder.plyList_thumbnail_1.setImageBitmap(thumb1);
                viewHolder.plyList_thumbnail_4.setImageBitmap(thumb1);
            }

            if (thumb2 != null) {
                viewHolder.plyList_thumbnail_2.setImageBitmap(thumb2);
                viewHolder.plyList_thumbnail_3.setImageBitmap(thumb2);
            }


        }

        // Four or more albums show the first four IDs, one per cell, and any IDs past index 3 are
        // ignored.
        if (tol_no_of_item >= 4){
            Bitmap thumb1 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(0),cont);
            Bitmap thumb2 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(1),cont);
            Bitmap thumb3 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(2),cont);
            Bitmap thumb4 = s.getArtistImage(dbHelper.getAlbumid_4_plylist(_plyList_Title.get(position)).get(3),cont);

            if (thumb1 != null) {
                viewHolder.plyList_thumbnail_1.setImageBitmap(thumb1);
            }

            if (thumb2 != null) {
                viewHolder.plyList_thumbnail_2.setImageBitmap(thumb2);
            }
            if (thumb3 != null) {
                viewHolder.plyList_thumbnail_3.setImageBitmap(thumb3);
            }
            if (thumb4 != null) {
                viewHolder.plyList_thumbnail_4.setImageBitmap(thumb4);
            }
        }


        return view;
    }


    private ViewHolder getViewHolder(View workingView) {
        // The viewHolder allows us to avoid re-looking up view references
        // Since views are recycled, these references will never change

        final Object tag = workingView.getTag();
        ViewHolder viewHolder=null;

        // A view whose tag is missing or is some other object gets a new holder bound to its
        // children and stored as the tag, so later rebinds of the same view reuse these
        // references.
        if(null==tag || !(tag instanceof ViewHolder)){
            viewHolder = new ViewHolder();
            viewHolder.plyList_title = (TextView) workingView.findViewById(R.id.rcnt_title);
            viewHolder.plyList_thumbnail_NULL = (ImageView) workingView.findViewById(R.id.rcnt_thmbnail);
            viewHolder.plyList_thumbnail_1 = (ImageView) workingView.findViewById(R.id.plylst_thumb1);
            viewHolder.plyList_thumbnail_2 = (ImageView) workingView.findViewById(R.id.plylst_thumb2);
            viewHolder.plyList_thumbnail_3 = (ImageView) workingView.findViewById(R.id.plylst_thumb3);
            viewHolder.plyList_thumbnail_4 = (ImageView) workingView.findViewById(R.id.plylst_thumb4);

            workingView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) tag;
        }

        return viewHolder;
    }



    private View getWorkingView(View convertView) {
        // The workingView is basically just the convertView re-used if possible
        // or inflated new if not possible
        View workingView;

        if(null == convertView){
            Context context = getContext();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null root returns the layout's root view without attaching it; the
            // list adds it after getView returns.
            workingView = inflater.inflate(R.layout.grid_layout, null);
        } else {
            workingView = convertView;
        }

        return workingView;
    }

    /**
     * The list reference replaces the old one without copying, and notifyDataSetChanged makes the
     * list ask for getCount and getView again.
     */
    public void updateplylist_DATA(ArrayList<String> updateDATA){
        this._plyList_Title = updateDATA;

        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView plyList_title;
        public ImageView plyList_thumbnail_NULL;
        public ImageView plyList_thumbnail_1;
        public ImageView plyList_thumbnail_2;
        public ImageView plyList_thumbnail_3;
        public ImageView plyList_thumbnail_4;
    }
}
