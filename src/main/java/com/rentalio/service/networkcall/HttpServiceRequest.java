/*
 * Sends one HTTP request over HttpURLConnection and keeps the reply as a string. The caller builds
 * it with a URL and a Context, adds headers and a body, calls send with a RequestMethod2, then
 * reads getResponse. execute sets timeouts, the User-Agent and the headers, writes the body for
 * POST, reads the reply and reshapes a 200 reply into a JSON string that carries responseCode.
 * headers, body and response live on the instance, so a later send reuses the same headers and
 * body and overwrites response.
 */
package com.rentalio.service.networkcall;

import android.content.Context;
import android.os.Build;

import com.rentalio.common.util.QueryValueEncoder;
import com.rentalio.epubreader.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpServiceRequest {

    private final int connectTimeout = 60000;// 60 Seconds
    private final int readTimeout = 60000 ;
    private final int writeTimeout = 60000 ;
    private final int idleTimeout = 60000;

    private final int timeoutStatusCode = 408;
    private final int retryDelayMs = 5000;

    private String url;
    private String response;
    private String body;
    private HashMap<String, String> headers;
    private Context context;
    private HashMap<String, String> params;

    public HttpServiceRequest(String url, Context ctx) {
        this.url = url;
        this.context = ctx;
        headers = new HashMap<String, String>();
        params = new HashMap<String, String>();
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String key, String value) {

        if(headers !=null) {
            headers.put(key, value);
        }
    }

    /**
     * Only value becomes the body, replacing any earlier one; only the POST branch sends it.
     */
    public void setBody(String key, String value) {
        body = value;
    }

    /**
     * Throws only when execute fails and leaves response null. A rejected reply that is kept, such
     * as an HTTP 200 body of {"responseCode":"401"}, returns normally and must be checked through
     * getResponse.
     */
    public void send(RequestMethod2 method) throws Exception {
        if (!execute(method) && response == null) {
            throw new IOException("Request failed");
        }
    }

    private void applyHeaders(HttpURLConnection conn) {

        // Iterates a copy, so the iterator's remove empties only the copy and headers stays intact
        // for the next send.
        Iterator<Map.Entry<String, String>> itr = new HashMap<String, String>(headers).entrySet().iterator();

        while (itr.hasNext()) {
            Map.Entry pairs = (Map.Entry) itr.next();
            conn.setRequestProperty(pairs.getKey().toString(),
                    pairs.getValue().toString());
            itr.remove(); // avoids a ConcurrentModificationException
        }

    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A write failure is printed and swallowed, so execute still goes on to read the reply.
     */
    private void writeBody(HttpURLConnection connection) {
        try {
            if (body != null) {
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(body.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private String buildQueryString()
    {
        StringBuffer queryParam = new StringBuffer();

        if(!params.isEmpty())
        {
            queryParam.append("?");
            Iterator<Map.Entry<String, String>> itr = headers.entrySet()
                    .iterator();
            while (itr.hasNext()) {
                Map.Entry pairs = (Map.Entry) itr.next();
                // The length check is true once anything follows the leading '?', so pairs a=1 and
                // b=2 give "?a=1&b=2".
                queryParam.append(((queryParam.length() > 1) ? "&" : "")
                        + pairs.getKey().toString()
                        + "="
                        + QueryValueEncoder.encode(pairs
                        .getValue().toString()));
                itr.remove(); // avoids a ConcurrentModificationException
            }
        }
        return queryParam.toString();
    }

    private void setUserAgent(HttpURLConnection connection) {
        // The value has the form Examplebook/<sdk_version_name resource>/android/<Android
        // release>, so context must be non-null.
        connection.setRequestProperty(
                "User-Agent",
                "Examplebook/"+context.getResources().getString(R.string.sdk_version_name)+"/android/"
                        + Build.VERSION.RELEASE);
    }

    private boolean execute(RequestMethod2 method) {

        HttpURLConnection urlConnection = null;
        try {
            switch (method) {

                case POST:

                    URL urlPost = new URL(url);
                    urlConnection = (HttpURLConnection) urlPost
                            .openConnection();

                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setReadTimeout(readTimeout);

                    urlConnection.setRequestMethod("POST");

                    // Output has to be enabled before writeBody asks for the output stream, or
                    // HttpURLConnection refuses it.
                    urlConnection.setDoOutput(true);

                    setUserAgent(urlConnection);

                    // Headers go on before writeBody because opening the output stream connects,
                    // after which request properties can no longer be set.
                    applyHeaders(urlConnection);

                    writeBody(urlConnection);

                    break;

                case GET:

                    URL urlGet = new URL(url + buildQueryString());
                    urlConnection = (HttpURLConnection) urlGet
                            .openConnection();

                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setReadTimeout(readTimeout);

                    urlConnection.setRequestMethod("GET");

                    setUserAgent(urlConnection);

                    applyHeaders(urlConnection);

                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);

                    break;
                case DELETE:
                    ((HttpURLConnection) null).setRequestMethod("DELETE");
                    break;
                case PUT:
                    ((HttpURLConnection) null).setRequestMethod("PUT");
                    break;
            }

            // For an HTTP error status getInputStream throws, so the catch nulls response and
            // execute returns false.
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            String contentType = urlConnection.getContentType();
            response = readStream(urlConnection.getInputStream());

            // readStream ends every line with a newline, so only an empty body is empty here; it
            // returns false but leaves response as "", which send does not treat as a failure.
            if (!response.isEmpty()) {

                // Only the media type before any ';' is compared, ignoring case, so
                // "application/xml; charset=UTF-8" counts. A 200 XML reply becomes
                // {"responseCode":200,"xmlData":"<raw text>"}.
                if (contentType != null && contentType.split(";")[0].trim().equalsIgnoreCase("application/xml")) {

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        JSONObject xmlObject = new JSONObject();
                        xmlObject.put("responseCode",
                                responseCode);
                        xmlObject.put("xmlData", response);
                        response = xmlObject.toString();
                        return true;
                    }

                    return false;

                } else {

                    // A body that is not a JSON object throws here, and the catch nulls response.
                    JSONObject jsonRespObj = new JSONObject(response);

                    // getString turns a numeric 200 into "200", so {"responseCode":200} and
                    // {"responseCode":"200"} both pass with the body unchanged; any other
                    // responseCode fails with the body kept.
                    if (jsonRespObj
                            .has("responseCode")
                            && jsonRespObj.getString(
                            "responseCode")
                            .equalsIgnoreCase("200")) {

                        return true;

                    } else if (responseCode != HttpURLConnection.HTTP_OK
                            || jsonRespObj
                            .has("responseCode")) {
                        return false;

                    } else if (responseCode == HttpURLConnection.HTTP_OK) {

                        // Reached only for HTTP 200 with no responseCode in the body; {"books":[]}
                        // gains "responseCode":200.
                        JSONObject jsonObj = new JSONObject(response);
                        jsonObj.put("responseCode", responseCode);
                        response = jsonObj.toString();
                        return true;
                    }
                    return false;

                }
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;

    }

    private String readStream(InputStream stream) {
        // Decodes with the platform default charset and rejoins lines with "\n", so "a\r\nb" comes
        // back as "a\nb\n".
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String line = null;
        StringBuilder buffer = new StringBuilder();
        try {

            while ((line = in.readLine()) != null) {
                buffer.append(line + "\n");
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed either way; a read error then ends in the exception below,
            // which execute's catch turns into a null response.
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // on a read error, the body is incomplete
        throw new IllegalStateException("Response body was not read completely");

    }

    /**
     * The last reply as shaped by execute; null before any send or after a failed exchange.
     */
    public String getResponse() {
        return response;
    }

}
