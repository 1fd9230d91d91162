// Stand-in for httpclientandroidlib's HttpResponse (a repackaged Apache HttpClient): wraps Apache's response.
package ch.boye.httpclientandroidlib;

import org.apache.http.HttpEntity;

public class HttpResponse {
    private final org.apache.http.HttpResponse response;

    public HttpResponse(org.apache.http.HttpResponse response) {
        this.response = response;
    }

    public HttpEntity getEntity() {
        return response.getEntity();
    }
}
