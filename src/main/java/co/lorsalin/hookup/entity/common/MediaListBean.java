/*
 * Wraps a list of MediaBean that can be read but not set from outside.
 */
package co.lorsalin.hookup.entity.common;

import java.util.List;

public class MediaListBean {
    private List<MediaBean> list;

    public List<MediaBean> getList() {
        return list;
    }
}
