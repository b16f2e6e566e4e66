/*
 * Shows a plain list of strings, one per row in a single text view, reusing rows through a tag
 * holder. The entry "Top Delayed Trains" gets a red superscript "NEW" badge rendered from HTML.
 * Rows have no click handling in this adapter.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterAddRecomendations extends ArrayAdapter<String> {
    
    
    Context _context;
    int LayoutResourceId, rowType;
    List<String> FavList;
    
    Boolean IsStation, loadDetailsView;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String strDate = sdf.format(new Date());
    
    public AdapterAddRecomendations(Context context, int layoutResourceId, List<String> favorites) {
        super(context, layoutResourceId, favorites);
        LayoutResourceId = layoutResourceId;
        _context = context;
        FavList = favorites;
        
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FavHolder holder;
        
        // A row is inflated only when there is nothing to recycle; otherwise its stored holder is
        // reused.
        if (row == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parent, false);
            holder = new FavHolder();
            
            holder.txtVw_favName = (TextView) row.findViewById(R.id.txtVw_favName);
            row.setTag(holder);
        } else {
            holder = (FavHolder) row.getTag();
        }
        
        String favName = FavList.get(position);
        
        // The match is exact and case-sensitive; every other entry gets plain text, which also
        // clears a badge left on a recycled row.
        if ((favName.equals("Top Delayed Trains"))){
            holder.txtVw_favName.setText(Html.fromHtml(favName + "<sup><small><font color='#EE0000'>NEW</font></small></sup>"));
        } else {
            holder.txtVw_favName.setText(favName);
        }
        
        
        return row;
    }
    
    static class FavHolder {
        TextView txtVw_favName;
    }
    
}
