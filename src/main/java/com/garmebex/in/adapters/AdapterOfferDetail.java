/*
 * Builds one ViewPager page per offer. Each page loads the detail image with Glide, shows the
 * title, coupon code, a call-to-action button and an HTML long description, and wires taps to copy
 * the coupon, share it, or follow the offer's deep link. instantiateItem adds each page to the
 * container and returns the view itself as the page key. isViewFromObject compares against that
 * key, and destroyItem removes it. Click listeners capture the page position and look the offer up
 * in the list only when tapped.
 */
package com.garmebex.in.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.OfferData;

import java.util.List;

import org.xml.sax.XMLReader;

public class AdapterOfferDetail extends PagerAdapter {


    private Context _context;
    private List<OfferData> offerDataList;
    private LayoutInflater _layoutInflater;
    /**
     * The clipboard service is fetched again for every page; myClip is overwritten on each copy.
     */
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String OfferCallToAvctionText;

    public AdapterOfferDetail(Context context, List<OfferData> offerDataList) {
        this._context = context;
        this.offerDataList = offerDataList;
        this._layoutInflater = LayoutInflater.from(_context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // attachToRoot is false because the page is added explicitly just before it is returned.
        View view = _layoutInflater.inflate(R.layout.offer_detail, container, false);
        if (view != null) {
            final ImageView detailImage;
            final FontTextView offerTitle;
            final FontTextView couponText;
            final TextView callToAction;
            final FontTextView shareButton;
            final FontTextView detailDescription;
            final FrameLayout layout;
            final ImageView scissorImage;


            detailImage = (ImageView) view.findViewById(R.id.ivOfferDetail);
            offerTitle = (FontTextView) view.findViewById(R.id.tvOfferTitle);
            couponText = (FontTextView) view.findViewById(R.id.tvCouponText);
            callToAction = (TextView) view.findViewById(R.id.btnCallToAction);
            shareButton = (FontTextView) view.findViewById(R.id.tvShare);
            detailDescription = (FontTextView) view.findViewById(R.id.tvDetailDescription);
            layout = (FrameLayout) view.findViewById(R.id.rlContainer);
            scissorImage = (ImageView) view.findViewById(R.id.iv_scissor);
            myClipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);

            // The same placeholder is used while loading and on failure, so the image frame is
            // never left empty.
            Glide.with(_context).load(offerDataList.get(position).getJpgdetailImageUrl()).placeholder(R.drawable.offers_bg_detail_placeholder).error(R.drawable.offers_bg_detail_placeholder).into(detailImage);

            layout.setBackgroundColor(Color.parseColor("#08000000"));
            offerTitle.setTextColor(Color.parseColor("#DE000000"));

            // With no coupon code (null or ""), the coupon text, the share button and the scissor
            // icon are hidden, and the call-to-action button is given new layout params centred in
            // its parent.
            if (offerDataList.get(position).getCouponCode() == null || offerDataList.get(position).getCouponCode().equalsIgnoreCase("")) {

                couponText.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                scissorImage.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF);
                callToAction.setLayoutParams(layoutParams);
            } else {
                couponText.setVisibility(View.VISIBLE);
                scissorImage.setVisibility(View.VISIBLE);
                couponText.setText(offerDataList.get(position).getCouponCode());
                shareButton.setVisibility(View.VISIBLE);
            }
            // The title is set only when it is non-empty; otherwise the layout's own text stays.
            if (!(offerDataList.get(position).getOfferTitle() == null
                    || offerDataList.get(position).getOfferTitle().equalsIgnoreCase(""))) {
                offerTitle.setText(offerDataList.get(position).getOfferTitle());
            }
            // With no button text, the button is made INVISIBLE rather than GONE, so it still
            // takes its space in the layout.
            if (offerDataList.get(position).getDeepLinkText() == null
                    || offerDataList.get(position).getDeepLinkText().equalsIgnoreCase("")) {

                callToAction.setVisibility(View.INVISIBLE);
            } else {

                callToAction.setVisibility(View.VISIBLE);
                callToAction.setText(offerDataList.get(position).getDeepLinkText());
                // Colour strings go to Color.parseColor, which throws IllegalArgumentException for
                // formats it does not recognise; a null or empty string keeps the layout's
                // colours.
                if (!(offerDataList.get(position).getDeepLinkBgColor() == null || offerDataList.get(position).getDeepLinkBgColor().equals(""))) {
                    callToAction.setBackgroundColor(Color.parseColor(offerDataList.get(position).getDeepLinkBgColor()));
                }
                if (!(offerDataList.get(position).getDeepLinkTextColor() == null || offerDataList.get(position).getDeepLinkTextColor().equals(""))) {
                    callToAction.setTextColor(Color.parseColor(offerDataList.get(position).getDeepLinkTextColor()));

                }
            }
            if (!(offerDataList.get(position).getLongDescription() == null || offerDataList.get(position).getLongDescription().equalsIgnoreCase(""))) {
                String textOffer = offerDataList.get(position).getLongDescription();

                try {
                    // Each closing li becomes a line break, and UlTagHandler adds a bullet when it
                    // is called for an opening li. For example, "<li>A</li><li>B</li>" becomes
                    // "<li>A<br /><li>B<br />" and renders as "• A" and "• B" on separate lines.
                    if (offerDataList.get(position).getLongDescription().contains("</li>")) {
                        textOffer = offerDataList.get(position).getLongDescription().replaceAll("</li>", "<br />");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailDescription.setText(Html.fromHtml(textOffer, null, new UlTagHandler()));
            }

            couponText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Offer Detail", "clicked", "Offer coupon text");
                    // Copies the coupon code as plain text labelled "text", then confirms with a
                    // short toast.
                    myClip = ClipData.newPlainText("text", offerDataList.get(position).getCouponCode());
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(_context.getApplicationContext(), _context.getResources().getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Offer Detail", "clicked", "Offer share");
                    // The share text is the title, ".\nUse Code: ", the code, a blank line, then
                    // the download message and link. For example, title "Flat 10%" and code
                    // "SAVE10" give "Flat 10%.\nUse Code: SAVE10\n\n…". This button is visible
                    // only when a coupon exists.
                    String shareText = offerDataList.get(position).getOfferTitle() + ".\nUse Code: " + offerDataList.get(position).getCouponCode() + "\n\n"
                            + _context.getResources().getString(R.string.app_download_msg) + " " + _context.getResources().getString(R.string.url_app_download);
                    CommonMenuMethods.ActionSetting(_context, _context.getResources().getString(R.string.super_cool_offers), shareText);
                }
            });
            callToAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The analytics label is the button's own text.
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Offer Detail", "clicked", offerDataList.get(position).getDeepLinkText());
                    // With no deep link, a tap only logs the analytics event.
                    if (!(offerDataList.get(position).getDeepLink() == null || offerDataList.get(position).getDeepLink().equalsIgnoreCase(""))) {
                        Intent intent = new Intent(_context, DeepLinkingHandler.class);
                        intent.setData(Uri.parse(offerDataList.get(position).getDeepLink()));
                        _context.startActivity(intent);
                    }
                }
            });


        }
        // Inserting at index 0 puts the new page before any pages already in the container.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return offerDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Reacts only to opening li tags and ignores closing and other tags; line breaks come from the
     * </li> replacement in instantiateItem.
     */
    private class UlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("li") && opening) {
                output.append("\u2022 ");
            }
        }
    }
}
