/*
 * Supplies the rows of a two-level drawer list. Group titles come from a list of strings, and each
 * group's children come from the element at the same index of a parallel list of Objects, which is
 * cast to a list of strings. Group rows are built fresh on every call, with an icon, tint and
 * title colour chosen by fixed position 0 to 7; groups 3, 4 and 5 also swap a plus or minus image
 * according to whether the group is expanded. Child rows reuse the offered view when there is one
 * and show or hide dividers by their place within the group. Both row kinds set their displayed
 * string as the view tag.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.customviews.AnimatedExpandableListView;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class AdapterExpendableNavDrawer extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Child labels per group: element i must be an ArrayList of strings for group i, because both
     * child methods cast it. It needs an entry for every group title, or expanding a later group
     * throws IndexOutOfBoundsException.
     */
    public ArrayList<Object> Childtem = new ArrayList<>();
    /**
     * Overwritten on every getRealChildView call, so outside that method it only reflects the
     * child list of the most recently built child row.
     */
    public ArrayList<String> tempChild;
    public Activity activity;
    /**
     * Group titles: its size is the group count, and each entry is the text and tag of its group
     * row.
     */
    public ArrayList<String> groupItem;
    public LayoutInflater minflater;
    private Context context;

    /**
     * Keeps references to the caller's lists rather than copies, so later changes to them are seen
     * by the next row that is built.
     */
    public AdapterExpendableNavDrawer(Context context, ArrayList<String> list, ArrayList<Object> listChildData) {

        this.context = context;
        this.groupItem = list;
        Childtem = listChildData;
    }

    /**
     * Stores an inflater and an activity for callers; the row methods here get their inflater from
     * the context instead.
     */
    public void setInflater(LayoutInflater mInflater, Activity act) {
        this.minflater = mInflater;
        activity = act;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

        // An element that is not an ArrayList throws ClassCastException here; the suppression only
        // silences the generic type warning.
        tempChild = (ArrayList<String>) Childtem.get(groupPosition);
        TextView titleText;
        View bottom_divident, top_divident;
        TextView newFeatureChild;

        // Inflates only when no recycled view is given; a reused view keeps its earlier visibility
        // settings, which is why every visibility below is set explicitly.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_child_item, parent, false);
        }

        titleText = (TextView) convertView.findViewById(R.id.txtVw_drawer_childtitle);
        bottom_divident = convertView.findViewById(R.id.divider_description_child);
        top_divident = convertView.findViewById(R.id.divider_child_top);
        newFeatureChild = (TextView) convertView.findViewById(R.id.tvNewFeatureChild);

        // Only child 2 of group 3 shows the new-feature label. All other children set it
        // INVISIBLE, which still reserves its space and stops a recycled row from keeping it
        // visible.
        if (groupPosition == 3 && childPosition == 2) {
            newFeatureChild.setVisibility(View.VISIBLE);
        } else {
            newFeatureChild.setVisibility(View.INVISIBLE);
        }
        // Both dividers are reset to hidden before the position check below decides which one to
        // show.
        bottom_divident.setVisibility(View.INVISIBLE);
        top_divident.setVisibility(View.INVISIBLE);

        titleText.setText(tempChild.get(childPosition));

        // The first child shows only the top divider and the last child shows only the bottom one.
        // With 4 children, index 0 gets the top divider, index 3 gets the bottom one, and indices
        // 1 and 2 get neither. With a single child, index 0 matches first, so only the top divider
        // shows.
        if (childPosition == 0) {
            bottom_divident.setVisibility(View.INVISIBLE);
            top_divident.setVisibility(View.VISIBLE);
        } else if (childPosition == (tempChild.size() - 1)) {
            top_divident.setVisibility(View.INVISIBLE);
            bottom_divident.setVisibility(View.VISIBLE);
        } else {
            bottom_divident.setVisibility(View.INVISIBLE);
            top_divident.setVisibility(View.INVISIBLE);
        }

        // The child label becomes the tag, so the row's text can be read from the view alone.
        convertView.setTag(tempChild.get(childPosition));

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The raw cast reads only the size, so the element type does not matter here; a group
        // index past the end of Childtem throws.
        return ((ArrayList) Childtem.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // The count comes from groupItem alone, so Childtem must line up with it index for index.
        return groupItem.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        TextView titleText;
        TextView newFeature;
        ImageView img_on_left, image_expend;

        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new group row is inflated on every call and convertView is never reused, so no icon,
        // tint or visibility carries over from another group.
        convertView = infalInflater.inflate(R.layout.drawer_list_group_item, null);

        titleText = (TextView) convertView.findViewById(R.id.txtVw_drawer_title);
        newFeature = (TextView) convertView.findViewById(R.id.tvNewFeature);
        img_on_left = (ImageView) convertView.findViewById(R.id.img_drawer_title_image);
        image_expend = (ImageView) convertView.findViewById(R.id.imageView_expend);

        titleText.setText(groupItem.get(groupPosition));

        // Each branch picks the icon, tint and title colour for one fixed position. Positions
        // outside 0 to 7 keep the layout's defaults and get only their title and tag.
        if (groupPosition == 0) {

            img_on_left.setImageResource(R.drawable.ic_home);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.nav_home_icon_color),
                    PorterDuff.Mode.MULTIPLY);
            titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
            newFeature.setVisibility(View.GONE);

        } else if (groupPosition == 1) {

            img_on_left.setImageResource(R.drawable.ic_metro_local);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.nav_local_metro_icon_color),
                    PorterDuff.Mode.MULTIPLY);
            titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
            newFeature.setVisibility(View.GONE);

        } else if (groupPosition == 2) {

            img_on_left.setImageResource(R.drawable.ic_pnr_status);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.pnr_status_image),
                    PorterDuff.Mode.MULTIPLY);
            titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
            newFeature.setVisibility(View.GONE);

        } else if (groupPosition == 3) {

            // Groups 3, 4 and 5 tint the expand image and show minus when expanded and plus when
            // collapsed. Their title colour also follows the expanded state, while the other
            // groups always use the normal text colour.
            img_on_left.setImageResource(R.drawable.ic_booking);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.nav_booking_icon_color),
                    PorterDuff.Mode.MULTIPLY);
            image_expend.setColorFilter(context.getResources().getColor(R.color.nav_expendable_add_minus_color),
                    PorterDuff.Mode.MULTIPLY);
            newFeature.setVisibility(View.GONE);

            if (isExpanded) {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_expendable_text_color)); //to change the color of expanded view
                image_expend.setImageResource(R.drawable.ic_minus);
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color)); //to change the color of collapsed view
                image_expend.setImageResource(R.drawable.ic_add);
            }

        } else if (groupPosition == 4) {

            img_on_left.setImageResource(R.drawable.ic_live_status);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.nav_trains_icon_color),
                    PorterDuff.Mode.MULTIPLY);
            image_expend.setColorFilter(context.getResources().getColor(R.color.nav_expendable_add_minus_color),
                    PorterDuff.Mode.MULTIPLY);
            newFeature.setVisibility(View.GONE);

            if (isExpanded) {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_expendable_text_color));
                image_expend.setImageResource(R.drawable.ic_minus);
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
                image_expend.setImageResource(R.drawable.ic_add);
            }

        } else if (groupPosition == 5) {

            // Group 5 sets its icon with no colour filter, so the drawable keeps its own colours.
            img_on_left.setImageResource(R.drawable.ic_stations);
            image_expend.setColorFilter(context.getResources().getColor(R.color.nav_expendable_add_minus_color),
                    PorterDuff.Mode.MULTIPLY);
            newFeature.setVisibility(View.GONE);

            if (isExpanded) {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_expendable_text_color));
                image_expend.setImageResource(R.drawable.ic_minus);
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
                image_expend.setImageResource(R.drawable.ic_add);
            }

        } else if (groupPosition == 6) {

            img_on_left.setImageResource(R.drawable.ic_settings);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.nav_local_metro_icon_color),
                    PorterDuff.Mode.MULTIPLY);
            titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
            newFeature.setVisibility(View.GONE);

        } else if (groupPosition == 7) {

            img_on_left.setImageResource(R.drawable.ic_offers);
            img_on_left.setColorFilter(context.getResources().getColor(R.color.offers_image),
                    PorterDuff.Mode.MULTIPLY);
            titleText.setTextColor(context.getResources().getColor(R.color.nav_text_color));
            newFeature.setVisibility(View.GONE);

        }

        // The group title is also stored as the tag, the same way child rows store their label.
        convertView.setTag(groupItem.get(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as unstable, which matches getGroupId and getChildId both returning 0
        // for every position.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as selectable, so the list delivers child clicks for all of
        // them.
        return true;
    }
}
