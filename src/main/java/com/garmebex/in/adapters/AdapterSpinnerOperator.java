/*
 * Supplies spinner rows for a list of Operator items, using one row builder for both the closed
 * spinner and its dropdown entries. Position 0 is shown as text only: the operator name followed
 * by its rounded percentage, with the logo row hidden. Every other position shows the operator
 * logo, loaded with Glide, and only the rounded percentage as text.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Operator;

import java.util.List;

public class AdapterSpinnerOperator extends ArrayAdapter<Operator>
{

    Context mContext;
    List<Operator> operatorsList;
    LayoutInflater inflater;

    public AdapterSpinnerOperator(Context context, int textViewResourceId, List<Operator> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        operatorsList = objects;
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown entries and the closed spinner share the same row layout and content.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View rowView= inflater.inflate(R.layout.adapter_spinner_operator, parent, false);
        LinearLayout logoRow = (LinearLayout) rowView.findViewById(R.id.ll_image_logo);
        TextView name = (TextView) rowView.findViewById(R.id.txt_operator_name);
        ImageView logoImage = (ImageView) rowView.findViewById(R.id.img_operator_logo);
        // At position 0 the logo row is hidden and the name is spelled out; for example, a name "
        // X " with percentage 42.6 becomes "X 43%", since trim drops the spaces and Math.round
        // rounds to the nearest whole number.
        if(position == 0)
        {
            logoRow.setVisibility(View.GONE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setText(operatorsList.get(position).getName().trim() + " " + Math.round(operatorsList.get(position).getPercentage().doubleValue()) + "%");
        }
        else
        {
            logoRow.setVisibility(View.VISIBLE);
            // Glide loads the logo asynchronously and shows ic_loading until the image is ready.
            Glide.with(mContext).load(operatorsList.get(position).getLogo()).placeholder(R.drawable.ic_loading).into(logoImage);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // No name is shown at this position, only a space and the rounded percentage, for
            // example " 43%".
            name.setText(" " + Math.round(operatorsList.get(position).getPercentage().doubleValue()) + "%");
        }
        return rowView;
    }
}
