/*
 * Renders a train's coach order as list rows, each either an engine marker or a numbered coach
 * with up to three alternative coach names. getView recycles rows through a tag-stored holder and,
 * for each position, rewrites every text, colour and visibility it touches, because a recycled row
 * may last have shown the other kind of entry. updateList swaps in a new backing list, and
 * getCount reads that field so the adapter follows the replacement.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.entities.Coaches;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterCoachPosition extends ArrayAdapter<Coaches>
{
	int									 LayoutResourceId;
	Context								 context;
	List<Coaches>													  coachesList;

	public AdapterCoachPosition(Context context, int LayoutResourceId, List<Coaches> coachesList)
	{
		super(context, LayoutResourceId, coachesList);
		this.context = context;
		this.LayoutResourceId = LayoutResourceId;
		this.coachesList = coachesList;
	}

	public void updateList(List<Coaches> list_item)
	{
		// The old list is emptied before the field is repointed, which also empties the list
		// handed to the ArrayAdapter constructor; counting and lookups then go through
		// coachesList, hence the getCount override.
		coachesList.clear();
		coachesList = list_item;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position)
	{
		// The position itself serves as the id.
		return position;
	}

	@Override
	public int getCount()
	{
		// Counts the current coachesList, which after updateList is the newly supplied list.
		return coachesList.size();
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent)
	{
		final TimeTableHolder holder;

		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_coach_position, null);

			holder = new TimeTableHolder();

			holder.pinImage = (ImageView)row.findViewById(R.id.pinImage);
			holder.coach_name = (TextView)row.findViewById(R.id.coach_name);
			holder.coach_position = (TextView)row.findViewById(R.id.coach_position);
			holder.coach_name1 = (TextView)row.findViewById(R.id.coach_name1);
			holder.coach_name2 = (TextView)row.findViewById(R.id.coach_name2);
			holder.or = (TextView)row.findViewById(R.id.or);
			holder.or1 = (TextView)row.findViewById(R.id.or1);

			// The holder is stored on the row so a recycled row skips the findViewById lookups.
			row.setTag(holder);
		}
		else
			holder = (TimeTableHolder)row.getTag();

		holder.coach = coachesList.get(position);

		// The engine row shows a "COACH POSITION" header on a white background and hides all
		// alternative-name views.
		if (holder.coach.isEngine() == true)
		{
			holder.coach_position.setVisibility(View.VISIBLE);
			holder.coach_position.setText("COACH POSITION");
			holder.coach_position.setGravity(Gravity.START);
			holder.coach_position.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.coach_position.setTextColor(context.getResources().getColor(R.color.black));
			holder.pinImage.setImageResource(R.drawable.engine);
			holder.coach_name.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.coach_name.setText(context.getResources().getString(R.string.engine));
			holder.coach_name.setTextColor(context.getResources().getColor(R.color.black));

			holder.coach_name1.setVisibility(View.GONE);
			holder.coach_name2.setVisibility(View.GONE);
			holder.or.setVisibility(View.GONE);
			holder.or1.setVisibility(View.GONE);
		}
		else
		{
			String coachPosition = "";

			// Positions below 10 get a leading zero, so 7 shows as "07" while 12 shows as "12".
			if (holder.coach.getCoach_position() < 10)
				coachPosition = "0" + holder.coach.getCoach_position();
			else
				coachPosition = "" + holder.coach.getCoach_position();

			holder.coach_position.setVisibility(View.VISIBLE);
			holder.coach_position.setText(coachPosition);
			holder.pinImage.setImageResource(R.drawable.lcoach);
			holder.coach_name.setTextColor(context.getResources().getColor(R.color.black));
			holder.coach_position.setTextColor(context.getResources().getColor(R.color.white));
			holder.coach_position.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_signboard));
			holder.coach_position.setGravity(Gravity.CENTER);

			// One name hides both separators and extra name views; two names show one separator
			// and a second name.
			if (holder.coach.getCoach_name_List().size() == 1)
			{
				holder.coach_name.setText(coachesList.get(position).getCoach_name_List().get(0));

				holder.coach_name1.setVisibility(View.GONE);
				holder.coach_name2.setVisibility(View.GONE);
				holder.or.setVisibility(View.GONE);
				holder.or1.setVisibility(View.GONE);
			}
			else if (holder.coach.getCoach_name_List().size() == 2)
			{
				holder.coach_name1.setVisibility(View.VISIBLE);
				holder.or.setVisibility(View.VISIBLE);

				holder.coach_name2.setVisibility(View.GONE);
				holder.or1.setVisibility(View.GONE);

				holder.coach_name.setText("" + coachesList.get(position).getCoach_name_List().get(0));
				holder.coach_name1.setText("" + coachesList.get(position).getCoach_name_List().get(1));
			}
			else
			{

				// Three or more names show both separators and three names; any names past the
				// third are not displayed.
				holder.coach_name1.setVisibility(View.VISIBLE);
				holder.coach_name2.setVisibility(View.VISIBLE);
				holder.or.setVisibility(View.VISIBLE);
				holder.or1.setVisibility(View.VISIBLE);

				holder.coach_name.setText("" + coachesList.get(position).getCoach_name_List().get(0));
				holder.coach_name1.setText("" + coachesList.get(position).getCoach_name_List().get(1));
				holder.coach_name2.setText("" + coachesList.get(position).getCoach_name_List().get(2));
			}
		}

		return row;
	}

	static class TimeTableHolder
	{
		/**
		 * The coach currently bound to this row, replaced on every getView call.
		 */
		Coaches							coach;
		ImageView														   pinImage;
		TextView														coach_name;
		TextView													   coach_name1;
		TextView													   coach_name2;
		TextView												   coach_position;
		TextView														or;
		TextView													   or1;
		@SuppressWarnings ("unused") TextView coach_pos;
	}
}
