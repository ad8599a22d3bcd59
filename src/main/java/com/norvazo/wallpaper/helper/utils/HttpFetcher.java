/*
 * Performs a blocking HTTP GET and returns the response body as a string, or null on any failure.
 * fetchUrl opens the connection and hands the input stream to readStream. After that it
 * disconnects and closes the stream whether or not the request succeeded.
 */
package com.norvazo.wallpaper.helper.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    /**
     * Every exception is caught and printed, so callers cannot tell a network error from any other
     * failure; both give null. The call blocks until the whole body is read.
     */
    public String fetchUrl(String myurl) {
        HttpURLConnection conn = null;
        InputStream in = null;
        String response = null;

        try {
            URL url = new URL(myurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            in = conn.getInputStream();
            response = readStream(in);
            Log.d("response", "" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Reads the stream line by line and drops the line breaks, so "a\nb" comes back as "ab". The
     * size from available() is used only as the builder's starting capacity.
     */
    private String readStream(InputStream is) throws Exception {
        StringBuilder sb = new StringBuilder(is.available());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body cut short is a failure, not a shorter answer.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
