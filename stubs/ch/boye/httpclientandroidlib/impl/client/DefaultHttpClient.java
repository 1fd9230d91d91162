// Stand-in for httpclientandroidlib's DefaultHttpClient (a repackaged Apache HttpClient): sends with Apache's client.
package ch.boye.httpclientandroidlib.impl.client;

import java.io.IOException;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;

public class DefaultHttpClient implements HttpClient {
    private final CloseableHttpClient client = HttpClients.createDefault();

    @Override
    public HttpResponse execute(HttpPost request) throws IOException {
        return new HttpResponse(client.execute(request));
    }
}
