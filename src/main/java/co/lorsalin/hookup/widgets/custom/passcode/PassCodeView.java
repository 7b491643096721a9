/*
 * Combines the keypad, the dot row and an error text into a four-digit passcode entry that checks
 * input against a target code. Keypad tokens arrive through addValue, which edits the input list
 * and checks a completed entry against the target list. It then always redraws the dots from the
 * input list. A match reports the joined digits through onComplete. A mismatch shows the error
 * text, unless that is turned off, and plays the pin_error animation on the dots, reporting
 * onErrorAnimationEnd when it finishes. An empty target counts as a match, so the target should be
 * set through setTargetValues or setTargetValuesByStr before entry.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.AnimRes;
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.ArrayList;

import app.util.Logger;

public class PassCodeView extends LinearLayout {

    private PassCodeDotView dotView;
    private PassCodePinInputView pinInputView;
    private FontSemiBoldTextView errorTip;
    /**
     * Digits the entry is compared against; this may be the caller's own list (see
     * setTargetValues).
     */
    private ArrayList targetValues = new ArrayList();
    /**
     * Digits entered so far, at most four; passed to the dot view, which copies it on each update.
     */
    private ArrayList inputValues = new ArrayList();
    private boolean showErrorTip = true;

    public interface PassCodeListener{
        void onValueChanged();
        void onComplete(String code);
        void onErrorAnimationEnd();
    }

    private PassCodeListener listener;


    public PassCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.pass_code_layout, this);

        pinInputView = (PassCodePinInputView) findViewById(ResourceIds.passcode_input_view);
        dotView = (PassCodeDotView) findViewById(ResourceIds.passcode_dot_view);
        errorTip = (FontSemiBoldTextView) findViewById(ResourceIds.tv_passcode_error_tip);
        // Sends keypad presses straight into addValue, so keypad input and calls from code take
        // the same path.
        pinInputView.setOnPinInputListener(new PassCodePinInputView.OnPinInputListener() {
            @Override
            public void onInput(String value) {
                addValue(value);
            }
        });

        AppGlobal.isDarkMode();
    }

    public void setTheme(int theme){
    }

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Returns true when either list is empty, so with no target any four digits complete.
     * Otherwise lists of different sizes fail, and equal sizes are compared position by position;
     * for example, target 1,2,3,4 against input 1,2,3,5 fails at index 3.
     */
    private boolean isMatch(){

        if(targetValues != null && targetValues.size() > 0 && inputValues != null && inputValues.size() > 0){
            int targetValueSize = targetValues.size();
            int inputValuesSize = inputValues.size();
            if(targetValueSize != inputValuesSize){
                return false;
            }else{
                for (int i=0;i<targetValueSize;i++){
                    String targetValue = (String) targetValues.get(i);
                    String inputValue = (String) inputValues.get(i);
                    if(!targetValue.equals(inputValue)){
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Joins the entered digits in order; for example, entries 0,4,1,9 give "0419".
     */
    private String getPasscodeStr(){
        StringBuffer sb = new StringBuffer();
        if(inputValues != null){
            for(Object v:inputValues){
                sb.append((String)v);
            }
        }
        return sb.toString();
    }
    public void addValue(String value){
        if(inputValues == null){
            inputValues = new ArrayList();
        }
        Logger.log("[PASSCODE]"+"addValue");
        //reset error tip
        errorTip.setVisibility(View.INVISIBLE);
        // Every token first hides the error text, so the text disappears as soon as the user edits
        // after a failed attempt. "c" empties the input and "d" drops the last digit, doing
        // nothing on an empty list. Both call onValueChanged even when nothing was removed; digit
        // additions do not call it.
        if("c".equals(value)){
            inputValues.clear();
            if(listener != null){
                listener.onValueChanged();
            }
        }else if("d".equals(value)){
            int length = inputValues.size();
            if(length > 0){
                inputValues.remove(length-1);
            }
            if(listener != null){
                listener.onValueChanged();
            }
        }else{
            //input
            boolean added = inputValues.size() < 4;
            // Digits beyond the fourth are ignored. The check runs only on the press that reaches
            // exactly four, so more presses on a full entry neither check again nor report again.
            if(added){
                inputValues.add(value);
            }
            if(added && inputValues.size() == 4){
                if(!isMatch()){
                    //error
                    if(showErrorTip){
                        errorTip.setVisibility(View.VISIBLE);
                    }
                    // The input list is not cleared on a mismatch, so the four wrong digits stay
                    // shown until clearValues, setValues or a "c" token empties them.
                    Animation animation = AnimationUtils.loadAnimation(getContext(),AnimRes.pin_error);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(listener != null){
                                listener.onErrorAnimationEnd();
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    dotView.startAnimation(animation);
                }else{
                    if(listener != null){
                        listener.onComplete(getPasscodeStr());
                    }
                }

            }

        }
        // Runs after every token, including an ignored fifth digit; the dot view itself skips
        // redrawing when the count is unchanged.
        dotView.setValue(inputValues);
        Logger.log("[PASSCODE]"+"inputValues size:"+inputValues.size());
    }
    /**
     * Resets the entry without notifying the listener or changing the error text.
     */
    public void clearValues(){
        if(inputValues != null){
            inputValues.clear();
            dotView.setValue(inputValues);
            Logger.log("[PASSCODE]"+"clearValues inputValues size:"+inputValues.size());
        }

    }
    /**
     * Replaces the entry with at most the first four items of data; for example, five items keep
     * the first four. It neither checks for a match nor notifies the listener, even when four
     * digits are set.
     */
    public void setValues(ArrayList<String> data){
        if(inputValues == null){
            inputValues = new ArrayList();
        }

        if(data != null){
            inputValues.clear();
            if(data.size() > 4){
                inputValues.addAll(data.subList(0,4));
            }else{
                inputValues.addAll(data);
            }
        }else{
            inputValues.clear();
        }
        dotView.setValue(inputValues);
        Logger.log("[PASSCODE]"+"setValues size:"+inputValues.size());
    }
    public void setInputVisible(boolean visible){
        if(pinInputView != null){
            pinInputView.setVisibility(visible?VISIBLE:GONE);
        }
    }
    /**
     * Sets the single listener for all three callbacks, not only errors.
     */
    public void setOnPassCodeInputErrorListener(PassCodeListener listener){
        this.listener = listener;
    }
    public void setShowErrorTip(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes the caller makes to
     * it change what isMatch compares against. Null becomes an empty target, which makes any entry
     * match.
     */
    public void setTargetValues(ArrayList<String> targetValues) {
        if(targetValues != null){
            this.targetValues = targetValues;
        }else{
            this.targetValues = new ArrayList();
        }
        Logger.log("[PASSCODE]"+"setTargetValues size:"+this.targetValues.size());
    }
    /**
     * Splits the string into one-character strings and keeps only the first four; for example,
     * "12345" gives 1,2,3,4. An empty or null code gives an empty target.
     */
    public void setTargetValuesByStr(String code){
        targetValues = new ArrayList();
        if(!TextUtils.isEmpty(code)){
            char[] chars = code.toCharArray();
            for(char c:chars){
                String v = String.valueOf(c);
                if(targetValues.size() < 4){
                    targetValues.add(v);
                }
            }
        }

        Logger.log("[PASSCODE]"+"setTargetValuesByStr size:"+targetValues.size());
    }
}
