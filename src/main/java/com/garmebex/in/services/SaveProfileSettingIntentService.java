/*
 * An intent service that uploads the user's profile settings and keeps the local copy's image in
 * sync. onHandleIntent reads a ProfileSettingEntity from the intent, and may embed a Base64 PNG
 * decoded from an app-private image file. It then posts the entity through RetrofitRequestTask.
 * The callback copies the server's user image back into the same entity. It rewrites the saved
 * profile preference only when one is already stored. profileSetting is a field shared between the
 * two methods, so the callback updates the entity posted most recently.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.profile.ProfileSettingEntity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import retrofit.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SaveProfileSettingIntentService extends IntentService implements RetrofitTaskListener {

    static String TAG = "save_profile";
    /**
     * This field keeps its value across intents, so an intent without "ProfileSettingData" posts
     * the entity left behind by an earlier intent on this instance, if there is one.
     */
    ProfileSettingEntity profileSetting;
    /**
     * This is reset to null for each intent that names an image, so an earlier bitmap is never
     * reused.
     */
    Bitmap profileImage;

    public SaveProfileSettingIntentService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DeBug.showLog(TAG, "save profile");
        if (intent.hasExtra("ProfileSettingData")) {
            profileSetting = (ProfileSettingEntity) intent
                    .getSerializableExtra("ProfileSettingData");
            if (intent.hasExtra("image")) {
                // The extra is a file name in the app's private files directory, which is where
                // openFileInput resolves it.
                String img_name = intent.getStringExtra("image");
                profileImage = null;
                try {
                    FileInputStream fis = openFileInput(img_name);
                    // decodeStream returns null for data it cannot decode, and then no image is
                    // embedded.
                    profileImage = BitmapFactory.decodeStream(fis);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (profileImage != null) {
                    String encodedImage = encodeImageToBase64(profileImage);
                    if (encodedImage != null)
                        profileSetting.getUserProfile().getBasicInfo()
                                .setUserImage(encodedImage);
                }
            }
            DeBug.showLog("profile setting service",
                    new Gson().toJson(profileSetting));
        }
        if (profileSetting != null) {
            // This formats with no arguments and then turns spaces into %20, so "a b" becomes
            // "a%20b".
            String url = String.format(
                    ServerConfig.URL_TO_SAVE_PROFILE_SETTING(), new Object[]{})
                    .replaceAll(" ", "%20");
            DeBug.showLog("response", url);
            RetrofitRequestTask<ProfileSettingEntity> task = null;
            // The entity is sent as the POST body, and responses come back to
            // onRetrofitTaskComplete.
            task = new RetrofitRequestTask<>(this,
                    HTTP_REQUEST_TYPE.POST,
                    CallerFunction.SAVE_USER_PROFILE_DATA, url,
                    getApplicationContext(), profileSetting);
            task.executeImmediately();

        }

    }

    /**
     * PNG compression is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts
     * line breaks into the encoded text.
     */
    private String encodeImageToBase64(Bitmap imageBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onRetrofitTaskComplete(Response result, Context ctx, CallerFunction callerFunction) {
        if (result != null && result.isSuccess()) {
            DeBug.showLog("response", String.valueOf(result.body()));
            // The body must already be a parsed ProfileSettingEntity; other body types are only
            // logged.
            if (result.body() != null && result.body() instanceof ProfileSettingEntity) {

                if (((ProfileSettingEntity) result.body()).getSuccess() && ((ProfileSettingEntity) result.body()).getUserImage() != null) {
                    // The server's image value replaces the Base64 text that was uploaded, so the
                    // stored profile keeps the server's form.
                    profileSetting.getUserProfile().getBasicInfo().setUserImage(((ProfileSettingEntity) result.body()).getUserImage());
                    Gson gson = new Gson();
                    DeBug.showLog("profile setting", gson.toJson(profileSetting));
                    // An empty stored value means no profile has been saved yet, and this update
                    // does not create one.
                    if (!(SharedPreferenceManager.getProfileSettingData(this).equalsIgnoreCase(""))) {

                        SharedPreferenceManager.setProfileSettingData(this, gson.toJson(profileSetting));
                    }
                }


            }
        }
    }

    /**
     * This is empty, so after a network failure nothing local changes.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CallerFunction callerFunction) {

    }
}
