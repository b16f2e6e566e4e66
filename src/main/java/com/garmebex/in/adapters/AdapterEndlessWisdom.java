/*
 * Binds a list of Wisdom entries to list rows, picking a row layout from each entry's numeric type
 * ID. getView stores the current entry in the shared _wisdom field, inflates a layout, then calls
 * getWisdomHolder, which reads that same field to choose which view IDs to look up, so the field
 * must be set first. Type 1 rows show a station title, a thumbnail and shortened text. Every other
 * type gets a dated card whose colours follow the type, with taps that open a detail screen, a
 * timetable or a share action.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.activities.WisdomDetailActivity;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The entry list is kept both by the ArrayAdapter superclass and in WisdomList, and every row and
 * click handler reads it by position.
 */
public class AdapterEndlessWisdom extends ArrayAdapter<Wisdom> {
	int LayoutResourceId;
	List<Wisdom> WisdomList;
	Context _context;
	/**
	 * Holds the entry of the row currently being bound; each getView call overwrites it, and
	 * getWisdomHolder depends on it.
	 */
	Wisdom _wisdom;
	int img_position;
	String wisdom_Text;
	byte[] byteArray;
	Bitmap bitmap;

	public AdapterEndlessWisdom(Context context, int layoutResourceId,
			List<Wisdom> wisdomDetails) {
		super(context, layoutResourceId, wisdomDetails);
		this.LayoutResourceId = layoutResourceId;
		this._context = context;
		this.WisdomList = wisdomDetails;
	}

