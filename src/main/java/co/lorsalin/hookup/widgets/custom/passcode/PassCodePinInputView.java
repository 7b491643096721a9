/*
 * Provides a numeric keypad for passcode entry and turns each key press into a one-character
 * string sent to a single listener. The two-argument constructor inflates the keypad layout and
 * finds ten digit keys, a clear key and a delete icon. It attaches a click listener to each one,
 * and in dark mode gives the digit keys the dark selector background and white text. Digits send
 * "0" to "9", the clear key sends "c" and the delete icon sends "d". The receiver, such as
 * PassCodeView, decides what those tokens mean.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.ResourceUtils;

public class PassCodePinInputView extends LinearLayout {
    /**
     * Callback for key presses; value is one of "0" to "9", "c" or "d".
     */
    public interface OnPinInputListener {
        void onInput(String value);
    }
    /**
     * Only one listener is kept, so setting another replaces it. Presses made before any listener
     * is set are dropped apart from the log line.
     */
    private OnPinInputListener listener;

    private ImageView deleteIcon;
    private FontBoldTextView2 oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton, clearButton;

    public PassCodePinInputView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.pass_code_pin_input_layout,this);

        oneButton = (FontBoldTextView2) findViewById(ResourceIds.one);
        twoButton = (FontBoldTextView2) findViewById(ResourceIds.two);
        threeButton = (FontBoldTextView2) findViewById(ResourceIds.three);
        fourButton = (FontBoldTextView2) findViewById(ResourceIds.four);
        fiveButton = (FontBoldTextView2) findViewById(ResourceIds.five);
        sixButton = (FontBoldTextView2) findViewById(ResourceIds.six);
        sevenButton = (FontBoldTextView2) findViewById(ResourceIds.seven);
        eightButton = (FontBoldTextView2) findViewById(ResourceIds.eight);
        nineButton = (FontBoldTextView2) findViewById(ResourceIds.nine);
        zeroButton = (FontBoldTextView2) findViewById(ResourceIds.zero);
        clearButton = (FontBoldTextView2) findViewById(ResourceIds.clean);
        // Delete is an ImageView rather than a text key, so it is looked up and typed separately.
        deleteIcon = (ImageView) findViewById(ResourceIds.iv_del);

        // "d" asks the receiver to remove the last entered digit.
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("d");
            }
        });

        // "c" asks the receiver to clear all entered digits.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("c");
            }
        });

        // Each digit key sends its own digit as a string, so the receiver can append it to a list
        // and later join the list into the passcode.
        oneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("1");
                AppGlobal.isDarkMode();
            }
        });

        twoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("2");
            }
        });

        threeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("3");
            }
        });
        fourButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("4");
            }
        });

        fiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("5");
            }
        });

        sixButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("6");
            }
        });

        sevenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("7");
            }
        });

        eightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("8");
            }
        });

        nineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("9");
            }
        });

        zeroButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchInput("0");
            }
        });

        // Only the ten digit keys are restyled; the clear key and the delete icon keep their
        // layout look. There is no light-mode branch, so light mode uses the layout's own
        // backgrounds and colors.
        if(AppGlobal.isDarkMode()){
            oneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            twoButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            threeButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            fourButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            fiveButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            sixButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            sevenButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            eightButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            nineButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));
            zeroButton.setBackground(ResourceUtils.getDrawable(DrawableIds.passcode_selector_dark));

            oneButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            twoButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            threeButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            fourButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            fiveButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            sixButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            sevenButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            eightButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            nineButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            zeroButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }

    }

    public PassCodePinInputView(Context context) {
        super(context);
    }

    public PassCodePinInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Single path for every key: forwards the token to the listener if one is set, and logs each
     * press at debug level.
     */
    private void dispatchInput(String inputValue){
        if(listener != null){
            listener.onInput(inputValue);
        }
        Log.d("[PSSSCODE]","input");
    }
    /**
     * Passing null stops presses from being forwarded.
     */
    public void setOnPinInputListener(OnPinInputListener pinInputListener){
        this.listener = pinInputListener;
    }
}
