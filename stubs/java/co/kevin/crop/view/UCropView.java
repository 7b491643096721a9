// Stand-in for the uCrop fork's UCropView (co.kevin.crop): the crop image view with its overlay on top, from the ucrop_view layout.
package co.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ucrop.res.UCropIdResources;
import ucrop.res.UCropLayoutResources;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(UCropLayoutResources.ucrop_view, this, true);
        cropImageView = findViewById(UCropIdResources.image_view_crop);
        overlayView = findViewById(UCropIdResources.view_overlay);
        cropImageView.setOverlayView(overlayView);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
