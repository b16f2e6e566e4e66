/*
 * Caches text responses and downloaded images as files on device storage, with one subfolder for
 * each kind of data, and reads a few JSON assets bundled with the app. Every cache method finds
 * its folder through getDirectoryPath, which uses the Context stored by initialize, so initialize
 * must run before any of them or INSTANCE.mContext throws a NullPointerException. Each kind of
 * data follows the same cycle: a write method appends a string to a named file, and an exists
 * check treats an empty or missing file as absent. A read method returns the text with each line
 * ending in '\n', and a remove method deletes the file. Slider images are fetched synchronously
 * with OkHttp and stored as PNG, and a hidden file at the storage root holds an identifier string.
 */
package com.garmebex.in.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * All methods are static. The single instance exists only to keep a Context, and the private
 * constructor means it can only be created through initialize.
 */
public class MyFileWriter {
    /**
     * Set once by initialize and never reset, so the first Context passed is kept for as long as
     * the class stays loaded.
     */
    private static MyFileWriter INSTANCE = null;
    private final Context mContext;
    /**
     * Holds the same prefix that getDirectoryPath builds inline on its external branch. Editing
     * this field does not change where getDirectoryPath points.
     */
    public static String GARMEBEX_CACHE_DIRECTORY_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.garmebex.in.mobile/cache/";
    /**
     * Each folder constant starts with File.separator and ends with '/', so getDirectoryPath can
     * append it straight to a base path. For example, base /base/cache plus "/Trip Routes/" gives
     * /base/cache/Trip Routes/.
     */
    private static String TRIP_ROUTE_PATH = File.separator + "Trip Routes" + "/" ;
    private static String INSIGHTS_PATH = File.separator + "Insights" + "/";
    private static String TRAIN_BETWEEN_STATIONS_PATH = File.separator + "Trains Between Stations" + "/" ;
    private static String MEDICAL_EMERGENCY_FOR_STATIONS_PATH = File.separator + "Medical Emergency For Station" + "/";
    private static String MEDICAL_EMERGENCY_FOR_TRAINS_PATH = File.separator + "Medical Emergency For Train" + "/" ;
    private static String FOOD_MENU_FOR_TRIP = File.separator + "Food Menu" + "/";
    public static String FOOD_MENU_IMAGES_FOR_TRIP = File.separator + "FoodMenuImages" + "/";
    private static String BUS_CITIES_LIST_PATH = File.separator + "BusCityList" + "/";
    private static String HOTEL_CITIES_LIST_PATH = File.separator + "HotelCityList" + "/";
    public static String SLIDER_IMAGES_PATH = File.separator + "SliderImages" + "/";
    private static String RECOMMENDED_BUSES_AGAINST_JOURNEY = File.separator + "RecommendedBusRoutes" + "/";
    private static String GUID_FILE_PATH = File.separator + ".ryuid" + "/";
    public static String TIMETABLE_GET_FOR_TRAIN = File.separator + "Timetable" + "/";
    /**
     * Evaluated once when the class loads, in source order after the constants above. A bluetooth
     * folder created later is not seen until the process restarts.
     */
    public static String BLUETOOTH_FOLDER = getExternalStorageDirectoryPath();
    private static String BUS_ROUTE_PATH = File.separator + "Bus Routes" + "/";
    public static String FOOD_HOME_PAGE = File.separator + "FoodHomePage" + "/";
    private static String TAG = "MyFileWriter";


    private MyFileWriter(Context context) {
        mContext = context;
    }

