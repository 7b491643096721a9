/*
 * Pairs an int icon with a text value for one profile label, both fixed at construction.
 */
package co.lorsalin.hookup.entity.common;

public class ProfileItemLabelBean {
    private int icon;
    private String value;

    public ProfileItemLabelBean(int icon, String value) {
        this.icon = icon;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }
}
