/*
 * Runs the SDK's HTTP calls with HttpURLConnection. request POSTs a parameter string to a fixed ad
 * endpoint on a new thread and hands back either the response body or an error message through
 * NetRequestListener, on that same background thread. getRespCodeFromUrl is a blocking call that
 * returns only the status code of a URL, or -1 if the request fails.
 */
package net.galdelio.ad.api.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.NetRequestListener;

public class SomaHttpFunction {

    public static void request(Context context, final String param, final NetRequestListener listener) {
        // Each call starts its own thread, so callers must switch threads themselves before
        // touching UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream os = null;
                InputStreamReader in = null;
                try {
                    URL url = new URL("https://api.ad.galdelio.net/oapi/v6/ad");
                    connection = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 15 seconds. A timeout throws and ends
                    // in onError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", SomaSdk.getUserAgent());
                    SomaLogger.d("requestAd: params: " + param);

                    os = connection.getOutputStream();
                    // getBytes() encodes with the platform default charset.
                    os.write(param.getBytes());


                    // Blocks until the server answers and returns its HTTP status.
                    int code = connection.getResponseCode();
                    SomaLogger.d("responseCode:" + code);
                    if (code == HttpURLConnection.HTTP_OK) {
                        in = new InputStreamReader(connection.getInputStream());

                        // The body is read in chunks of up to 8192 chars until read returns -1 at
                        // end of stream.
                        char[] buff = new char[8192];
                        StringBuilder sb = new StringBuilder();

                        int len = 0;
                        while ((len = in.read(buff)) != -1) {
                            sb.append(buff, 0, len);
                        }
                        String result = sb.toString();
                        SomaLogger.d("requestAd result: " + result);

                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        // For any status other than 200, the body is never read and only the code
                        // is reported, for example 404 inside the message.
                        if (listener != null) {
                            listener.onError("error: responese code is " + code);
                        }
                    }

                    connection.disconnect();

                } catch (Throwable throwable) {
                    // Catching Throwable covers bad URLs, I/O failures and timeouts. The message
                    // passed to onError may be null.
                    throwable.printStackTrace();
                    if (listener != null) {
                        listener.onError(throwable.getMessage());
                    }
                } finally {

                    // Failures while closing are only logged, so they never cause a second
                    // callback.
                    try {
                        if (os != null) {
                            os.close();
                        }

                        if (connection != null) {
                            connection.disconnect();
                        }

                        if (in != null) {
                            in.close();
                        }

                    } catch (Exception e) {
                        SomaLogger.d("requestAd finally: " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronous, so on Android it must be called off the main thread. Any exception before the
     * status is read leaves the result at -1.
     */
    public static int getRespCodeFromUrl(String urlStr) {
        SomaLogger.d("getRespCodeFromUrl: url=" + urlStr);
        int respCode = -1;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.connect();
            respCode = conn.getResponseCode();
            SomaLogger.d("getRespCodeFromUrl: code=" + respCode);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (conn != null && conn.getInputStream() != null) {
                    conn.getInputStream().close();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return respCode;
    }
}
