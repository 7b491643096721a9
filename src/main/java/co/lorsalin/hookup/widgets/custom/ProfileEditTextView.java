/*
 * Wraps a single edit field used on the profile page and reports each edit to a
 * ProfileTextChangeListener, together with how much of a 500-character allowance remains. The
 * first non-empty text passed to setEtContent is kept as originalText. isContentChanged compares
 * the current trimmed text with it, so setEtContent must run before any change can be detected.
 * The style helpers only recolour the field's text and hint.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.StringTrimUtils;
import app.util.ResourceUtils;

/**
 * 个人页的输入框
 */
public class ProfileEditTextView extends RelativeLayout {

    private Context context;
    private RelativeLayout rootLayout;
    private FontEditText editText;

    private String originalText = null;// 原本的值，主要用于判断是否修改过

    private ProfileTextChangeListener mProfileTextChangeListener;

    public ProfileEditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        inflate(context, LayoutRes.layout_profile_edit_text, this);
        rootLayout = findViewById(ResourceIds.layout_root);
        editText = findViewById(ResourceIds.et_content);
        // The hint is recoloured only when AppGlobal.isDarkMode() is true; otherwise the
        // layout's hint colour stays.
        if(AppGlobal.isDarkMode()){
            editText.setHintTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Length counts characters before any trimming, so surrounding spaces still use up
                // the allowance.
                int contentLength = TextUtils.isEmpty(content) ? 0 : content.length();

                // TextWatcher fires on programmatic setText as well as on typing, so a listener
                // registered before setEtContent also receives the initial content.
                if (mProfileTextChangeListener != null) {
                    mProfileTextChangeListener.onContentChanged(content);
                    // Remaining is clamped at zero: 120 characters gives 380 and 520 gives 0,
                    // never a negative count.
                    int remaining = 500 - contentLength;
                    if (remaining < 0) {
                        remaining = 0;
                    }
                    mProfileTextChangeListener.onRemainingChanged(remaining);
                }

                // Called whether or not a listener is set.
                onLengthChanged(contentLength);
            }
        });

    }

    private void onLengthChanged(int length) {

    }

    /**
     * 内容是否有改变
     */
    public boolean isContentChanged() {
        // Without a recorded original there is nothing to compare against, so the answer is false
        // even if the user has typed.
        if (editText == null || TextUtils.isEmpty(originalText)) {
            return false;
        }
        // Trimmed the same way as the stored original, so leading or trailing whitespace alone
        // does not count as a change.
        String content = StringTrimUtils.trimWhitespace(editText.getText().toString());
        return !originalText.equals(content);
    }

    public void applyNormalStyle() {
        if (rootLayout != null && editText != null) {
            editText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
            editText.setHintTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
    }

    public String getContent() {
        if (editText != null) {
            return StringTrimUtils.trimWhitespace(editText.getText().toString());
        }
        return "";
    }

    public FontEditText getEditText() {
        return editText;
    }

    public void setBannedEffect() {
        if (rootLayout != null && editText != null) {
            editText.setTextColor(ResourceUtils.getColor(ColorRes.red));
            editText.setHintTextColor(ResourceUtils.getColor(ColorRes.red));
        }
    }

    public void setContentColor(@ColorInt int textColor) {
        if (editText != null) {
            editText.setTextColor(textColor);
        }
    }

    public void setEditTextHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setEtContent(String content) {
        if (editText != null) {
            content = StringTrimUtils.trimWhitespace(content);
            editText.setText(content);
            // Only the first non-empty value becomes the baseline; later calls update the text but
            // not originalText. If the first call passes empty text, the next call sets the
            // baseline instead.
            if (TextUtils.isEmpty(originalText)) {
                originalText = content;
            }
        }
    }

    public void setEtContentPadding(int padding) {
        if (editText != null) {
            // Padding is applied to top and bottom only; left and right are set to zero.
            editText.setPadding(0, padding, 0, padding);
        }
    }

    public void setMinHeight(int height) {
        if (editText != null) {
            editText.setMinHeight(height);
        }
    }

    public void setOnProfileTextChanged(ProfileTextChangeListener profileTextChangeListener) {
        this.mProfileTextChangeListener = profileTextChangeListener;
    }

    public interface ProfileTextChangeListener {

        void onContentChanged(String content);

        void onRemainingChanged(int remaining);
    }
}
