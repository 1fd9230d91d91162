// Stand-in for httpclientandroidlib's StringBody (a repackaged Apache HttpMime): Apache's, as UTF-8 text.
package ch.boye.httpclientandroidlib.entity.mime.content;

import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
    public StringBody(String text) {
        super(text, ContentType.create("text/plain", "UTF-8"));
    }
}
