/*
 * An intent service that fetches point-specific slider images for the signed-in user and caches
 * them. onHandleIntent appends the stored user id to the slider endpoint and starts a GET through
 * RetrofitRequestTask, with this service as the listener. When a successful body arrives, the
 * whole entity is saved as JSON in shared preferences, and the user's total points are saved
 * separately when present. Network and other failures are ignored, so previously cached values
 * stay in place.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.PointSpecificSliderImageEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

public class GetPointSliderImageIntentService extends IntentService implements RetrofitTaskListener<PointSpecificSliderImageEntity> {

    public GetPointSliderImageIntentService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String UserID = SharedPreferenceManager.getSharedPrefrenceUserId(this);
        // The user id is concatenated directly onto the endpoint string, so the endpoint must
        // already end where the id belongs.
        String requestUrl = ServerConfig.URL_TO_GET_MERCHANDISE_SLIDER_IMAGE() + UserID;
        DeBug.showLog("RewardPoint_URL", requestUrl);
        RetrofitRequestTask task = new RetrofitRequestTask(GetPointSliderImageIntentService.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER, requestUrl, getApplicationContext());
        task.execute();
    }

    @Override
    public void onRetrofitTaskComplete(Response<PointSpecificSliderImageEntity> result, Context ctx, CommonKeyUtility.CallerFunction callerFunction) {

        // All three conditions must hold before anything is written; a null response, an
        // unsuccessful response or an empty body changes nothing.
        if (result != null && result.isSuccess() && result.body()!= null) {
            PointSpecificSliderImageEntity ryRewardPointsEntity = result.body();
            // The entity is re-serialized with Gson so readers of this preference can rebuild it
            // with the same class.
            SharedPreferenceManager.savePointSpecificSliderImage(GetPointSliderImageIntentService.this,
                    new Gson().toJson(ryRewardPointsEntity,PointSpecificSliderImageEntity.class));
            DeBug.showLog("saved_slider_image",SharedPreferenceManager.getPointSpecificSliderImage(GetPointSliderImageIntentService.this));
            if(ryRewardPointsEntity.getUserPoints()!=null && !(ryRewardPointsEntity.getUserPoints().equals("{}"))){
                DeBug.showLog("user_point",ryRewardPointsEntity.getUserPoints().getTotalPoints()+"");
                // Only getTotalPoints is stored, written through the callback's Context rather
                // than the service itself.
                SharedPreferenceManager.setRYRewardPoints(ctx, ryRewardPointsEntity.getUserPoints().getTotalPoints());
            }
        }
    }

    /**
     * This is empty, so on a network failure no preference is touched.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
