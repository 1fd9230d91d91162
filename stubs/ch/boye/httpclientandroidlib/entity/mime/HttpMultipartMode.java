// Stand-in for httpclientandroidlib's HttpMultipartMode (a repackaged Apache HttpMime).
package ch.boye.httpclientandroidlib.entity.mime;

public enum HttpMultipartMode {
    BROWSER_COMPATIBLE
}
