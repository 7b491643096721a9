/*
 * Holds an int icon with a title and a description, readable only; no setter or constructor fills
 * them here.
 */
package co.lorsalin.hookup.entity.common;

public class PlusBean {
    private int icon;
    private String title;
    private String desc;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
