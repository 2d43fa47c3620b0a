/*
 * Performs an HTTP GET and returns the response body as text, then passes the outcome to a
 * NetworkCallback on the main thread. The two public methods differ only in how they leave the
 * caller's thread. One runs the request in an AsyncTask. The other runs it on a new Thread and
 * posts the result through a Handler bound to the main Looper. Both call fetchFromUrl, which
 * connects, checks the status, reads the body and cleans up; its exceptions go to onError and are
 * not thrown to the caller.
 */
package com.example.zcai_tv;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class NetworkUtils {

    // Callback interface to handle network response
    public interface NetworkCallback {
        void onSuccess(String result) throws JSONException;
        void onError(Exception e);
    }

    // Method to fetch data using AsyncTask
    public static void fetchDataWithAsyncTask(final String urlString, final NetworkCallback callback) {
        new AsyncTask<String, Void, String>() {
            // Set on the background thread and read in onPostExecute, which runs on the main
            // thread after doInBackground returns; a non-null value sends control to onError
            // instead of onSuccess.
            private Exception exception;

            @Override
            protected String doInBackground(String... params) {
                try {
                    return fetchFromUrl(params[0]);
                } catch (Exception e) {
                    exception = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (exception != null) {
                    callback.onError(exception);
                } else {
                    try {
                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        // A JSONException thrown by the callback while it handles the body is
                        // rethrown unchecked on the main thread, so it does not reach onError.
                        throw new RuntimeException(e);
                    }
                }
            }
        }.execute(urlString);
    }

    // Method to fetch data using Thread and Handler
    public static void fetchDataWithThread(final String urlString, final NetworkCallback callback) {
        Thread thread = new Thread(() -> {
            try {
                String result = fetchFromUrl(urlString);
                // A Handler on the main Looper makes the callback run on the UI thread, the same
                // thread the AsyncTask variant uses.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
            } catch (Exception e) {
                // Any failure, including a non-200 status raised by fetchFromUrl, is posted to
                // onError on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
            }
        });
        thread.start();
    }

    private static String fetchFromUrl(String urlString) throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        StringBuilder result = new StringBuilder();

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The connection attempt and each read give up after 10000 ms, and the timeout reaches
            // the caller as an exception.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false); // Disable caching

            int responseCode = connection.getResponseCode();
            // Only status 200 counts as success; any other code, such as 404, becomes an Exception
            // with the message "HTTP error code: 404".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so the body "a\nb" is rebuilt as
                    // "a\nb\n" and the last newline is trimmed below; an empty body yields an
                    // empty string.
                    result.append(line).append('\n');
                }

                // Remove last newline character
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
            } else {
                throw new Exception("HTTP error code: " + responseCode);
            }
        } finally {
            // Close errors are only printed, so they cannot replace the returned result or an
            // exception already in flight.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs outside the inner try, so the connection is released even if closing the
            // streams failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result.toString();
    }
}
