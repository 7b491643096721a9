/*
 * One entry of a chat message's long-press menu: title, icon and the action id it stands for.
 */
package menu;

public class IconMenuItem {
    private final String title;
    private final int icon;
    private final int id;

    public IconMenuItem(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
