/*
 * Describes one tab by a title and two int icon values, iconN and iconS. The title-only
 * constructor leaves both icons at 0.
 */
package co.lorsalin.hookup.entity.common;

@SuppressWarnings("unused")
public class TabItemEntity {

  public TabItemEntity(String title) {
    this.title = title;
  }

  public TabItemEntity(int iconN, int iconS, String title) {
    this.iconN = iconN;
    this.iconS = iconS;
    this.title = title;
  }

  private int iconN;

  private int iconS;

  private String title;

  public int getIconN() {
    return iconN;
  }

  public int getIconS() {
    return iconS;
  }

  public String getTitle() {
    return title;
  }

  public void setIconN(int iconN) {
    this.iconN = iconN;
  }

  public void setIconS(int iconS) {
    this.iconS = iconS;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
