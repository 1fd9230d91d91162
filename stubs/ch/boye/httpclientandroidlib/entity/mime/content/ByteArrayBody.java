// Stand-in for httpclientandroidlib's ByteArrayBody (a repackaged Apache HttpMime): Apache's ByteArrayBody.
package ch.boye.httpclientandroidlib.entity.mime.content;

import org.apache.http.entity.ContentType;

public class ByteArrayBody extends org.apache.http.entity.mime.content.ByteArrayBody {
    public ByteArrayBody(byte[] data, String filename) {
        super(data, ContentType.DEFAULT_BINARY, filename);
    }
}
