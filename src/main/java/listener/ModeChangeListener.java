/*
 * The image editor canvas reports its pen mode changes here.
 */
package listener;

import co.lorsalin.hookup.image.core.IMGMode;

public interface ModeChangeListener {
    void onPenModeChanged(IMGMode mode);
}
