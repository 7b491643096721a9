/*
 * Shows four passcode dots and fills the first N to reflect how many digits have been entered. The
 * two-argument constructor inflates the dot layout and looks up the four ImageViews. setValue
 * copies the given list into its own list and, when the length changed, redraws all four dots with
 * filled or empty drawables. It picks the dark-mode set when AppGlobal reports dark mode.
 * PassCodeView drives this view by passing its input list after each change.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.ArrayList;

public class PassCodeDotView extends LinearLayout {

    /**
     * Holds a copy of the last list passed to setValue; only its size is used, to tell whether the
     * dots need redrawing.
     */
    private ArrayList vaules = new ArrayList();
    private ImageView dot1,dot2,dot3,dot4;

    public PassCodeDotView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.pass_code_dot_layout,this);

        dot1 = (ImageView) findViewById(ResourceIds.iv_p1);
        dot2 = (ImageView) findViewById(ResourceIds.iv_p2);
        dot3 = (ImageView) findViewById(ResourceIds.iv_p3);
        dot4 = (ImageView) findViewById(ResourceIds.iv_p4);

        // In dark mode the layout's icons are replaced with the dark empty-dot drawable right
        // away, so the view starts all empty before any setValue call.
        if(AppGlobal.isDarkMode()){
            dot1.setImageResource(DrawableIds.pass_code_dot_c_dark);
            dot2.setImageResource(DrawableIds.pass_code_dot_c_dark);
            dot3.setImageResource(DrawableIds.pass_code_dot_c_dark);
            dot4.setImageResource(DrawableIds.pass_code_dot_c_dark);
        }
    }

    public PassCodeDotView(Context context) {
        super(context);
    }

    public PassCodeDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the caller's list instead of keeping it, so later changes to codeList are not seen
     * until the next call. Null is handled the same as an empty list.
     */
    public void setValue(ArrayList<String> codeList){
        if(vaules == null){
            vaules = new ArrayList();
        }
        // The size is taken before the copy so the old and new lengths can be compared.
        int currentlength = vaules.size();
        if(codeList != null){
            vaules.clear();
            vaules.addAll(codeList);
        }else{
            vaules.clear();
        }
        int newLength = vaules.size();

        // Redraws only when the count changed; a different list of the same length leaves the dots
        // as they are. Lengths above 4 match no branch, so the dots keep their previous state:
        // going from 4 to 5 entries changes nothing on screen.
        if(currentlength != newLength){
            // Dark mode is checked on every call, so a mode switch shows at the next length
            // change.
            if(!AppGlobal.isDarkMode()){
                // Each branch fills dots 1 to newLength and empties the rest; for example,
                // newLength 2 fills dot1 and dot2 and empties dot3 and dot4.
                if(newLength == 0){
                    dot1.setImageResource(DrawableIds.pass_code_dot_c);
                    dot2.setImageResource(DrawableIds.pass_code_dot_c);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c);
                }else if(newLength == 1){
                    dot1.setImageResource(DrawableIds.pass_code_dot);
                    dot2.setImageResource(DrawableIds.pass_code_dot_c);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c);
                }else if(newLength == 2){
                    dot1.setImageResource(DrawableIds.pass_code_dot);
                    dot2.setImageResource(DrawableIds.pass_code_dot);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c);
                }else if(newLength == 3){
                    dot1.setImageResource(DrawableIds.pass_code_dot);
                    dot2.setImageResource(DrawableIds.pass_code_dot);
                    dot3.setImageResource(DrawableIds.pass_code_dot);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c);
                }else if(newLength == 4){
                    dot1.setImageResource(DrawableIds.pass_code_dot);
                    dot2.setImageResource(DrawableIds.pass_code_dot);
                    dot3.setImageResource(DrawableIds.pass_code_dot);
                    dot4.setImageResource(DrawableIds.pass_code_dot);
                }
            }else{
                // Same fill pattern as the light branch, using the dark filled and empty
                // drawables.
                if(newLength == 0){
                    dot1.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot2.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c_dark);
                }else if(newLength == 1){
                    dot1.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot2.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c_dark);
                }else if(newLength == 2){
                    dot1.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot2.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot3.setImageResource(DrawableIds.pass_code_dot_c_dark);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c_dark);
                }else if(newLength == 3){
                    dot1.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot2.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot3.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot4.setImageResource(DrawableIds.pass_code_dot_c_dark);
                }else if(newLength == 4){
                    dot1.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot2.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot3.setImageResource(DrawableIds.pass_code_dot_dark);
                    dot4.setImageResource(DrawableIds.pass_code_dot_dark);
                }
            }

        }
    }
}
