/*
 * Shows a placeholder for a missing photo: a background view whose drawable depends on the theme,
 * and an ImageView whose icon is chosen from a gender code string. init picks the initial
 * background from AppGlobal.isDarkMode(). setThemeMode can replace that background later,
 * and setGender maps each listed code to one drawable.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.app.AppGlobal;

public class NoPhotoView extends FrameLayout {
    private View background;
    private ImageView genderIcon;

    public NoPhotoView(Context context) {
        super(context);
        init(context, null);
    }

    public NoPhotoView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoPhotoView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so background and genderIcon stay null.
        if (this.isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.layout_no_photo, this);

        background = this.findViewById(ResourceIds.view_bg);
        genderIcon = (ImageView)this.findViewById(ResourceIds.iv_gender);

        // The initial background follows the global check; a later setThemeMode call replaces it.
        if(AppGlobal.isDarkMode()){
            background.setBackgroundResource(DrawableIds.bg_dot_no_photo_dark);
        }else{
            background.setBackgroundResource(DrawableIds.bg_dot_no_photo);
        }
    }

    public void setThemeMode(int themeMode){
        // Mode 1 gives the dark drawable; every other value gives the default one.
        if(themeMode == 1) {
            background.setBackgroundResource(DrawableIds.bg_dot_no_photo_dark);
        }else{
            background.setBackgroundResource(DrawableIds.bg_dot_no_photo);
        }
    }

    public void setGender(String gender) {
        // gender must not be null, because switching on a null String throws NullPointerException.
        // Codes must match exactly, so "1" and "01" differ, and an unlisted code leaves the
        // previous icon in place.
        switch (gender) {
            case "1":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_w);
                break;
            }
            case "2":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_m);
                break;
            }
            case "32":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_t);
                break;
            }
            case "8":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_ww);
                break;
            }
            case "4":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_wm);
                break;
            }
            case "16":
            {
                genderIcon.setImageResource(DrawableIds.ic_gender_mm);
                break;
            }
        }
    }
}
