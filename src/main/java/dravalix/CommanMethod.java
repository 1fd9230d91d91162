/*
 * Static helpers for network access: a connectivity check, a GET of a full URL and a form POST to
 * a path under Comman_url.Galnolia_url. Both requests go through read, which returns the response
 * body as UTF-8 text, error responses included, and disconnects the connection.
 */
package dravalix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The app's network calls: whether a connection is up, a GET and a form POST, each giving the
 * response body as a String.
 */
public class CommanMethod {

    public static boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getStringResponse(String url) throws Exception {
        // No method is set, so HttpURLConnection sends a GET.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return read(connection);
    }

    /**
     * Posts the pairs as a form to a path relative to Comman_url.Galnolia_url.
     */
    public static String postStringResponse(String path, ArrayList<NameValuePair> nameValuePairs, Context context) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : nameValuePairs) {
            // Pairs are joined with '&' in list order; a null value is sent as empty, so pairs
            // (a,"1") and (b,"x y") become "a=1&b=x+y".
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Comman_url.Galnolia_url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // From status 400 upwards the error stream is read, so server error bodies are returned
        // instead of throwing; a null error stream gives an empty string.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns end of stream, in chunks of at most 8192 bytes.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        connection.disconnect();
        // The body is always decoded as UTF-8, whatever charset the response names.
        return body.toString("UTF-8");
    }
}
