/*
 * Local switch of the chat input's paste limit; the chat screen applies the limit only when both
 * this and the server's paste-limit setting are on.
 */
package common;

public class PasteGuard {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
