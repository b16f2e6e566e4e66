/*
 * Downloads the home-page slider images into a local folder on the IntentService worker thread. A
 * caller invokes startSaving, which stores the context in a static field and sends an intent
 * carrying the slider entity. onHandleIntent unpacks the entity, and refreshSliderImages decides
 * whether to wipe and re-download, using the "HomeFactoryUpdated" preference and the number of
 * files already stored. saveSliderImages fetches one image per deep-link URL from the
 * density-specific list and clears the preference once the stored count matches.
 */
package com.garmebex.in.homepageslider;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class SaveHomePageSliderImageInDb extends IntentService {

    /**
     * onHandleIntent ignores any intent whose action differs from this one.
     */
    private static final String ACTION_FOO = "com.garmebex.in.homepageslider.action.FOO";

    private static final String EXTRA_PARAM2 = "com.garmebex.in.homepageslider.extra.PARAM2";
    /**
     * startSaving sets this and saveSliderImages reads it, so no image is saved unless startSaving
     * ran in this process with a non-null context.
     */
    static Context appContext;
    /**
     * onHandleIntent sets this before refreshSliderImages runs. saveSliderImages takes its image
     * URLs from this field but its loop count from its parameter, and here both are the same
     * entity.
     */
    HomePageSliderEntity sliderEntity;
    static String logTag = "SaveHomePageSliderImageInDb";

    public SaveHomePageSliderImageInDb() {
        super("SaveHomePageSliderImageInDb");
    }

    /**
     * This is used only in the debug log line.
     */
    int currentIndex;

    /**
     * A null context does nothing. The entity is read back with getSerializable, so it must be
     * Serializable.
     */
    public static void startSaving(Context context, HomePageSliderEntity sliderEntity) {
        appContext  = context;
        if (appContext != null) {
            Intent intent = new Intent(context, SaveHomePageSliderImageInDb.class);
            intent.setAction(ACTION_FOO);
            intent.putExtra(EXTRA_PARAM2, sliderEntity);
            appContext.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                // getExtras() is dereferenced directly, so the intent must carry extras.
                final HomePageSliderEntity param2 = (HomePageSliderEntity) intent.getExtras().getSerializable(EXTRA_PARAM2);
                sliderEntity  = param2;
                refreshSliderImages(param2);
            }
        }
    }

    private void refreshSliderImages(HomePageSliderEntity sliderEntities) {

        // When the flag is set, the folder is cleared (if online) and images are re-saved;
        // otherwise they are downloaded only if the folder is empty or its file count differs
        // from the slider count.
        boolean isHomeFactoryUpdated = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("HomeFactoryUpdated",false);
        if (isHomeFactoryUpdated) {

            // When offline, the folder is kept and saveCardImage skips every download, so the old
            // images stay and the flag remains set.
            if (CommonUtility.isNetworkAvailable(getApplicationContext())) {
                MyFileWriter.deleteAllFileInPath(MyFileWriter.getDirectoryPath(MyFileWriter.SLIDER_IMAGES_PATH));
            }
            saveSliderImages(sliderEntities);
        } else {

            List<String> fileNameList = MyFileWriter.getAllFileNamesInPath(MyFileWriter.getDirectoryPath(MyFileWriter.SLIDER_IMAGES_PATH));

            // Re-download when the stored image count no longer matches the slider count
            if (fileNameList.size() > 0 && fileNameList.size() != sliderEntities.getDeepLinkUrl().size()
                    && CommonUtility.isNetworkAvailable(getApplicationContext()))
            {
                MyFileWriter.deleteAllFileInPath(MyFileWriter.getDirectoryPath(MyFileWriter.SLIDER_IMAGES_PATH));
                saveSliderImages(sliderEntities);
            } else if (fileNameList.size() == 0)
            {
                saveSliderImages(sliderEntities);
            }
        }

    }

    private void saveSliderImages(HomePageSliderEntity sliderEntities)
    {
        if (sliderEntities != null && appContext != null) {
            // Every density list needs at least as many entries as the deep-link list, or get(i)
            // throws.
            for (int i = 0; i < sliderEntities.getDeepLinkUrl().size(); i++) {
                currentIndex = i;
                int densityInt = appContext.getResources().getInteger(R.integer.density_int);
                DeBug.showLog(logTag, "densityInt " + currentIndex + " iiii" + " " + i + "  vvvv " + densityInt);
                // Pick the image variant matching the screen density bucket
                switch (densityInt) {
                    case 0:
                        saveCardImage(appContext, sliderEntity.getImageUrlMdpi().get(i), i + 1);
                        break;
                    case 01:
                        saveCardImage(appContext, sliderEntity.getImageUrlMdpi().get(i), i + 1);
                        break;
                    case 2:
                        saveCardImage(appContext, sliderEntity.getImageUrlHdpi().get(i), i + 1);
                        break;
                    case 3:
                        saveCardImage(appContext, sliderEntity.getImageUrlXhdpi().get(i), i + 1);
                        break;
                }
            }
            List<String> fileNameList = MyFileWriter.getAllFileNamesInPath(MyFileWriter.getDirectoryPath(MyFileWriter.SLIDER_IMAGES_PATH));
            // The flag is cleared only when the file count equals the URL count, for example 4
            // files for 4 URLs. A partial or offline run leaves it true, so the next run retries.
            if (fileNameList.size() > 0 && fileNameList.size() == sliderEntities.getDeepLinkUrl().size()) {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean("HomeFactoryUpdated", false).commit();
            }
        }
    }

    private void saveCardImage(Context context, String imageURL, int nameIndex) {
        if (CommonUtility.isNetworkAvailable(context)) {
            // Names are 1-based, so slot 0 is saved as CARD1, which keeps later downloads
            // overwriting the same files.
            String imageName = "CARD" + String.valueOf(nameIndex);
            MyFileWriter.saveSliderImageToFolder(MyFileWriter.getDirectoryPath(MyFileWriter.SLIDER_IMAGES_PATH), imageName, imageURL);
        }
    }
}
