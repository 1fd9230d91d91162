// Stand-in for httpclientandroidlib's MultipartEntity (a repackaged Apache HttpMime): Apache's MultipartEntity.
package ch.boye.httpclientandroidlib.entity.mime;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
    public MultipartEntity(HttpMultipartMode mode) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
    }

    /** Only the boundary, with no charset parameter after it (each text part carries UTF-8 itself). */
    @Override
    public Header getContentType() {
        Header type = super.getContentType();
        return new BasicHeader(type.getName(), type.getValue().replaceFirst(";\\s*charset=[^;]*", ""));
    }
}
