/*
 * Carries two independent flags, autoUse and justRefresh. Both are false until set, and each is
 * read through its own getter.
 */
package co.lorsalin.hookup.entity.event;

public class ShowBoostDlgEvent {
    private boolean autoUse;
    private boolean justRefresh;

    public boolean isAutoUse() {
        return autoUse;
    }

    public void setAutoUse(boolean autoUse) {
        this.autoUse = autoUse;
    }

    public boolean isJustRefresh() {
        return justRefresh;
    }

    public void setJustRefresh(boolean justRefresh) {
        this.justRefresh = justRefresh;
    }
}
