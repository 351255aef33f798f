// Stand-in for the core SDK's HttpUtils, which can't be had here: there is no proxy to apply, so it
// opens a plain connection to the URL.
package cn.jiguang.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static HttpURLConnection getHttpURLConnectionWithProxy(Context context, String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
