/*
 * Pairs a post id with a video address, both plain strings stored as given; Grid_adapter_videos
 * parses the address into a Uri when it builds a row.
 */
package pririlio;

public class Videos_item {
    String post_id, videourl;

    public Videos_item(String post_id, String videourl) {
        this.post_id = post_id;
        this.videourl = videourl;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
