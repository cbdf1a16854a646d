/*
 * Blocking GET of a url through the given OkHttp client: returns the response body on success, or
 * throws ErrorCodeException with the status code and message.
 */
package app.async;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Opens a download with OkHttp (coolerfall's OkHttpDownloader). */
public final class OkHttpDownloader {
    public final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public ResponseBody start(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new ErrorCodeException(response.code(), response.message());
        }
        // The response stays open, so the caller owns this body and must close it.
        return response.body();
    }
}
