/*
 * Fills one review row per ReviewLists entry with its rating, comment and reviewer name, inflating
 * R.layout.row_review on first use and reusing it through a ViewHolder tag.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.ReviewLists;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterForReviews extends ArrayAdapter<ReviewLists>{

	public List<ReviewLists> reviewLists;
	Context context;
	public AdapterForReviews(Context context, int list_of_reviews, List<ReviewLists> reviews_) {
		super(context, list_of_reviews, reviews_);
		this.context=context;
		// Same list object passed to super, so ArrayAdapter's count matches the lookups in
		// getView.
		this.reviewLists=reviews_;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs every bind, including rows that are recycled.
		DeBug.showLog("ConvertView",String.valueOf(position));
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with a null root, so layout_ attributes on the layout's root are ignored;
			// the resource id given to the constructor goes only to super.
			convertView = inflater.inflate(R.layout.row_review, null);

			holder = new ViewHolder();

			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.reviewer_name = (TextView) convertView.findViewById(R.id.reviewer_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReviewLists review = reviewLists.get(position);
		holder.ratingBar.setRating(review.getRating());
		DeBug.showLog("comment",review.getComment());
		holder.comment.setText(review.getComment());
		holder.reviewer_name.setText(review.getUser_name());

		return convertView;

	}
	public class ViewHolder {
		TextView comment;
		RatingBar ratingBar;
		TextView reviewer_name;
	}
}
