/*
 * Binds taxi ads to recycled rows that show a title, shortened text, an image and a check box,
 * with a link that opens the full text in a popup. Rows are reused through a ViewHolder kept in
 * the view's tag. Each check box carries its current ad as its own tag, so one listener, set when
 * the row is first inflated, writes the selection into whichever ad the row shows at that time.
 * Selections live on the AddStationList objects, which callers can read through the public list.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.AddStationList;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists available taxi ads, each row with a check box for selection.
 */
public class AdapterTaxiAvailable extends ArrayAdapter<AddStationList> {

	Context context;
	/**
	 * Holds the same AddStationList objects as the list passed in, copied by reference, so
	 * selection flags written here are seen on the caller's objects; getView reads its rows from
	 * this copy.
	 */
	public ArrayList<AddStationList> addStationLists;

	public AdapterTaxiAvailable(Context context, int resource, List<AddStationList> objects) {
		super(context, resource, objects);
		this.context = context;
		addStationLists = new ArrayList<AddStationList>();
		addStationLists.addAll(objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeBug.showLog("ConvertView", String.valueOf(position));
		ViewHolder holder = null;

		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// holder stored in the tag gives the existing views.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_taxi_available, null);
			holder = new ViewHolder();
			holder.speciality = (TextView) convertView.findViewById(R.id.speciality);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.travelkhana_name = (TextView) convertView.findViewById(R.id.travelkhana_name);
			holder.see_price = (TextView) convertView.findViewById(R.id.see_price);
			holder.restaurent_img = (ImageView) convertView.findViewById(R.id.restaurent_img);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.header = (RelativeLayout) convertView.findViewById(R.id.header);
			convertView.setTag(holder);

			// Registered once per inflated row; it finds its ad through the check box tag, which
			// is reset on every bind, so a recycled row updates the ad it currently displays.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddStationList addStationList;

					CheckBox cb;

					cb = (CheckBox) v;

					addStationList = (AddStationList) cb.getTag();

					addStationList.setSelected(cb.isChecked());

				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddStationList addStationList = addStationLists.get(position);
		addStationList.getCatagoryData().getPrice();
		addStationList.getCatagoryData().getCity();
		addStationList.getAddSubCatagories().getSubCatId();
		addStationList.getAddTitle();

		holder.travelkhana_name.setText(addStationList.getAddTitle());
		String show_details;
		// Text longer than 200 characters is cut to its first 199; for example a 250-character
		// text shows 199 characters, while one of exactly 200 is shown whole.
		if (addStationList.getAddText().length() > 200) {
			show_details = addStationList.getAddText().substring(0, Math.min(addStationList.getAddText().length(), 199));
		} else {
			show_details = addStationList.getAddText();
		}

		holder.content.setText(show_details);

		/* start loading animation for that image */
		holder.restaurent_img.setBackgroundResource(R.drawable.progress_dialog_anim);
		// The frame animation set as background plays behind the image view while Glide loads the
		// picture into it asynchronously.
		AnimationDrawable frameAnimation = (AnimationDrawable) holder.restaurent_img.getBackground();
		frameAnimation.start();

		Glide.with(context).load(addStationList.getImageURL()).into(holder.restaurent_img);

		// A click listener is used rather than a checked-change listener, so setting the state
		// here from the ad does not write back into it; the tag is updated right after so later
		// clicks reach this ad.
		holder.checkBox.setChecked(addStationList.getSelected());
		holder.checkBox.setTag(addStationList);

		holder.see_price.setOnClickListener(new View.OnClickListener() {
			int veg_img = R.drawable.ic_veg;

			@Override
			public void onClick(View v) {
				// The popup gets the ad's full text, not the shortened text shown in the row.
				CommonUtility.customPopupDialog((Activity) context, R.layout.custom_alert_dialog_box_for_texi,
						java.util.Collections.singletonList(addStationList.getAddText()));
			}
		});
		return convertView;
	}

	public class ViewHolder {
		CheckBox checkBox;
		TextView content;
		RelativeLayout header;
		ImageView restaurent_img;
		TextView see_price;
		TextView speciality;
		TextView travelkhana_name;
	}

}