    /**
     * Initialize this manager with a Context. Repeat calls to
     * this method are ignored.
     *
     * @param context Context used for permission checks and the cache directory.
     */
    public static void initialize(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MyFileWriter(context);
        }
        // Runs on every call, including the first. On the first call the contexts are equal, so
        // nothing is logged; a later call with a different Context only logs and keeps the stored
        // one.
        if (!INSTANCE.mContext.equals(context)) {
            DeBug.showLog(TAG, "Singleton instance of TypefaceManager was initialized " +
                    "with a different context previously. " +
                    "Re-initialization will not occur.");
        }
    }


    // Falls back to the app's internal cache directory when storage permission is missing on newer Android versions.
    public static String getDirectoryPath(String directoryName) {
        String path = "";

        // SDK_INT greater than LOLLIPOP means API 22 and up. On API 21 and lower the permission is
        // not checked and the external path is always chosen.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && (INSTANCE.mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            // The path from getCacheDir has no trailing separator, so the leading separator of
            // directoryName joins the two. For example, /a/cache plus "/Insights/" gives
            // /a/cache/Insights/.
            path = INSTANCE.mContext.getCacheDir().getPath() + directoryName;
        } else {
            // The prefix ends in '/' and directoryName starts with one, so the string holds a
            // doubled separator. Android's File collapses it once the path is wrapped in a File.
            path = Environment.getExternalStorageDirectory() + "/Android/data/com.garmebex.in.mobile/cache/" + directoryName;
        }

        return path;
    }

    /**
     * Returns the root of shared external storage, which is where saveGUID and readGUID keep their
     * file.
     */
    public static String getInternalStorageDirectoryPath() {

        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getExternalStorageDirectoryPath() {

        // Checks for the lowercase folder first. If it is absent, the capitalised name is returned
        // without checking that it exists, so the result may point to a missing folder.
        File extStorage = new File(Environment.getExternalStorageDirectory().getPath() + "/bluetooth");
        if (extStorage.exists()) {
            return Environment.getExternalStorageDirectory().getPath() + "/bluetooth";
        } else {
            return Environment.getExternalStorageDirectory().getPath() + "/Bluetooth";
        }
    }

    /**
     * The stream opens in append mode, so writing the same name twice concatenates both bodies; to
     * replace a route, call removeRoute first. Any exception is logged and swallowed, so the
     * caller cannot tell that a write failed.
     */
    public static void writeRoute(String sFileName, String sBody) {
        try {
            File dir = new File(getDirectoryPath(TRIP_ROUTE_PATH));
            // mkdirs creates every missing parent and returns false when the folder already
            // exists, which is why its result is ignored.
            dir.mkdirs();
            File file = new File(dir, sFileName);
            FileOutputStream f = new FileOutputStream(file, true);
            // OutputStreamWriter without a charset encodes with the platform default, and the
            // readers decode through FileReader with the same default, so both sides stay matched.
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(sBody);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    /**
     * File.length returns 0 both for a missing file and for an empty one, so either case gives
     * false. exists is only reached for a file that has content.
     */
    public static boolean isRouteExist(String sFileName) {
        File dir = new File(getDirectoryPath(TRIP_ROUTE_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Returns "" when the file is missing, because FileNotFoundException is an IOException and is
     * swallowed here. Each line gets a '\n' after it, so a body written as "a\r\nb" reads back as
     * "a\nb\n".
     */
    public static String readRoute(String sFileName) {
        File dir = new File(getDirectoryPath(TRIP_ROUTE_PATH));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();
    }

    /**
     * File.delete also returns false when the file was already absent, so false does not always
     * mean an error.
     */
    public static boolean removeRoute(String sFileName) {
        File dir = new File(getDirectoryPath(TRIP_ROUTE_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }


    /**
     * Same append-and-log behaviour as writeRoute, but in the insights folder.
     */
    public static void writeInsights(String sFileName, String sBody) {
        try {
            File dir = new File(getDirectoryPath(INSIGHTS_PATH));
            dir.mkdirs();
            File file = new File(dir, sFileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(sBody);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    /**
     * An empty file counts as absent, the same as a missing one.
     */
    public static boolean isInsightsFileExist(String sFileName) {
        File dir = new File(getDirectoryPath(INSIGHTS_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * A missing file yields "" with nothing logged.
     */
    public static String readInsights(String sFileName) {
        File dir = new File(getDirectoryPath(INSIGHTS_PATH));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();
    }

    public static boolean removeInsights(String sFileName) {
        File dir = new File(getDirectoryPath(INSIGHTS_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }


    public static void writeToFile(String sBody) {
    }

    /**
     * Formats the current time as year-month-day with a 24-hour clock, to the second, in the
     * default time zone and locale. currentTime is returned only when formatting throws, and then
     * the result is null.
     */
    public static String getCurrentTimeStamp() {
        String currentTime = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            return dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTime;
    }


    /**
     * Appends, so a second write under the same name adds to the cached list instead of replacing
     * it.
     */
    public static void writeTrainBetweenStations(String sFileName, String sBody) {
        try {
            File dir = new File(getDirectoryPath(TRAIN_BETWEEN_STATIONS_PATH));
            dir.mkdirs();
            File file = new File(dir, sFileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(sBody);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    /**
     * Returns false for a missing or zero-length file.
     */
    public static boolean isTrainBetweenStationsExist(String sFileName) {
        File dir = new File(getDirectoryPath(TRAIN_BETWEEN_STATIONS_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Lines come back each ending in '\n'. A missing file gives "" silently.
     */
    public static String readTrainBetweenStations(String sFileName) {
        File dir = new File(getDirectoryPath(TRAIN_BETWEEN_STATIONS_PATH));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();
    }


    /**
     * Returns null, not an empty list, when the folder is missing or unreadable, because list()
     * returns null then; callers must check for null. Otherwise it returns file names only, newest
     * first.
     */
    public static ArrayList<String> readAllDownloadedTrainsBetweenStations() {
        File dir = new File(getDirectoryPath(TRAIN_BETWEEN_STATIONS_PATH));
        ArrayList<String> previousAndModdiedDownloads = null;
        List<String> downloadedAvailable = new ArrayList<>();
        if (dir.list() != null) {

            File[] files = dir.listFiles();

            // Newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Compares with < and > rather than subtracting the two long timestamps, so no
                    // difference has to fit into an int. Files with equal times keep their listing
                    // order, because Arrays.sort on objects is stable.
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int index = 0; index < files.length; index++) {
                // split on a literal '[' keeps the text before the first bracket. For example,
                // "12345[abc]" gives "12345" and is kept, while "[abc]" gives "" and is skipped.
                if (files[index].getName().split("\\[")[0].length() > 0)
                    downloadedAvailable.add((files[index].getName()));
                else
                    continue;
            }
            // The list was created as an ArrayList, so this cast succeeds.
            return (ArrayList<String>) downloadedAvailable;


        }
        return previousAndModdiedDownloads;
    }


    /**
     * Deleting a name that is not cached returns false.
     */
    public static boolean removeTrainBetweenStations(String sFileName) {
        File dir = new File(getDirectoryPath(TRAIN_BETWEEN_STATIONS_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }

    /**
     * Reads only the first line of the bundled asset, so the JSON must be stored on a single line.
     * Returns "" if the asset cannot be opened, and null if it is empty, since readLine gives null
     * at end of stream.
     */
    public static String getStatesData(Context context) {
        BufferedReader reader = null;
        String data = "";
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(context.getAssets().open("states.json")));

            data = reader.readLine();

        } catch (IOException e) {
        } finally {
            // reader stays null when opening the asset fails, hence the check before closing.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * A file that was created but never received content counts as absent.
     */
    public static boolean isMedicalEmergencyForStationExist(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_STATIONS_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Unlike readRoute, a read failure is logged before "" is returned.
     */
    public static String readMedicalEmergencyForStation(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_STATIONS_PATH));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * Appends to fileName, so the earlier cache should be removed first if a fresh response is to
     * replace it.
     */
    public static void writeMedicalEmergencyForStation(String fileName, String response) {
        try {
            File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_STATIONS_PATH));
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(response);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    public static boolean removeMedicalEmergencyForStation(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_STATIONS_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }

    /**
     * Same empty-or-missing rule as the station variant, in the train folder.
     */
    public static boolean isMedicalEmergencyForTrainExist(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_TRAINS_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Returns "" and logs when the file cannot be read.
     */
    public static String readMedicalEmergencyForTrain(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_TRAINS_PATH));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * Appends the response text in the train emergency folder. Failures are only logged.
     */
    public static void writeMedicalEmergencyForTrain(String fileName, String response) {
        try {
            File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_TRAINS_PATH));
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(response);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    public static boolean removeMedicalEmergencyForTrain(String sFileName) {
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_TRAINS_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }

    /**
     * Returns every entry name in the train folder, subfolders included, in the order File.list
     * gives. A missing folder gives an empty list rather than null.
     */
    public static List<String> getAllMedicalEmergencyForTrainFileName() {
        List<String> fileNames = new ArrayList<>();
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_TRAINS_PATH));
        if (dir.exists() && dir.list() != null) {
            String[] files = dir.list();
            for (String s : files
                    ) {
                fileNames.add(s);
            }
        }
        return fileNames;
    }

    /**
     * Same listing as the train variant, for the station folder.
     */
    public static List<String> getAllMedicalEmergencyForStationFileName() {
        List<String> fileNames = new ArrayList<>();
        File dir = new File(getDirectoryPath(MEDICAL_EMERGENCY_FOR_STATIONS_PATH));
        if (dir.exists() && dir.list() != null) {
            String[] files = dir.list();
            for (String s : files
                    ) {
                fileNames.add(s);
            }
        }
        return fileNames;
    }

    /**
     * Appends the menu text; failures are logged under a tag naming this folder.
     */
    public static void writeFoodMenuForTrip(String fileName, String response) {
        try {
            File dir = new File(getDirectoryPath(FOOD_MENU_FOR_TRIP));
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(response);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException FOOD_MENU_FOR_TRIP", e.getMessage());
        }
    }

    /**
     * Missing and empty menu files both report false.
     */
    public static boolean isFoodMenuAvailableForTrip(String sFileName) {
        File dir = new File(getDirectoryPath(FOOD_MENU_FOR_TRIP));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Returns "" and logs when the menu file cannot be read.
     */
    public static String readFoodMenuForTrip(String sFileName) {
        File dir = new File(getDirectoryPath(FOOD_MENU_FOR_TRIP));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * Removes the menu's image folder, resolved under the food menu images folder, before deleting
     * the menu file. The return value reflects only the menu file, so whether the image folder was
     * removed is not reported.
     */
    public static boolean deleteFoodMenuForTrip(String sFileName, String menuImageDirectory) {
        File dir = new File(getDirectoryPath(FOOD_MENU_FOR_TRIP));
        File file = new File(dir, sFileName);
        File imageDirectory = new File(getDirectoryPath(FOOD_MENU_IMAGES_FOR_TRIP), menuImageDirectory);
        deleteRecursive(imageDirectory);
        return file.delete();
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries, so
     * children must go before their parent. The result of delete is ignored, so a missing path
     * passes unnoticed.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }


        fileOrDirectory.delete();

    }

    /**
     * cityAlias is used directly as the file name. An empty or missing file counts as absent.
     */
    public static boolean isBusCityListExist(String cityAlias) {
        File dir = new File(getDirectoryPath(BUS_CITIES_LIST_PATH));
        File file = new File(dir, cityAlias);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Reads the cached list for cityAlias, giving "" and a log entry on failure.
     */
    public static String readBusCityList(String cityAlias) {
        File dir = new File(getDirectoryPath(BUS_CITIES_LIST_PATH));
        File file = new File(dir, cityAlias);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * sFileName here should match the cityAlias later passed to the read and exists methods, since
     * both resolve to the same folder.
     */
    public static void writeBusCityList(String sFileName, String sBody) {
        try {
            File dir = new File(getDirectoryPath(BUS_CITIES_LIST_PATH));
            dir.mkdirs();
            File file = new File(dir, sFileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(sBody);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    /**
     * Returns false when nothing was cached under that name.
     */
    public static boolean removeBusCityList(String sFileName) {
        File dir = new File(getDirectoryPath(BUS_CITIES_LIST_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }

    /**
     * Same rule as the bus list: a zero-length or missing file means not cached.
     */
    public static boolean isHotelCityListExist(String cityAlias) {
        File dir = new File(getDirectoryPath(HOTEL_CITIES_LIST_PATH));
        File file = new File(dir, cityAlias);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Returns "" and logs when the hotel list file cannot be read.
     */
    public static String readHotelCityList(String cityAlias) {
        File dir = new File(getDirectoryPath(HOTEL_CITIES_LIST_PATH));
        File file = new File(dir, cityAlias);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * Appends, so repeated writes under one alias build up a longer body.
     */
    public static void writeHotelCityList(String sFileName, String sBody) {
        try {
            File dir = new File(getDirectoryPath(HOTEL_CITIES_LIST_PATH));
            dir.mkdirs();
            File file = new File(dir, sFileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(sBody);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
    }

    /**
     * Deletes the cached hotel list under sFileName and reports whether the delete happened.
     */
    public static boolean removHotelCityList(String sFileName) {
        File dir = new File(getDirectoryPath(HOTEL_CITIES_LIST_PATH));
        File file = new File(dir, sFileName);
        return file.delete();
    }

    // The download runs on the calling thread (not the main thread), so the returned value tells whether the image was saved.
    public static boolean saveSliderImageToFolder(String path, final String filename, String url) {

        // This is a one-element array because the anonymous Callback can only capture effectively
        // final locals, yet it must set the result.
        final boolean[] gotSaved = {false};
        File dirPath = new File(path);

        if (!dirPath.exists())
            dirPath.mkdirs();

        File file = new File(dirPath.getPath() + File.separator + filename + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {

            final File finalFile = file;

            // A new client is built for each call, so nothing is shared between downloads.
            OkHttpClient sClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = sClient.newCall(request);
            Callback saving = new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    DeBug.showLog("Service", "Failed!" + e.getMessage());
                    gotSaved[0] = false;


                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().byteStream() != null) {
                                InputStream in = response.body().byteStream();
                                // decodeStream returns null for data it cannot decode. The output
                                // file is still opened next, so a failed decode leaves an empty
                                // .png, which isSliderImageAvailable reports as missing when it
                                // lies in the slider folder.
                                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                                FileOutputStream outStream = new FileOutputStream(finalFile);
                                if (bitmap != null) {
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // value of 90.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                                    gotSaved[0] = true;
                                } else
                                    gotSaved[0] = false;
                                outStream.flush();
                                outStream.close();
                                response.body().close();
                            }
                        } else {
                            gotSaved[0] = false;
                        }

                    } else {
                        gotSaved[0] = false;
                    }
                }
            };
            // execute blocks until the response arrives, and the result is passed straight to
            // onResponse, so onFailure is never called from here. Network errors are thrown by
            // execute and land in the catch below.
            saving.onResponse(call.execute());


        } catch (Exception e) {
            DeBug.showLog("Service", "Failed!" + e);
            gotSaved[0] = false;
        }
        return gotSaved[0];
    }

    /**
     * Takes a full directory path, unlike the cache methods. Returns bare names, not paths, and an
     * empty list for a missing folder.
     */
    public static List<String> getAllFileNamesInPath(String directoryPath) {
        List<String> fileNames = new ArrayList<>();
        File dir = new File(directoryPath);
        if (dir.exists() && dir.list() != null) {
            String[] files = dir.list();
            for (String s : files
                    ) {
                fileNames.add(s);
            }
        }
        return fileNames;
    }

    /**
     * Deletes the directory with everything inside it, and tells whether it is gone.
     */
    public static boolean deleteAllFileInPath(String directoryName) {
        // Also returns true when the path never existed, because only the final state is checked.
        File dir = new File(directoryName);
        deleteRecursive(dir);
        return !dir.exists();
    }

    /**
     * sFileName must include the extension; saveSliderImageToFolder adds ".png" to the name it is
     * given.
     */
    public static boolean isSliderImageAvailable(String sFileName) {
        File dir = new File(getDirectoryPath(SLIDER_IMAGES_PATH));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Appends the response under fileName in the recommended bus folder. Errors are logged with
     * that folder's tag.
     */
    public static void writeBusRoutesAgainstJourney(String fileName, String response) {
        try {
            File dir = new File(getDirectoryPath(RECOMMENDED_BUSES_AGAINST_JOURNEY));
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(response);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException RECOMMENDED_BUSES_AGAINST_JOURNEY", e.getMessage());
        }
    }

    /**
     * Returns false for a zero-length or missing file.
     */
    public static boolean isRecommendedBusRoutesAvailable(String sFileName) {
        File dir = new File(getDirectoryPath(RECOMMENDED_BUSES_AGAINST_JOURNEY));
        File file = new File(dir, sFileName);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Lines come back each ending in '\n'. A failure gives "" and a log entry.
     */
    public static String readBusRoutesAgainstJourney(String sFileName) {
        File dir = new File(getDirectoryPath(RECOMMENDED_BUSES_AGAINST_JOURNEY));
        File file = new File(dir, sFileName);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * Like getStatesData, this returns only the asset's first line: "" if the asset cannot be
     * opened, or null if it is empty.
     */
    public static String getTrainNameAndNumber(Context context) {
        BufferedReader reader = null;
        String data = "";
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(context.getAssets().open("trainnameandnumber.json")));

            data = reader.readLine();

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * Same first-line read as the other asset loaders, for a different bundled file.
     */
    public static String getUserCityList(Context context) {
        BufferedReader reader = null;
        String data = "";
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(context.getAssets().open("usercity.json")));

            data = reader.readLine();

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * Writes only when the storage permission is granted or the device runs API 21 or lower;
     * otherwise it returns silently. The file opens in append mode, and readGUID joins lines with
     * no separator, so saving "ab" then "cd" reads back as "abcd".
     */
    static void saveGUID(String guid) {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && (INSTANCE.mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {

        } else {
            try {
                File fold = new File(getInternalStorageDirectoryPath());
                File fnew = new File(fold, ".ryuid");
                if(!fnew.exists())
                {
                    // The append stream below would also create the file when it is missing.
                    // createNewFile only makes the empty file exist beforehand.
                    fnew.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(fnew, true);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                myOutWriter.append(guid);
                myOutWriter.close();
                fos.close();
            } catch (Exception e) {
                DeBug.showLog("FileWritingException GUID", e.getMessage());
            }
        }
    }

    /**
     * Returns "" when the permission is missing or the file cannot be read. Lines are joined
     * without '\n', unlike the cache readers, so a single-line value comes back exactly as it was
     * written.
     */
    public static String readGUID() {
        String text = "";

        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && (INSTANCE.mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {

        } else {
            File fold   = new File(getInternalStorageDirectoryPath());
            File file = new File(fold, ".ryuid");
            StringBuilder b = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    b.append(line);
                }
                br.close();
            } catch (IOException e) {
                DeBug.showLog("IOException", e.getMessage());
            }
            text = b.toString();
        }

        return text;
    }

    /**
     * Returns the target File even when writing failed. The result is null only if the failure
     * occurs before the File is built, for example inside getDirectoryPath, so a non-null result
     * does not prove the content was saved.
     */
    public static File writeTimeTable(String fileName, String response) {
        File file = null;
        try {
            File dir = new File(getDirectoryPath(TIMETABLE_GET_FOR_TRAIN));
            dir.mkdirs();
            file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(response);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException", e.getMessage());
        }
        return file;
    }

    /**
     * Reads a fixed file name from BLUETOOTH_FOLDER, the folder chosen at class load, not from the
     * Timetable folder that writeTimeTable uses. A missing file gives "" silently.
     */
    public static String readTimeTable() {
        File dir = new File(BLUETOOTH_FOLDER);
        File file = new File(dir, "RecentTimeTable.png");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();
    }

    /**
     * Appends under the given filename, but readFoodHomePageData and removeCachedFoodHomePage both
     * use the fixed name "foodHomeJson". Only writes under that name can be read back or cleared
     * by them.
     */
    public static File writeFoodHomePageData(String filename, String content) {
        File file = null;
        try {
            File dir = new File(getDirectoryPath(FOOD_HOME_PAGE));
            dir.mkdirs();
            file = new File(dir, filename);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(content);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException foodHomeJson", e.getMessage());
        }
        return file;
    }

    /**
     * Always reads the fixed "foodHomeJson" file, giving "" and a log entry if it is absent.
     */
    public static String readFoodHomePageData() {
        File dir = new File(getDirectoryPath(FOOD_HOME_PAGE));
        File file = new File(dir, "foodHomeJson");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }

        return text.toString();
    }

    /**
     * Takes a file name, unlike the reader, and applies the same empty-or-missing rule.
     */
    public static boolean isFoodHomePageExist(String fileName) {
        File dir = new File(getDirectoryPath(FOOD_HOME_PAGE));
        File file = new File(dir, fileName);
        if (file.length() == 0)
            return false;
        return file.exists();

    }


    /**
     * Appends the data under fileName in the bus route folder. Errors are logged with that
     * folder's tag.
     */
    public static void writeBusRouteData(String fileName, String data) {
        try {
            File dir = new File(getDirectoryPath(BUS_ROUTE_PATH));
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
            myOutWriter.append(data);
            myOutWriter.close();
            f.close();
        } catch (Exception e) {
            DeBug.showLog("FileWritingException BUS_ROUTE_PATH", e.getMessage());
        }
    }


    /**
     * searchId is the file name, so the same id must be used for writing and reading.
     */
    public static boolean isBusRouteData(String searchId) {
        File dir = new File(getDirectoryPath(BUS_ROUTE_PATH));
        File file = new File(dir, searchId);
        if (file.length() == 0)
            return false;
        return file.exists();
    }

    /**
     * Returns "" and logs when no route data is cached for the id.
     */
    public static String readBusRouteData(String searchIdAsFile) {
        File dir = new File(getDirectoryPath(BUS_ROUTE_PATH));
        File file = new File(dir, searchIdAsFile);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            DeBug.showLog("IOException", e.getMessage());
        }
        return text.toString();
    }

    /**
     * path goes through getDirectoryPath, so it must be a folder name in the constant form, such
     * as "/Bus Routes/". The whole folder is removed, not single files.
     */
    public static boolean deleteAllBusRoutes(String path) {
        return deleteAllFileInPath(getDirectoryPath(path));
    }

    /**
     * Deletes only the fixed-name file, leaving any other files written by writeFoodHomePageData.
     */
    public static boolean removeCachedFoodHomePage() {
        File dir = new File(getDirectoryPath(FOOD_HOME_PAGE));
        File file = new File(dir,"foodHomeJson") ;
        return file.delete();
    }


}
