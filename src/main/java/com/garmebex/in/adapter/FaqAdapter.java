/*
 * Binds CabFaq items to RecyclerView rows holding question and answer text. The list passed in is
 * read directly for each bind and for the count, so it must not be null.
 */
package com.garmebex.in.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.cab.cab_entity.CabFaq;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Questions and answers, one a row.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final Context context;
    private final List<CabFaq> faqs;

    public FaqAdapter(Context context, List<CabFaq> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_cab_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are set on every bind, because recycled rows still hold the previous item's
        // texts.
        holder.question.setText(faqs.get(position).getQuestion());
        holder.answer.setText(faqs.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView question, answer;

        /**
         * The row layout must contain tvFaqQuestion and tvFaqAnswer. They are looked up once per
         * holder, not on each bind.
         */
        ViewHolder(View view) {
            super(view);
            question = (TextView) view.findViewById(R.id.tvFaqQuestion);
            answer = (TextView) view.findViewById(R.id.tvFaqAnswer);
        }
    }
}
