// Stand-in for httpclientandroidlib's HttpPost (a repackaged Apache HttpClient): Apache's HttpPost.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpPost extends org.apache.http.client.methods.HttpPost {
    public HttpPost(String uri) {
        super(uri);
    }
}
