/*
 * Pairs an int type with a title, both set in the constructor; only the title can be read back.
 */
package co.lorsalin.hookup.entity.common;

public class ForYouTypeBean {
    private int type;
    private String title;

    public ForYouTypeBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
