// Stand-in for the old support library's FragmentActivity (not on Maven Central), which Glide
// 3.8.0 names in its overloads and instanceof checks; the app's activities are AndroidX.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
