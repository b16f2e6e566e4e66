/*
 * Builds an expandable list in which each GuaranteeEntity is a group row (title, icon and arrow)
 * with exactly one child row holding its detailed text. The two layouts are fixed in the
 * constructor. getGroup and getChild return null, so rows read their data by position straight
 * from guaranteeEntityList. The arrow icon reflects the expanded state and is tinted grey.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.entities.GuaranteeEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class  AdapterAllRoundGuarantee extends BaseExpandableListAdapter {
    Context context;
    /**
     * Replaced by a new holder on each group and child bind and never stored in a view tag, so
     * views are looked up again on every call.
     */
    private GuaranteeItemsHolder guaranteeItemsHolder;
    int groupLayoutId, itemLayoutId;
    List<GuaranteeEntity> guaranteeEntityList;
    
    
    public AdapterAllRoundGuarantee(Context context, List<GuaranteeEntity> guaranteeItems) {
        this.context = context;
        groupLayoutId=R.layout.row_all_round_guarantee_grp;
        itemLayoutId=R.layout.row_all_round_guarantee_child;
        this.guaranteeEntityList=guaranteeItems;
    }
    
    
    @Override
    public int getGroupCount() {
        return guaranteeEntityList.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, whatever the entity holds.
        return 1;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null, so callers asking the adapter for group or child objects get null and must
        // use positions.
        return null;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        // Ids are the raw positions; they stay valid only while the list is not reordered.
        return true;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (groupView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = infalInflater.inflate(groupLayoutId, parent, false);
        }
       guaranteeItemsHolder = new GuaranteeItemsHolder();
        
        guaranteeItemsHolder.tvTitle = (TextView) groupView.findViewById(R.id.tvTitle);
        guaranteeItemsHolder.ivGuaranteeItemIcon = (ImageView) groupView.findViewById(R.id.ivGuaranteeItem);
        guaranteeItemsHolder.imageView1 = (ImageView) groupView.findViewById(R.id.imageView1);
        guaranteeItemsHolder.tvTitle.setText(guaranteeEntityList.get(groupPosition).getTitle());
        guaranteeItemsHolder.ivGuaranteeItemIcon.setImageResource(guaranteeEntityList.get(groupPosition).getDrawableId());
        
        // An expanded group shows ic_arrow_expand and a collapsed one ic_arrow_collapse, so the
        // icon is recomputed on each bind.
        int resId = (isExpanded) ? R.drawable.ic_arrow_expand : R.drawable.ic_arrow_collapse;
        guaranteeItemsHolder.imageView1.setImageResource(resId);
        // MULTIPLY tints the arrow by the grey colour, darkening it toward grey.
        guaranteeItemsHolder.imageView1.setColorFilter(context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        
        return groupView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
       View childView = convertView;
        if (childView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childView = infalInflater.inflate(itemLayoutId, parent, false);
        }
        
        guaranteeItemsHolder = new GuaranteeItemsHolder();
        guaranteeItemsHolder.tvDetailedText = (TextView) childView.findViewById(R.id.tvGuaranteeText);
        // Text comes from the group's entity; childPosition is ignored because each group has only
        // one child.
        guaranteeItemsHolder.tvDetailedText.setText(guaranteeEntityList.get(groupPosition).getDetailedText());
        return childView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    class GuaranteeItemsHolder{
        TextView tvTitle;
        ImageView ivGuaranteeItemIcon;
        TextView tvDetailedText;
        ImageView imageView1;
    }
    
    
    
}
