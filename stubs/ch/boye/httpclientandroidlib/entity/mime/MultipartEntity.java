// Stand-in for httpclientandroidlib's MultipartEntity (a repackaged Apache HttpMime): Apache's MultipartEntity.
package ch.boye.httpclientandroidlib.entity.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
    public MultipartEntity(HttpMultipartMode mode) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
    }
}
