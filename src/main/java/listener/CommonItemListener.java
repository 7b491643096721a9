/*
 * Tap on a CommonItemLayout row.
 */
package listener;

import android.view.View;

public interface CommonItemListener {
    void onCommonItemClick(View view);
}
