// Stand-in for the uCrop fork's TransformImageView (co.kevin.crop): an ImageView that loads a picture from a Uri and keeps its own matrix (scale, turn, move).
package co.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class TransformImageView extends ImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    protected final Matrix imageMatrix = new Matrix();
    protected Bitmap bitmap;
    protected TransformImageListener transformListener;
    private float currentAngle;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformListener = listener;
    }

    public void setImageUri(Uri uri) throws Exception {
        Bitmap loaded;
        // Decodes synchronously at full size and ignores EXIF orientation, unlike uCrop, which
        // decodes in the background, downsamples and applies the EXIF rotation.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            loaded = BitmapFactory.decodeStream(in);
        }
        if (loaded == null) {
            Exception e = new IllegalArgumentException("Cannot decode " + uri);
            if (transformListener != null) {
                transformListener.onLoadFailure(e);
            }
            throw e;
        }
        bitmap = loaded;
        currentAngle = 0;
        setImageBitmap(loaded);
        imageMatrix.reset();
        onImageLaidOut();
        if (transformListener != null) {
            transformListener.onLoadComplete();
        }
    }

    /** Called once a new picture is set; the crop view fits it to its bounds here. */
    protected void onImageLaidOut() {
        setImageMatrix(imageMatrix);
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        imageMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public void postRotate(float degrees) {
        imageMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        // The angle is a running sum kept apart from the matrix, so -90 stays -90 and 270 then 180
        // gives 90, whereas uCrop reads it from the matrix.
        currentAngle = (currentAngle + degrees) % 360;
        setImageMatrix(imageMatrix);
        if (transformListener != null) {
            transformListener.onRotate(currentAngle);
        }
    }

    public void postScale(float factor, float px, float py) {
        imageMatrix.postScale(factor, factor, px, py);
        setImageMatrix(imageMatrix);
        if (transformListener != null) {
            transformListener.onScale(getCurrentScale());
        }
    }

    public void postTranslate(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}
