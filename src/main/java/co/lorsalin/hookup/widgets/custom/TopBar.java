/*
 * A reusable top bar with a left back area, a centered title and a right area that can hold an
 * icon, text, a second text badge or a loading spinner. Every constructor runs init, which
 * inflates the layout and makes this class the click handler. When XML attributes exist, init also
 * sets the background, title and right content from them. Taps go through onClick to one
 * TopBarListener, and the right tap is held back while the spinner shows. The setters only change
 * the visibility and content of the inflated children.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleableAttrs;

import app.util.ResourceUtils;

/**
 * description : xml attr : {@link StyleableAttrs#TopBarAttr}
 *
 */
public class TopBar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private FontBoldTextView2 titleText;
    private FontMediueTextView2 rightText;
    private FontBoldTextView2 rightText2;
    private FrameLayout rightText2Layout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private RelativeLayout layoutRoot;
    private LinearLayout layoutLeft;
    private LinearLayout layoutRight;
    private ProgressBar progressBar;

    /**
     * Receives left and right taps; when it is null, taps are ignored.
     */
    private TopBarListener listener;

    public TopBar(Context context) {
        super(context);
        init(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 1 gives a white title and a white back arrow; any other value gives the black pair. Other
     * children are left as they are.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            leftIcon.setImageResource(DrawableIds.arrow_back_2_w);
        } else {
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            leftIcon.setImageResource(DrawableIds.arrow_back_2);
        }
    }

    public void hideLeft() {
        layoutLeft.setVisibility(GONE);
    }

    public void hideRight() {
        layoutRight.setVisibility(GONE);
    }

    public void hideTitle() {
        titleText.setVisibility(GONE);
    }

    /**
     * Public and called by all constructors; with null attributes, as from the one-argument
     * constructor, children keep the visibility set in the inflated layout.
     */
    public void init(Context context, AttributeSet attributeSet) {
        mContext = context;
        LayoutInflater.from(context).inflate(LayoutRes.top_bar_common, this);

        layoutRoot = findViewById(ResourceIds.layout_root);
        layoutLeft = findViewById(ResourceIds.layout_left);
        layoutRight = findViewById(ResourceIds.layout_right);

        titleText = findViewById(ResourceIds.tv_top_bar_title);
        rightText = findViewById(ResourceIds.tv_right);
        rightIcon = findViewById(ResourceIds.iv_right);
        leftIcon = findViewById(ResourceIds.iv_left);
        rightText2 = findViewById(ResourceIds.tv_right_2);
        rightText2Layout = findViewById(ResourceIds.layout_right_2);
        progressBar = findViewById(ResourceIds.progress);

        // The title uses the same handler as the two side areas.
        titleText.setOnClickListener(this);
        layoutLeft.setOnClickListener(this);
        layoutRight.setOnClickListener(this);

        if (null != attributeSet) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, StyleableAttrs.TopBarAttr);

            // 0 is the default and means not set, so a color attribute whose value is 0 is skipped
            // as well.
            int bgColor = ta.getColor(StyleableAttrs.TopBarAttr_backgroundColor, 0);
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            }

            String title = ta.getString(StyleableAttrs.TopBarAttr_titleText);
            // An empty or missing title makes the title view GONE, so it takes no space.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
                titleText.setVisibility(VISIBLE);
            } else {
                titleText.setVisibility(GONE);
            }

            // An icon or right text reveals the right container; if neither is given, the
            // container keeps its layout visibility.
            Drawable rightDrawable = ta.getDrawable(StyleableAttrs.TopBarAttr_right_icon);
            if (rightDrawable != null) {
                layoutRight.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageDrawable(rightDrawable);
            }

            String rightText = ta.getString(StyleableAttrs.TopBarAttr_right_text);
            if (!TextUtils.isEmpty(rightText)) {
                this.rightText.setText(rightText);
                layoutRight.setVisibility(VISIBLE);
                this.rightText.setVisibility(VISIBLE);
            }

            // The TypedArray must be recycled once all attributes have been read.
            ta.recycle();
        }
    }

    public boolean isLoading() {
        // The spinner's visibility is the only loading state; there is no separate flag.
        return progressBar != null && progressBar.getVisibility() == VISIBLE;
    }

    public void setRightText2Visible(boolean visible) {
        if (rightText2Layout != null) {
            // The visible argument affects only the badge layout; the right container is shown
            // either way.
            rightText2Layout.setVisibility(visible ? VISIBLE : GONE);
        }
        if (layoutRight != null) {
            layoutRight.setVisibility(VISIBLE);
        }
    }

    public void showRight() {
        layoutRight.setVisibility(VISIBLE);
    }

    /**
     * Swaps the spinner and the second right text: loading shows the spinner and hides the text,
     * and the reverse happens when loading ends.
     */
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
        }
        if (rightText2 != null) {
            rightText2.setVisibility(loading ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_top_bar_title) {
            if (null != listener) {
                listener.onLeftClick();
            }
        } else if (id == ResourceIds.layout_left) {
            if (null != listener) {
                listener.onLeftClick();
            }
        } else if (id == ResourceIds.layout_right) {
            // 处理loading情况
            if (listener != null) {
                // While the spinner is visible the right tap is dropped, so an action already in
                // progress cannot be started again.
                if (progressBar == null || progressBar.getVisibility() != VISIBLE) {
                    listener.onRightClick();
                }
            }
        }
    }

    public void setLeftIcon(int res) {
        // A zero or negative id hides only the icon; the left area stays clickable.
        if (res > 0) {
            leftIcon.setImageResource(res);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    public void setRightBtnEnable(boolean status) {
        // Disabling the container stops its clicks; only the first right text is recolored, not
        // the second one or the icon.
        layoutRight.setEnabled(status);

        if (status) {
            rightText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
        } else {
            rightText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
    }

    public void setRightIcon(int res) {
        // A positive id also forces the right container visible, but a non-positive id hides only
        // the icon.
        if (res > 0) {
            layoutRight.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(res);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        // Unlike the XML path, this does not change the right container's visibility.
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public void setRightText2(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightText2.setText(text);
            rightText2.setVisibility(VISIBLE);
        } else {
            rightText2.setVisibility(GONE);
        }
    }

    /**
     * bg is a drawable resource id.
     */
    public void setRightText2LayoutBg(int bg) {
        if (rightText2Layout != null) {
            rightText2Layout.setBackgroundResource(bg);
        }
    }

    public void setRightText2WithColor(String text, int colorId) {
        if (!TextUtils.isEmpty(text)) {
            rightText2.setText(text);
            rightText2.setVisibility(VISIBLE);
            // colorId goes through ResourceUtils.getColor, the same way the ColorRes constants are
            // used elsewhere in this class.
            rightText2.setTextColor(ResourceUtils.getColor(colorId));
        } else {
            rightText2.setVisibility(GONE);
        }
    }

    public void setTitle(String str) {
        // Unlike the XML path, an empty string still makes the title visible.
        titleText.setText(str);
        titleText.setVisibility(VISIBLE);
    }

    public void setTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

    public interface TopBarListener {
        void onLeftClick();

        void onRightClick();
    }
}
