// Stand-in for an unidentified third-party call: MainActivity calls e3.a_2.c(activity) at start
// under an obfuscated name, and nothing in the code shows which library or what it does, so this
// stand-in does nothing.
package e3;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static void c(Activity activity) {
    }
}
