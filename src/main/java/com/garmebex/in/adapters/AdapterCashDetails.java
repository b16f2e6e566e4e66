/*
 * The list is taken once from the history object at construction, and getItemCount and getItem
 * read that reference. A null list gives zero rows, and getItem returns null for any position out
 * of range instead of throwing. Each bind fills the icon, title, description and date, or blanks
 * them, so a recycled row keeps no old text.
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
import com.garmebex.in.entities.CashDetails;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.GarmebexCashHistory;

import java.util.List;

/**
 * Shows wallet history rows from GarmebexCashHistory: credit or debit icon with amount, event
 * name, and date.
 */
public class AdapterCashDetails extends RecyclerView.Adapter<AdapterCashDetails.CashHolder> {
    
    private Context context;
    private List<CashDetails> cashDetails;
    private GarmebexCashHistory garmeBexCashHistory;
    /**
     * Only the row being bound; it is overwritten on every onBindViewHolder call.
     */
    private CashDetails cashDetail;
    
    
    public AdapterCashDetails(Context context, GarmebexCashHistory garmebexCashHistory) {
        this.context = context;
        this.garmeBexCashHistory = garmebexCashHistory;
        cashDetails = garmebexCashHistory.getCashDetails();
    }
    
    @Override
    public CashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cash_history, parent, false);
        return new CashHolder(view);
    }
    
    @Override
    public void onBindViewHolder(AdapterCashDetails.CashHolder holder, int position) {
        
        // With a null item nothing below runs, so the holder keeps whatever it showed before.
        cashDetail = getItem(position);
        if (cashDetail != null) {
            
            // A null or empty type clears the icon and title so a recycled row does not show an
            // earlier entry's amount.
            if (cashDetail.getTransactionType() != null && !cashDetail.getTransactionType().isEmpty()) {
                
                // "C" in any case counts as a credit, shown with the add icon, the amount and the
                // "added" string; any other non-empty type counts as spent. An amount of 50 with
                // type "c" reads "<rs> 50 <added>".
                if (cashDetail.getTransactionType().equalsIgnoreCase("C")) {
                    
                    holder.ivLogo.setImageResource(R.drawable.wallet_add);
                    holder.tvTitle.setText(context.getString(R.string.rs) + " " + cashDetail.getAmount() + " " + context.getString(R.string.added));
                } else {
                    holder.ivLogo.setImageResource(R.drawable.wallet_less);
                    holder.tvTitle.setText(context.getString(R.string.rs) + " " + cashDetail.getAmount() + " " + context.getString(R.string.spent));
                }
                
            } else {
                holder.ivLogo.setImageDrawable(null);
                holder.tvTitle.setText("");
            }
            if (cashDetail.getEventName() != null && !cashDetail.getEventName().equals("")) {
                holder.tvDescription.setText("" + cashDetail.getEventName());
            } else {
                holder.tvDescription.setText("");
            }
            
            
            if (cashDetail.getCreatedAt() != null && !cashDetail.getCreatedAt().isEmpty()) {
                // Keeps the text before the first 'T' and passes it to ConvertDateFormat with the
                // two patterns. createdAt must contain a 'T', since indexOf gives -1 otherwise and
                // substring(0, -1) throws.
                String date = cashDetail.getCreatedAt().substring(0, cashDetail.getCreatedAt().indexOf("T"));
                String formatedDate = CommonDateTimeUtility.ConvertDateFormat(date, "dd-MM-yyyy", "yyyy-MM-dd");
                holder.tvDate.setText("" + formatedDate);
            } else {
                holder.tvDate.setText("");
            }
            
        }
        
    }
    
    
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return cashDetails != null ? cashDetails.size() : 0;
    }
    
    private CashDetails getItem(int position) {
        // Bounds and null checks turn any bad position into a null item, which onBindViewHolder
        // skips.
        return cashDetails != null && position >= 0 && position < cashDetails.size() ? cashDetails.get(position) : null;
    }
    
    public class CashHolder extends RecyclerView.ViewHolder {
        
        TextView tvTitle;
        TextView tvDescription;
        TextView tvDate;
        ImageView ivLogo;
        
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        public CashHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }
    
}