	/**
	 * Each call builds a new holder instead of reading one back from the view tag. A type outside
	 * the listed IDs keeps convertView, so it is bound with whatever holder layout the recycled
	 * row has.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		this._wisdom = WisdomList.get(position);
		View v = convertView;
		this.img_position = position;
		WisdomHolder wisdomHolder;

		LayoutInflater indiator = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is always inflated for the known wisdom types; other types keep the recycled view
		if (_wisdom.getWisdomTypeID() == 1) {
			v = indiator.inflate(R.layout.row_wisdom_card, null);
		}else if(_wisdom.getWisdomTypeID()==8 || _wisdom.getWisdomTypeID()==6 || _wisdom.getWisdomTypeID()==5)
		{
			v = indiator.inflate(R.layout.card_endless_wisdoms, null);
		}else if(_wisdom.getWisdomTypeID()==13 || _wisdom.getWisdomTypeID()==7 || _wisdom.getWisdomTypeID()==9 || _wisdom.getWisdomTypeID()==10
				|| _wisdom.getWisdomTypeID()==11 || _wisdom.getWisdomTypeID()==12 || _wisdom.getWisdomTypeID()==14 || _wisdom.getWisdomTypeID()==19)
		{
			v = indiator.inflate(R.layout.row_cancellation_card, null);
		}

		// Must come after _wisdom is assigned above, since the holder's field set depends on the
		// entry type.
		wisdomHolder = getWisdomHolder(v);

		if (_wisdom.getWisdomTypeID() == 1) {
			
			wisdomHolder.txtWisdomSourceStnCode.setText(_wisdom
					.getwisdomStationName()
					+ " ("
					+ _wisdom.getwisdomStationCode() + ")");
			
			// An empty image name shows the bundled default image and skips the network load.
			if(_wisdom.getImageURL().equals(""))
			{
				wisdomHolder.thumbnailimage.setImageResource(R.drawable.default_image);
			}
			else
			{
		    // The animated background acts as a loading indicator behind the image while Glide
		    // fetches the thumbnail into the same ImageView.
		    wisdomHolder.thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
			
			AnimationDrawable frameAnimation = (AnimationDrawable) wisdomHolder.thumbnailimage.getBackground();
			
			// Start the animation 
				frameAnimation.start();
			// Load the thumbnail image
			String URL ="http://www.journeymate.example/img/thumbnails/"+_wisdom.getImageURL();
			Glide.with(_context)
			.load(URL)
			.into(wisdomHolder.thumbnailimage);
			
			
			}
			
			// Worked example: 60 characters is over 56, so the first 55 are kept. A 56-character
			// text is not over 56 and stays whole. In both cases "..." is appended below, even to
			// short texts.
			if(_wisdom.getWisdomText().length()>56)
			{
				wisdom_Text = _wisdom.getWisdomText().substring(0,Math.min(_wisdom.getWisdomText().length(), 55));
			}else
				wisdom_Text = _wisdom.getWisdomText();
			
		
			wisdomHolder.txtVw_detail_wisdom.setText(wisdom_Text+"...");
			// The handler fetches the entry by the captured position when tapped, not from
			// _wisdom, which will hold a different entry by then.
			wisdomHolder.lay_thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent wisdomDetailIntent = new Intent(_context,
							WisdomDetailActivity.class);
					
					wisdomDetailIntent.putExtra("wisdom",
							WisdomList.get(position));
					_context.startActivity(wisdomDetailIntent);
				}
			});

		}else {

			wisdomHolder.txtWisdomType.setText(_wisdom
					.getWisdomTypeString());
			// The start date is expected to hold at least two whitespace-separated tokens, such as
			// "12 Mar", giving day "12" and month "Mar". Fewer tokens throw
			// ArrayIndexOutOfBoundsException on the month lookup.
			String[] tempDate = _wisdom.getWisdomStartDate().split("\\s+");
			wisdomHolder.txtWisdomDate.setText(tempDate[0]);
			wisdomHolder.txtWisdomMonth.setText(tempDate[1]);
            DeBug.showLog("wisdom station name and code",_wisdom.getwisdomStationName()+"("+_wisdom.getwisdomStationCode()+")");
			wisdomHolder.txtVw_trainName.setText(_wisdom.getTrainNo() + ": "
					+ _wisdom.getTrainName());
			wisdomHolder.txtVw_endingDate.setText("Ending on "+_wisdom.getWisdomEndDate());
			// With a null message the text view keeps the text from the freshly inflated layout.
			if(_wisdom.getWisdomMsg()!=null)
			wisdomHolder.txtVw_favStn_update.setText(_wisdom.getWisdomMsg());
			
			
			
				// Types 5, 6 and 8 (the card_endless_wisdoms layout) are green and force the
				// ending date visible. Types 9, 11 and 12 are blue. Every other type reaching this
				// branch is pinkish red.
				if(_wisdom.getWisdomTypeID()==8 || _wisdom.getWisdomTypeID()==5 || _wisdom.getWisdomTypeID()==6)
				{
					wisdomHolder.txtVw_endingDate.setVisibility(View.VISIBLE);
					wisdomHolder.txtVw_endingDate.setTextColor(_context
							.getResources().getColor(R.color.green));
					wisdomHolder.lnrLyt_date_details.setBackgroundResource(R.drawable.cornered_rectangle_green);
					wisdomHolder.txtVw_endingDate.setTextColor(_context.getResources().getColor(R.color.green));
				}
				else
				{
					
					if(_wisdom.getWisdomTypeID()==11 || _wisdom.getWisdomTypeID()==12 || _wisdom.getWisdomTypeID()==9){
						wisdomHolder.txtVw_endingDate.setTextColor(_context
								.getResources().getColor(R.color.blue));
						wisdomHolder.lnrLyt_date_details.setBackgroundResource(R.drawable.cornered_rectangle_blue);
						wisdomHolder.txtVw_endingDate.setTextColor(_context.getResources().getColor(R.color.blue));
					}else 
					{
						wisdomHolder.txtVw_endingDate.setTextColor(_context
								.getResources().getColor(R.color.pinkish_red));
						wisdomHolder.lnrLyt_date_details.setBackgroundResource(R.drawable.cornered_rectangle_red);
						wisdomHolder.txtVw_endingDate.setTextColor(_context.getResources().getColor(R.color.pinkish_red));
						
						if(_wisdom.getWisdomTypeID()==19 && _wisdom.getWisdomTypeID()!=7 && _wisdom.getWisdomTypeID()==13)
						{
						}
					}
				}
				   
				
			
			
			
			// Tapping the date block opens the detail screen, passing the entry under the "wisdom"
			// extra. This is the same extra that type 1 rows pass from their thumbnail.
			wisdomHolder.relLyt_dateDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent wisdomDetailIntent = new Intent(_context,
							WisdomDetailActivity.class);
					
					wisdomDetailIntent.putExtra("wisdom",
							WisdomList.get(position));
					_context.startActivity(wisdomDetailIntent);
				}
			});
			// Only the train number is passed to the timetable screen, under the bundle key
			// "trainNo".
			wisdomHolder.lnrLyr_viewTimeTable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(_context, TimeTableSummaryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("trainNo",WisdomList.get(position).getTrainNo());
					intent.putExtras(bundle);
					_context.startActivity(intent);

				}
			});

			// The message joins train number, train name and wisdom text, and is handed to
			// CommonMenuMethods.ActionSetting with an empty string as its second argument.
			wisdomHolder.lnrLyr_Share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String msg="JourneyMate says - "+WisdomList.get(position).getTrainNo()+" "+WisdomList.get(position).getTrainName()+", "+WisdomList.get(position).getWisdomText()+". \n\nDownload JourneyMate Android app from http://www.journeymate.example/app or log on to www.journeymate.example for more information. ";
					CommonMenuMethods.ActionSetting(_context,"",msg);


				}
			});
		}
		return v;

	}

	/**
	 * Groups the row's child views. Only the fields matching the entry type are filled, so the
	 * others stay null for that row.
	 */
	public class WisdomHolder {
		public TextView txtWisdomType;
		public TextView txtWisdomDate;
		public TextView txtWisdomMonth;
		public TextView txtWisdomSourceStnCode;
		public TextView txtWisdomSourceStnName;
		public TextView txtWisdomDestinationStnCode;
		public TextView txtWisdomDestinationStnName;
		public TextView txtVw_favStn_update;
		public TextView txtVw_trainName;
		public TextView txtVw_endingDate;
		public LinearLayout lnrLyt_newStop;
		public RelativeLayout relLyt_dateDetails;
		public LinearLayout lnrLyt_date_details;
		public LinearLayout lnrLyr_viewTimeTable;
		public LinearLayout lnrLyr_Share;
		public LinearLayout RelLyt_FromToDetail;
		public TextView txtVw_detail_wisdom;
		public ImageView thumbnailimage;
		public ProgressBar progress;
		public RelativeLayout card_bg;
		public RelativeLayout lay_thumbnail;
	}

