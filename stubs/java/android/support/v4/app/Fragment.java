// Stand-in for the old support library's Fragment (not on Maven Central), which Glide 3.8.0
// names in its overloads and instanceof checks; the app's fragments are AndroidX, so this is never
// instantiated.
package android.support.v4.app;

public class Fragment {
}
