/*
 * Tap on an entry of the home menu list.
 */
package listener;

import co.lorsalin.hookup.entity.common.HomeMenuBean;

public interface HomeMenuListener {
    void onMenuItemClick(HomeMenuBean item);
}
