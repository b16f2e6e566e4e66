/*
 * Lets the user type feedback on a food station card and send it to a server, then replaces the
 * form with a response message from the server. bindView fills the header and action text from the
 * entity and wires up the action button. A click with non-empty input calls submitFeedback, which
 * builds a FoodSendFeedBackEntity and POSTs it through ApiRequest with this provider as the
 * callback. On a successful result, onResponse clears the input, recolors the card, hides the
 * feedback layout, and shows the two response texts. The view fields are assigned in bindView and
 * read by the click handler and the callbacks, so those only work after a bind.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.FoodFeedBackResult;
import com.garmebex.in.DynamicHome.Entities.FoodSendFeedBackEntity;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import retrofit2.Response;

public class FoodFeedbackProvider  extends BaseCardProvider implements ApiCallback {
    TextView titleView, actionOneView, text1View, text2View;
    EditText feedbackInput;
    CardView mainCard;
    LinearLayout feedbackLayout, responseLayout;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_user_feedback_provider);
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(),"Station_home_page_dynamic_card","viewed",entity.getClassName());

        titleView = findView(cardView, R.id.tv_header, TextView.class);
        actionOneView = findView(cardView, R.id.tv_action_one, TextView.class);
        feedbackInput = findView(cardView, R.id.edt_feed_back, EditText.class);
        // Clearing the error on each bind removes a validation message left over from an earlier
        // bind.
        feedbackInput.setError(null);
        mainCard = findView(cardView, R.id.cv_main, CardView.class);
        feedbackLayout = findView(cardView, R.id.ll_feedback, LinearLayout.class);
        responseLayout = findView(cardView, R.id.ll_response, LinearLayout.class);
        text1View = findView(cardView, R.id.txt1, TextView.class);
        text2View = findView(cardView, R.id.txt2, TextView.class);

        // An empty title hides the header. The "" + concatenation turns the value into text, and
        // the title color is applied only when one is given.
        if(CommonUtils.isNotEmpty((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(""+entity.getTitle());
            if(CommonUtils.isNotEmpty((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else{
            titleView.setVisibility(View.GONE);
        }

        // The action text is shown or hidden the same way as the title. The click listener below
        // is attached even when the view is hidden.
        if(CommonUtils.isNotEmpty((Object) entity.getAction1Text())){
            actionOneView.setVisibility(View.VISIBLE);
            actionOneView.setText(""+entity.getAction1Text());
            if(CommonUtils.isNotEmpty((Object) entity.getAction1Color())){
                actionOneView.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }else{
            actionOneView.setVisibility(View.GONE);
        }

        actionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input only has to be non-empty, so whitespace such as " " still passes. On
                // empty input, FoodFacilityManager records a validation failure and the field
                // shows an error.
                if(feedbackInput.getText() != null && !feedbackInput.getText().toString().isEmpty() && feedbackInput.getText().toString().length() > 0){
                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_feedback","clicked","action one");
                    submitFeedback(entity);
                } else{
                    FoodFacilityManager.getInstance().setValidationFailed(true);
                    feedbackInput.setError("Please write something.");
                }
            }
        });



    }

    public void submitFeedback(HomeCardEntity entity){
        // The request goes to the entity's action deep-link value as its URL, not to a fixed
        // endpoint.
        String action = entity.getAction1Dplink();
        FoodSendFeedBackEntity request = new FoodSendFeedBackEntity();
        request.setFeedBack(feedbackInput.getText().toString());
        // The station code is always sent, while the vendor id is added only when it is non-empty.
        request.setStnCode(entity.getStnCode());
        if(CommonUtils.isNotEmpty((Object) entity.getVendorId())){
            request.setVendorId(entity.getVendorId());
        }
        new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.FOOD_STN_FEEDBACK,
                action, getContext(), request).execute();
    }

    @Override
    public void onResponse(Response reponse, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A null response, a non-success HTTP status, or a result whose success flag is false
        // leaves the form unchanged.
        if (reponse != null && reponse.isSuccessful()) {
            FoodFeedBackResult result = (FoodFeedBackResult) reponse.body();
            if (result != null && result.getSuccess()) {
                feedbackInput.setText("");
                // The result's text color is used here as the card's background color.
                mainCard.setCardBackgroundColor(Color.parseColor(result.getTextColor()));
                feedbackLayout.setVisibility(View.GONE);
                responseLayout.setVisibility(View.VISIBLE);
                text1View.setText(result.getText1());
                text2View.setText(result.getText2());
            }
        }
    }

    /**
     * An error shows an ErrorDialog, while onFailure below does nothing, so the form stays as it
     * is in both cases.
     */
    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        new ErrorDialog(getContext()).show();
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
