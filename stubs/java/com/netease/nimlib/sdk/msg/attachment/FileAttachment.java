// Stand-in for the NetEase IM SDK: an attachment backed by a file. The in-process server keeps the
// file where it is, so after upload the url is the file's own uri and the thumbnail url is that url.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.NIMClient;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private String path;
    private String url;

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return url;
    }

    // Where a thumbnail of this file belongs, under the SDK storage root.
    public String getThumbPathForSave() {
        File dir = new File(NIMClient.storageDir(), "thumb");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(String.valueOf(path != null ? path : url).hashCode()) + ".jpg").getPath();
    }

    // The saved thumbnail, or null while none was saved.
    public String getThumbPath() {
        String thumb = getThumbPathForSave();
        return new File(thumb).exists() ? thumb : null;
    }
}
