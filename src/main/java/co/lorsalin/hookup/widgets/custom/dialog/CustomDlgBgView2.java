/*
 * Footer variant of CustomDlgBgView: the circular bump sits on the bottom edge.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.content.Context;
import android.util.AttributeSet;

public class CustomDlgBgView2 extends CustomDlgBgView {

    public CustomDlgBgView2(Context context) {
        this(context, null);
    }

    public CustomDlgBgView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        bumpAtBottom = true;
    }
}
