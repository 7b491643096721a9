/*
 * Holds one mutable dlg flag, which stays false until setDlg is called.
 */
package co.lorsalin.hookup.entity.event;

public class CountyForbiddenEvent {
    private boolean dlg;

    public boolean isDlg() {
        return dlg;
    }

    public void setDlg(boolean dlg) {
        this.dlg = dlg;
    }
}
