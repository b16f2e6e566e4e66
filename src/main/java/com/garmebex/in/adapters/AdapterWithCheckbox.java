/*
 * Binds a list of group members to rows showing the full name, phone number, a trip-sharing status
 * label and a checkbox. Ticking the checkbox writes its state straight back into the member object
 * tagged on it, so the list itself carries the selection. Each time a row is bound, a count query
 * on the tripshared table is run for that member's phone number and the adapter's trip_id, and its
 * result chooses the status text.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garmebex.in.common.DBUserGroup;
import com.garmebex.in.entities.GroupMember;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterWithCheckbox extends ArrayAdapter<GroupMember> {
    private final Context context;
    public final List<GroupMember> list;
    private int trip_id;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        protected TextView Status;
        protected TextView name;
        protected TextView number;
        protected CheckBox checkbox;
    }

    public AdapterWithCheckbox(Context context, List<GroupMember> list, int trip_id) {
        super(context, R.layout.row_forcheckbox_list, list);
        this.context = context;
        this.list = list;
        this.trip_id = trip_id;
    }

    public GroupMember getItem(int position) {
        return this.list.get(position);
    }

    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.row_forcheckbox_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name_txw);
            holder.number = (TextView) view.findViewById(R.id.number_txw);
            holder.Status = (TextView) view.findViewById(R.id.status_txw);

            holder.checkbox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(holder);

            // Attached once per inflated row; it reads the member from the checkbox tag, which is
            // reset on every bind below, so a click updates whichever member the row shows now.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    GroupMember element = (GroupMember) cb.getTag();
                    element.setSelected(cb.isChecked());
                }
            });
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GroupMember model = list.get(position);

        // A database query runs every time a row is bound; sqlEscapeString quotes and escapes the
        // phone number, while trip_id is inserted as a plain integer.
        String query = String.format("select count(*) from  tripshared where trip_id =%d AND  phoneNo=%s", trip_id, DatabaseUtils.sqlEscapeString(String.valueOf(model.getMemberPhoneNo())));
        boolean isAvailable = new DBUserGroup(context).check(query);
        // The label reads Shared when check returns false and is blanked otherwise, which also
        // clears text left over on a recycled row.
        if (!isAvailable) {
            holder.Status.setText("Shared");
        } else {
            holder.Status.setText("");
        }
        holder.name.setText(model.getFirstName() + " " + model.getLastName());
        holder.number.setText(model.getMemberPhoneNo());
        // setChecked does not fire the click listener, so restoring the state here leaves the
        // model unchanged.
        holder.checkbox.setChecked(model.isSelected());
        holder.checkbox.setTag(model);
        return view;
    }
}