	/**
	 * The two branches map the same R.id.txtVw_FogReportTitle view to different fields:
	 * txtWisdomSourceStnCode for type 1 and txtWisdomType otherwise. Code that binds these fields
	 * must use the same type test.
	 */
	public WisdomHolder getWisdomHolder(View row) {
		WisdomHolder wisdomHolder = new WisdomHolder();
		if (_wisdom.getWisdomTypeID() == 1) {
			wisdomHolder.txtWisdomSourceStnCode = (TextView) row.findViewById(R.id.txtVw_FogReportTitle);
			wisdomHolder.thumbnailimage = (ImageView) row.findViewById(R.id.thumbnailimage);
			wisdomHolder.txtVw_detail_wisdom = (TextView) row.findViewById(R.id.txtVw_detail_wisdom);
			wisdomHolder.lay_thumbnail = (RelativeLayout) row.findViewById(R.id.lay_thumbnail);
			
		} else {

			wisdomHolder.txtWisdomType = (TextView) row.findViewById(R.id.txtVw_FogReportTitle);
			wisdomHolder.txtWisdomDate = (TextView) row.findViewById(R.id.txtVw_Date);
			wisdomHolder.txtWisdomMonth = (TextView) row.findViewById(R.id.txtVw_Month);
			wisdomHolder.txtWisdomSourceStnCode = (TextView) row.findViewById(R.id.txtVw_source_stnCode);
			wisdomHolder.txtWisdomSourceStnName = (TextView) row.findViewById(R.id.txtVw_source_stnName);
			wisdomHolder.txtWisdomDestinationStnCode = (TextView) row.findViewById(R.id.txtVw_destination_stnCode);
			wisdomHolder.txtWisdomDestinationStnName = (TextView) row.findViewById(R.id.txtVw_destination_stnName);
			wisdomHolder.txtVw_endingDate = (TextView) row.findViewById(R.id.txtVw_endingDate);
			wisdomHolder.txtVw_favStn_update = (TextView) row.findViewById(R.id.txtVw_Fogtitle_message);
			wisdomHolder.txtVw_trainName = (TextView) row.findViewById(R.id.txtVw_trainName);
			wisdomHolder.lnrLyt_date_details = (LinearLayout) row.findViewById(R.id.lnrLyt_date_details);
			wisdomHolder.lnrLyt_newStop = (LinearLayout) row.findViewById(R.id.LinLayoutNewStop);
			wisdomHolder.relLyt_dateDetails = (RelativeLayout) row.findViewById(R.id.relLyt_dateDetails);
			wisdomHolder.lnrLyr_viewTimeTable = (LinearLayout) row.findViewById(R.id.lnrLyr_viewTimeTable);
			wisdomHolder.lnrLyr_Share = (LinearLayout) row.findViewById(R.id.lnrLyr_Share);
			wisdomHolder.RelLyt_FromToDetail = (LinearLayout) row.findViewById(R.id.relLyt_FromTo_detail);
			// Only non-type-1 holders are stored as the row's tag.
			row.setTag(wisdomHolder);
		}
		return wisdomHolder;
	}
}
