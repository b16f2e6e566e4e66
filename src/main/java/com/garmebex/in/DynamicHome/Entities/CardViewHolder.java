/*
 * Holds a card row's image view, layout and text view. Gson annotations name keys for them, but
 * the setters are what fill it here; each getter returns what was last set, or null.
 */
package com.garmebex.in.DynamicHome.Entities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CardViewHolder implements Serializable {

	@SerializedName("image_view")
	@Expose
	private ImageView imageView;
	@SerializedName("layout")
	@Expose
	private LinearLayout layout;
	@SerializedName("text_view")
	@Expose
	private TextView textView;

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
