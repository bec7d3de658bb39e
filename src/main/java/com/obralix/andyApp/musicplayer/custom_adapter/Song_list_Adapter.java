/*
 * Binds songs to list rows showing title, artist, formatted duration and album thumbnail, all read
 * from four parallel lists by row position. The row count comes from the getcount field rather
 * than from a list, so the constructor, updatesonglist_DATA and getView each set it to the title
 * list's size. getView recycles list_layout views through getWorkingView and a tagged ViewHolder.
 * It fills only rows whose position is inside the current title list. Durations are integer
 * strings passed to Songs_Util.fun_dur_format.
 */
package com.obralix.andyApp.musicplayer.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.andyApp.musicplayer.R;
import com.obralix.andyApp.musicplayer.Songs_Util;

import java.util.ArrayList;
import java.util.List;

public class Song_list_Adapter extends ArrayAdapter<String> {

    private final Context cont;
    private List<String> _song_Title;
    private List<String> _song_Album_ID;
    private List<String> _song_Artist;
    private List<String> _song_Dur;
    private int getcount;


    public Song_list_Adapter(Context context, List<String> song_Title, List<String> song_Artist, List<String> song_Dur, List<String> song_Album_ID)
    {
        // With no object list passed to super, every count and item lookup goes through the
        // overrides below.
        super(context, R.layout.list_layout);
        cont = context;
        this._song_Artist = song_Artist;
        this._song_Dur = song_Dur;
        this._song_Title = song_Title;
        this._song_Album_ID = song_Album_ID;

        // getCount returns this cached size, not the live list size. It is refreshed in
        // updatesonglist_DATA and at the point marked in getView.
        this.getcount = this._song_Title.size();
    }


    @Override
    public int getCount()
    {
        return getcount;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public String getItem(int position)
    {
        return _song_Title.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        Songs_Util s = new Songs_Util();

        View view = getWorkingView(convertView);

        ViewHolder viewHolder = getViewHolder(view);

        // A position at or past the live title size returns the view unfilled, so a getcount
        // larger than the list does not lead to an out-of-range get on the lists below.
        if (position < this._song_Title.size()){

            viewHolder.song_title.setText(_song_Title.get(position));

            // Each filled row sets getcount back to the live title size. The new value takes
            // effect the next time the list calls getCount.
            getcount = this._song_Title.size();


            // An empty artist list, or a null entry, skips the artist text, so the row keeps
            // whatever text the layout or a recycled view held.
            if (this._song_Artist.size()> 0) {
                if (_song_Artist.get(position) != null) {
                    viewHolder.song_artist.setText(_song_Artist.get(position));
                }
            }

            if (this._song_Dur.size()> 0) {
                if (_song_Dur.get(position) != null) {
                    // Integer.parseInt needs a plain integer string; a non-numeric or
                    // out-of-int-range duration throws NumberFormatException here.
                    viewHolder.song_dur.setText(s.fun_dur_format(Integer.parseInt(_song_Dur.get(position))));
                }
            }

            // The album ID list has no emptiness check, so it must hold an entry for every visible
            // position. A null image falls back to the default drawable so that no previous song's
            // art stays on the row.
            if (s.getArtistImage(_song_Album_ID.get(position),cont) != null){
                viewHolder.song_thumbnail.setImageBitmap(s.getArtistImage(_song_Album_ID.get(position),cont));
            }
            else{
                viewHolder.song_thumbnail.setImageResource(R.drawable.thumbnail1);
            }
        }



        return view;
    }

    private ViewHolder getViewHolder(View workingView) {
        // The viewHolder allows us to avoid re-looking up view references
        // Since views are recycled, these references will never change

        final Object tag = workingView.getTag();
        ViewHolder viewHolder=null;

        if(null==tag || !(tag instanceof ViewHolder)){
            viewHolder = new ViewHolder();
            viewHolder.song_title = (TextView) workingView.findViewById(R.id.title_text);
            viewHolder.song_artist = (TextView) workingView.findViewById(R.id.artist_text);
            viewHolder.song_thumbnail = (ImageView) workingView.findViewById(R.id.songs_thumbnail);
            viewHolder.song_dur = (TextView)workingView.findViewById(R.id.dur_text);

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

            // The layout is inflated without a parent, and the ListView attaches the returned row
            // itself.
            workingView = inflater.inflate(R.layout.list_layout, null);
        } else {
            workingView = convertView;
        }

        return workingView;
    }

    /**
     * The argument order matches the constructor.
     */
    public void updatesonglist_DATA(ArrayList<String> updateTiltle, ArrayList<String> update_Artist, ArrayList<String> update_Dur, ArrayList<String> update_AlbumID){
        this._song_Title = updateTiltle;
        this._song_Artist = update_Artist;
        this._song_Dur = update_Dur;
        this._song_Album_ID = update_AlbumID;
        // The count is taken from the title list alone. The album list and any non-empty artist or
        // duration list must be at least as long, since getView indexes them by the same position.
        this.getcount = updateTiltle.size();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView song_title;
        public TextView song_artist;
        public TextView song_dur;
        public ImageView song_thumbnail;

    }
}
