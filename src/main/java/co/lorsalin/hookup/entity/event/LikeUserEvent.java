/*
 * Exposes an imName string through a getter, and it defaults to null.
 */
package co.lorsalin.hookup.entity.event;

public class LikeUserEvent {
    private String imName;

    public String getImName() {
        return imName;
    }
}
