// Stand-in for httpclientandroidlib's DefaultHttpClient (a repackaged Apache HttpClient): sends with Apache's client.
package ch.boye.httpclientandroidlib.impl.client;

import java.io.IOException;

import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;

public class DefaultHttpClient implements HttpClient {
    private final CloseableHttpClient client;

    public DefaultHttpClient() {
        // Plain http only: Apache's TLS classes clash with the older org.apache.http.conn.ssl ones
        // that the Android runtime carries ahead of them on the class path.
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .build();
        client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(schemes)).build();
    }

    @Override
    public HttpResponse execute(HttpPost request) throws IOException {
        return new HttpResponse(client.execute(request));
    }
}
