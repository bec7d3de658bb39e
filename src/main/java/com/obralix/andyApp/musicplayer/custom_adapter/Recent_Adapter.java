/*
 * Binds recently played song titles to grid cells, each showing a thumbnail that Songs_Util loads
 * for the album ID at the same position. _song_Title and _song_AlbumID are parallel lists: the
 * title list alone sets the row count, and getView reads the album list at the same index. getView
 * reuses or inflates a grid_layout view, finds its children once through a tagged ViewHolder and
 * falls back to a default drawable when no image is returned. updaterecent_DATA swaps both lists
 * and triggers a redraw.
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

public class Recent_Adapter extends ArrayAdapter<String> {

    private final Context cont;
    private List<String> _song_Title;
    private List<String> _song_AlbumID;


    public Recent_Adapter(Context context, List<String> song_Title, List<String> song_AlbumID)
    {
        // No object list goes to super, so ArrayAdapter's internal list stays empty and the
        // overridden getCount and getItem read _song_Title instead.
        super(context, R.layout.grid_layout);
        cont = context;
        this._song_Title = song_Title;
        this._song_AlbumID = song_AlbumID;
    }

    @Override
    public String getItem(int position)
    {
        return _song_Title.get(position);
    }

    @Override
    public int getCount()
    {
        return this._song_Title.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        Songs_Util s = new Songs_Util();

        View view = getWorkingView(convertView);

        ViewHolder viewHolder = getViewHolder(view);

        // The album ID list is indexed with the same position as the title, so it must be at least
        // as long as the title list.
        viewHolder.recent_title.setText(_song_Title.get(position));
        // getArtistImage is called once to test for null and again to get the bitmap that is
        // shown.
        if (s.getArtistImage(_song_AlbumID.get(position),cont) != null){
            viewHolder.recent_thumbnail.setImageBitmap(s.getArtistImage(_song_AlbumID.get(position),cont));
        }
        else{
            // Setting the default when there is no image keeps a recycled cell from showing the
            // previous song's artwork.
            viewHolder.recent_thumbnail.setImageResource(R.drawable.thumbnail1);
        }


        return view;
    }


    private ViewHolder getViewHolder(View workingView) {
        // The viewHolder allows us to avoid re-looking up view references
        // Since views are recycled, these references will never change

        final Object tag = workingView.getTag();
        ViewHolder viewHolder=null;

        // A new holder is built only for a view that has no ViewHolder tag yet, which is a freshly
        // inflated one; recycled views return their stored holder.
        if(null==tag || !(tag instanceof ViewHolder)){
            viewHolder = new ViewHolder();
            viewHolder.recent_title = (TextView) workingView.findViewById(R.id.rcnt_title);
            viewHolder.recent_thumbnail = (ImageView) workingView.findViewById(R.id.rcnt_thmbnail);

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

            workingView = inflater.inflate(R.layout.grid_layout, null);
        } else {
            workingView = convertView;
        }

        return workingView;
    }

    /**
     * Both lists are replaced by reference, so they should be passed together with matching
     * lengths; notifyDataSetChanged then makes the grid rebind its cells.
     */
    public void updaterecent_DATA(List<String> updateTitle, ArrayList<String> updateAlbumID){
        this._song_Title = updateTitle;
        this._song_AlbumID = updateAlbumID;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView recent_title;
        public ImageView recent_thumbnail;
    }
}
