/*
 * Fetches the table-of-contents text with an HTTP GET on a background thread, sending the given
 * cookies as a Cookie header when they are not null. The body is kept only for a 200 response; any
 * other status or an error leaves the result null. onPostExecute then hands the body, or null, to
 * the TOCJsonCallback on the main thread.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TOCAsyncTask extends AsyncTask<String, Void, String>
{
    /**
     * Stays null unless a 200 response is read.
     */
    String server_response;
    private TOCJsonCallback mListener;
    private String mCookies;

    public TOCAsyncTask(String cookies, TOCJsonCallback listener)
    {
        this.mListener = listener;
        mCookies = cookies;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        URL url;
        HttpURLConnection urlConnection = null;
        try {
            // Only the first execute argument is used, as the URL.
            url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            if (mCookies != null) {
                urlConnection.setRequestProperty("Cookie", mCookies);
            }
            int responseCode = urlConnection.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK){
                server_response = readStream(urlConnection.getInputStream());
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnects whether the request succeeded or threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return server_response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread and is reached with null as well, so the callback receives
        // failures too.
        mListener.onTOCResponseCompleted(s);
    }

    /**
     * Lines are appended with no separator, so line breaks are dropped; a read error returns null.
     */
    private String readStream(InputStream is) {
        StringBuffer tocStringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                tocStringBuffer.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tocStringBuffer.toString();
    }
}
