// Stand-in for httpclientandroidlib's HttpClient (a repackaged Apache HttpClient).
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;

public interface HttpClient {
    HttpResponse execute(HttpPost request) throws IOException;
}
