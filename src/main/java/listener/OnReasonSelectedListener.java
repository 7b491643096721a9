/*
 * Tap on a row of a label or reason list.
 */
package listener;

import co.lorsalin.hookup.entity.common.LabelBean;

public interface OnReasonSelectedListener {
    void onReasonSelected(LabelBean label);
}
