/*
 * Lists reward point transactions in a RecyclerView. The constructor takes the point details from
 * a RewardPointsHistory, which must be non-null. onBindViewHolder fetches each entry through a
 * bounds-checked getItem and fills the points with their transaction text, the activity message,
 * and a reformatted creation date into a PointsHolder.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.PointDetails;
import com.garmebex.in.retrofitentities.RewardPointsHistory;

import java.util.List;

public class AdapterRewardPointsDetails extends RecyclerView.Adapter<AdapterRewardPointsDetails.PointsHolder> {

    private List<PointDetails> pointDetails;
    /**
     * Holds the entry last bound; it is overwritten on every onBindViewHolder call.
     */
    private PointDetails pointDetail;
    private RewardPointsHistory rewardPointsHistory;
    private Context context;

    public AdapterRewardPointsDetails(Context context, RewardPointsHistory rewardPointsHistory) {
        this.context = context;
        this.rewardPointsHistory = rewardPointsHistory;
        pointDetails = rewardPointsHistory.getPointDetails();
    }

    @Override
    public PointsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reward_points_spent, parent, false);
        return new PointsHolder(view);
    }

    @Override
    public void onBindViewHolder(PointsHolder holder, int position) {

        pointDetail = getItem(position);

        // getItem returns null for a null list or an out-of-range position, and then the row's
        // views are left as they are.
        if (pointDetail != null) {
            holder.tvTitle.setText(pointDetail.getPoints() + " " + pointDetail.getTransactionMessage());
            holder.tvDescription.setText(pointDetail.getActivityMessage());

            // When there is no creation date, the date view is cleared.
            if (pointDetail.getCreatedAt() == null || pointDetail.getCreatedAt().isEmpty()) {
                holder.tvCreatedDate.setText("");

            }
            else {
                // Keeps the text before the first "T"; for example, "abcTxyz" gives "abc". A
                // non-empty value with no "T" makes indexOf return -1, and substring then throws.
                String date = pointDetail.getCreatedAt().substring(0, pointDetail.getCreatedAt().indexOf("T"));
                // The date part is reformatted through ConvertDateFormat with the two patterns
                // shown.
                String finalDate = CommonDateTimeUtility.ConvertDateFormat(date, "dd-MM-yyyy", "yyyy-MM-dd");
                holder.tvCreatedDate.setText(finalDate + "");
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return (pointDetails != null) ? pointDetails.size() : 0;
    }

    private PointDetails getItem(int position) {
        return (pointDetails != null && position >= 0 && position < pointDetails.size()) ? pointDetails.get(position) : null;
    }

    public class PointsHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvCreatedDate;

        public PointsHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            tvCreatedDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }
}
