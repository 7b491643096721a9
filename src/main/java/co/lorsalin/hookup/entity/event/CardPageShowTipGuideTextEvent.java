/*
 * Carries one showGuide flag, false by default, through a plain get/set pair.
 */
package co.lorsalin.hookup.entity.event;

public class CardPageShowTipGuideTextEvent {
    private boolean showGuide;

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
