/*
 * An intent service that measures download speed and reports it through a ResultReceiver.
 * runSpeedTest downloads the speed-test URL into a cache file and times the transfer.
 * calculateSpeed then turns the bytes and milliseconds into a rate and returns it as text.
 * onHandleIntent sends any non-empty result text to the caller with result code 1.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.garmebex.in.common.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkSpeedService extends IntentService {

    /**
     * Instance fields, so the rates carry over between intents handled by the same instance.
     */
    long startTime;
    long endTime;
    String result;
    double bytesPerSecond;
    double kbps;
    double mbps;

    public NetworkSpeedService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a ResultReceiver under "receiver"; if it is missing, receiver is
        // null and send() would throw.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle bundle = new Bundle();
        try {
            result = runSpeedTest();
            // A null or empty result sends nothing, so the caller gets no callback when
            // runSpeedTest failed with an exception.
            if (result != null && result.length() > 0) {
                bundle.putString("result", result);
                receiver.send(1, bundle);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public String runSpeedTest() throws IOException {
        try {
            URL url = new URL(ServerConfig.URL_NETWORK_SPEED_TEST());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.connect();

            // On a non-200 status, the text "Server returned HTTP <code> <message>" is returned,
            // and onHandleIntent sends it as the result just like a speed value.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String message = "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                connection.disconnect();
                return message;
            }


            // Timing starts after connect() and the status check, so connection setup is not
            // counted in the measured time.
            startTime = System.currentTimeMillis();
            long totalLen = connection.getContentLength();
            // download the file
            InputStream input = connection.getInputStream();
            // Every run writes to the same cache file name, overwriting the previous download.
            OutputStream output = new FileOutputStream(new File(getCacheDir(), "file_name.extension"));
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            int responseCode = connection.getResponseCode();

            try {
                // read() returns -1 at end of stream; each pass adds the bytes actually read (up
                // to 4096) to total.
                while ((count = input.read(data)) != -1) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        total += count;
                        output.write(data, 0, count);
                    } else {
                        // Returning from inside the try still runs the finally block, so both
                        // streams are closed.
                        return null;
                    }
                }
            } finally {
                input.close();
                output.close();
            }
            endTime = System.currentTimeMillis();
            // The elapsed wall-clock milliseconds and the byte count both go into calculateSpeed,
            // which also fills the rate fields.
            result = calculateSpeed(endTime - startTime, total);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed URL or connection, results in null and nothing is
            // sent.
            result = null;
        }
        return result;
    }

    /**
     * For example, 256000 bytes in 2000 ms gives 128000 bytes per second, so kbps is 1000.0 and
     * mbps is 0.9765625, and the method returns "1000.0". With 0 ms the double division yields
     * Infinity, or NaN when 0 bytes were read, and that text is returned.
     */
    public String calculateSpeed(double timeInMilis, double sizeInBytes) {
        bytesPerSecond = sizeInBytes / timeInMilis * 1000;
        kbps = bytesPerSecond * 0.0078125;
        mbps = kbps * 0.0009765625;
        return String.valueOf(kbps);
    }
}
