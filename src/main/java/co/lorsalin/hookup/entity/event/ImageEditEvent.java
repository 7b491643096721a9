/*
 * Exposes an int errorType through a getter, and it defaults to 0.
 */
package co.lorsalin.hookup.entity.event;

public class ImageEditEvent {
    private int errorType;

    public int getErrorType() {
        return errorType;
    }
}
