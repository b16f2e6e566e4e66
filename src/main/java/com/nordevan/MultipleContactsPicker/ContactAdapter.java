/*
 * Backs the contact picker's list. contactList holds every entry, shown holds the entries now
 * listed, and every position-based method reads shown. The filter builds a new list of matches on
 * the filter's worker thread, and publishResults swaps it into shown. contactList stays whole, so
 * a later, shorter query widens the results again. Both lists hold the same objects, so a checked
 * flag set through getContact survives a change of filter.
 */
package com.nordevan.MultipleContactsPicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's rows: name, number and a check box for each entry of contactList; the search box
 * filters the rows shown by name or number.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

	final Activity activity;
	final ArrayList<ContactData> contactList;
	final int limit;
	private List<ContactData> shown;

	public ContactAdapter(Activity activity, ArrayList<ContactData> contactList, int limit) {
		this.activity = activity;
		this.contactList = contactList;
		this.limit = limit;
		// Starts as the full list itself, not a copy.
		this.shown = contactList;
	}

	public ContactData getContact(int position) {
		return shown.get(position);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the filtered list, so they change whenever the filter does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is offered. Every field is set below, so nothing from the
		// row's former contact remains.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.contact_row, parent, false);
		ContactData contact = shown.get(position);
		((TextView) row.findViewById(R.id.textViewName)).setText(contact.firstName);
		((TextView) row.findViewById(R.id.textViewNumber)).setText(contact.phoneNumber);
		((CheckBox) row.findViewById(R.id.checkBoxContact)).setChecked(contact.checked);
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null query becomes empty, and contains("") is true for any string, so every
				// entry with a non-null name or number is shown.
				String query = constraint == null ? "" : constraint.toString().toLowerCase();
				List<ContactData> matches = new ArrayList<ContactData>();
				for (ContactData contact : contactList) {
					// Names match ignoring case, and numbers as typed: "ann" matches "Anna", and
					// "555" matches any number with those digits in a row.
					if ((contact.firstName != null && contact.firstName.toLowerCase().contains(query))
							|| (contact.phoneNumber != null && contact.phoneNumber.contains(query))) {
						matches.add(contact);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shown = (List<ContactData>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
