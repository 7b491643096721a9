/*
 * Collects crop settings into a Bundle and turns them into an Intent that starts an activity for a
 * result. of stores the input and output URIs, the with methods add optional extras and return the
 * same builder for chaining, and getIntent, start or startForResult finish the chain.
 * targetActivity has no default, so withActivityClass must be called before getIntent or either
 * start method.
 */
package ucrop.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCropBuilder {

    private Intent intent;
    private Bundle extras;
    private Class targetActivity;

    /**
     * Private so that of is the only way to create a builder; both URIs are stored under fixed
     * extras keys right away.
     */
    private UCropBuilder(Uri uri, Uri destUri) {
        intent = new Intent();
        extras = new Bundle();

        extras.putParcelable("co.kevin.crop.InputUri", uri);
        extras.putParcelable("co.kevin.crop.OutputUri", destUri);
    }

    public static UCropBuilder of(Uri source, Uri destination) {
        return new UCropBuilder(source, destination);
    }

    /**
     * Reuses the same Intent on every call and adds the current extras to it, so settings made
     * after one call show up in the next.
     */
    public Intent getIntent(Context context) {
        intent.setClass(context, targetActivity);
        intent.putExtras(extras);
        return intent;
    }

    public void start(Activity activity) {
        // Uses the fixed request code 69, which the calling activity must match when it receives
        // the result.
        startForResult(activity, 69);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public UCropBuilder withAspectRatio(float width, float height) {
        // The boolean flag is set together with both ratio values, so a reader can tell a ratio
        // was supplied apart from absent defaults.
        extras.putBoolean("co.kevin.crop.AspectRatioSet", true);
        extras.putFloat("co.kevin.crop.AspectRatioX", width);
        extras.putFloat("co.kevin.crop.AspectRatioY", height);
        return this;
    }

    public UCropBuilder withFromEdit(boolean fromEdit){
        extras.putBoolean("co.kevin.crop.FromEdit",fromEdit);
        return this;
    }

    public UCropBuilder withImagePath(String imagePath){
        extras.putString("co.kevin.crop.ImagePath",imagePath);
        return this;
    }

    public UCropBuilder withMaxResultSize(int maxWidth, int maxHeight) {
        // Like withAspectRatio, a set flag accompanies the width and height values.
        extras.putBoolean("co.kevin.crop.MaxSizeSet", true);
        extras.putInt("co.kevin.crop.MaxSizeX", maxWidth);
        extras.putInt("co.kevin.crop.MaxSizeY", maxHeight);
        return this;
    }

    public UCropBuilder withActivityClass(Class activityClass){
        targetActivity = activityClass;
        return this;
    }
}
