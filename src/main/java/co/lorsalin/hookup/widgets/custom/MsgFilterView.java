/*
 * Provides a collapsible chat-filter selector with three options indexed 0, 1 and 2. Tapping the
 * root frame toggles the option menu, which hides the current filter label while it is open.
 * Tapping an option other than the current one goes through selectFilter. selectFilter moves the
 * check mark and full opacity to that row, updates the label text, toggles the menu and reports
 * the index via onFilterChanged. Option 2 can only be selected when AppGlobal.isLevelOneOrFemale() is
 * true; otherwise the listener gets onItemClick(37) instead. menuExpanded and filterType are the
 * state shared by all the click handlers.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class MsgFilterView extends LinearLayout {
    private FrameLayout rootLayout;
    private LinearLayout menuLayout;
    private ImageView filterIcon;
    private FontSemiBoldTextView filterTypeLabel;
    private LinearLayout allMenu;
    private LinearLayout unreadMenu;
    private LinearLayout activeMenu;
    private ImageView allCheck;
    private ImageView unreadCheck;
    private ImageView activeCheck;
    /**
     * Tracks whether menuLayout is shown. setMenuVisible is its only writer and keeps the label
     * visibility opposite to it.
     */
    private boolean menuExpanded = false;

    /**
     * Index of the currently applied filter, 0 to 2. It starts at 0 without selectFilter being
     * called, so the check marks and label show the layout's own defaults until the first
     * selection.
     */
    private int filterType = 0;

    private FontSemiBoldTextView allLabel;
    private FontSemiBoldTextView unreadLabel;
    private FontSemiBoldTextView activeLabel;

    private OnMsgFilterClickListener listener;

    public MsgFilterView(Context context) {
        super(context);
        init(context, null);
    }

    public MsgFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MsgFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated or wired, so every view field stays null.
        if (this.isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(LayoutRes.layout_msg_filter, this);

        rootLayout = (FrameLayout) this.findViewById(ResourceIds.layout_root);
        menuLayout = (LinearLayout) this.findViewById(ResourceIds.layout_menu);

        filterIcon = (ImageView) this.findViewById(ResourceIds.iv_msg_filter);

        allMenu = (LinearLayout) this.findViewById(ResourceIds.layout_menu_all);
        unreadMenu = (LinearLayout) this.findViewById(ResourceIds.layout_menu_unread);
        activeMenu = (LinearLayout) this.findViewById(ResourceIds.layout_menu_active);

        allCheck = (ImageView) this.findViewById(ResourceIds.iv_check_mark_all);
        unreadCheck = (ImageView) this.findViewById(ResourceIds.iv_check_mark_unread);
        activeCheck = (ImageView) this.findViewById(ResourceIds.iv_check_mark_active);

        allLabel = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_check_mark_all);
        unreadLabel = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_check_mark_unread);
        activeLabel = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_check_mark_active);

        filterTypeLabel = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_filter_type);

        allMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the option that is already active does nothing: the menu stays open
                // and no callback fires.
                if (filterType != 0) {
                    selectFilter(0);
                }
            }
        });

        unreadMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterType != 1) {
                    selectFilter(1);
                }
            }
        });

        activeMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterType != 2) {
                    // When this check fails, the filter and the menu are left untouched and the
                    // listener receives code 37 instead. The tracking event below is sent in both
                    // cases, but not when option 2 is already active.
                    if(AppGlobal.isLevelOneOrFemale()){
                        selectFilter(2);
                    }else{
                        if(listener != null){
                            listener.onItemClick(37);
                        }
                    }
                    AppApplication.trackEvent("online_chat_filter","");
                }
            }
        });

        // Each tap flips the menu from its current state and records a tracking event.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuVisible(!menuExpanded);
                AppApplication.trackEvent("Chats_click_filter", "");
            }
        });
    }

    /**
     * The chosen row gets a visible check mark and alpha 1, and the other two rows get an
     * invisible mark and alpha 0.2. INVISIBLE rather than GONE keeps every row's layout width
     * stable.
     */
    private void selectFilter(int type) {
        String label = "";
        filterType = type;
        if (type == 0) {
            allCheck.setVisibility(View.VISIBLE);
            unreadCheck.setVisibility(View.INVISIBLE);
            activeCheck.setVisibility(View.INVISIBLE);

            allLabel.setAlpha(1f);
            unreadLabel.setAlpha(0.2f);
            activeLabel.setAlpha(0.2f);

            label = ResourceUtils.getString(StringIds.chat_msg_filter_all);
        } else if (type == 1) {
            allCheck.setVisibility(View.INVISIBLE);
            unreadCheck.setVisibility(View.VISIBLE);
            activeCheck.setVisibility(View.INVISIBLE);

            allLabel.setAlpha(0.2f);
            unreadLabel.setAlpha(1f);
            activeLabel.setAlpha(0.2f);

            label = ResourceUtils.getString(StringIds.chat_msg_filter_unread);
        } else if (type == 2) {
            allCheck.setVisibility(View.INVISIBLE);
            unreadCheck.setVisibility(View.INVISIBLE);
            activeCheck.setVisibility(View.VISIBLE);

            allLabel.setAlpha(0.2f);
            unreadLabel.setAlpha(0.2f);
            activeLabel.setAlpha(1f);

            label = ResourceUtils.getString(StringIds.chat_msg_filter_active);
        }

        // This toggles rather than closes. When the selection is made from the open menu, it
        // collapses the menu and reveals the updated label.
        setMenuVisible(!menuExpanded);

        filterTypeLabel.setText(label);

        // The callback runs only after every view has been updated, so a listener that reads this
        // view already sees the new state.
        if(listener != null) {
            listener.onFilterChanged(type);
        }
    }

    /**
     * menuLayout and filterTypeLabel are always shown opposite to each other: an open menu hides
     * the label.
     */
    private void setMenuVisible(boolean visible) {
        menuExpanded = visible;

        if (visible) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }

        if (visible) {
            filterTypeLabel.setVisibility(View.GONE);
        } else {
            filterTypeLabel.setVisibility(View.VISIBLE);
        }
    }

    public void setOnMsgFilterClickListener(OnMsgFilterClickListener listener) {
        this.listener = listener;
    }

    public interface OnMsgFilterClickListener {
        void onFilterChanged(int filter);

        void onItemClick(int type);
    }

    /**
     * Theme mode 1 uses dark drawables with white text; any other value uses the default drawables
     * with black text. The check icons only change their image here, so the visibility set by
     * selectFilter is kept.
     */
    public void setupTheme(int themeMode) {
        if (themeMode == 1) {
            rootLayout.setBackgroundResource(DrawableIds.bg_msg_filter_frame_dark);
            filterIcon.setImageResource(DrawableIds.ic_msg_filter_dark);
            filterTypeLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));

            allCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark_dark);
            unreadCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark_dark);
            activeCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark_dark);

            allLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            unreadLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            activeLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            rootLayout.setBackgroundResource(DrawableIds.bg_msg_filter_frame);
            filterIcon.setImageResource(DrawableIds.ic_msg_filter);
            filterTypeLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));

            allCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark);
            unreadCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark);
            activeCheck.setImageResource(DrawableIds.ic_msg_filter_check_mark);

            allLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            unreadLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            activeLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }
}
