/*
 * Renders one bottom-navigation tab: either an icon tab with a notification dot (item type 0) or
 * an avatar tab with a ban-warning badge (item type 1), both inflated from one layout. The owner
 * sets icon resources, theme and type first. It then drives selection through startSelectAnimation
 * and startDeselectAnimation, which flip the selected flag, redraw the icon via refreshIcon and
 * slide the whole view up or back down by animOffsetY. The animating flag is shared by both
 * animators and blocks a new selection change until the running slide ends or is cancelled.
 */
package co.lorsalin.hookup.widgets.custom.cbn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.AvatarView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.DensityUtils;

public class BottomNavItemView extends FrameLayout {
    /**
     * True from the start of a slide until it ends or is cancelled; both start methods return
     * early while it is set, so a selection change arriving mid-slide is dropped.
     */
    private boolean animating = false;
    private ImageView banWarningView;
    private FrameLayout meLayout;
    private FrameLayout avatarLayout;
    private AvatarView navAvatar;
    private ImageView iconView;
    private Context context;
    /**
     * Icon size as stored by setIconSize or setItemType; CBNavView reads it back through the
     * getters to size this item's layout params.
     */
    private int iconWidth = 0;
    private int iconHeight = 0;
    /**
     * Vertical distance of the selection slide; the default of 1 is replaced by CBNavView with 17
     * dp in pixels.
     */
    private float animOffsetY = 1;
    private View notificationDot;
    /**
     * A value of 0 means no drawable; refreshIcon and setupTheme only call setImageResource for
     * ids above 0.
     */
    private int normalIconRes = 0;
    private int darkIconRes = 0;
    private int pressedIconRes = 0;
    //type=1表示，个人头像
    private int itemType = 0;
    // 0表示白色主题,1表示黑色主题
    private int theme = 0;
    /**
     * Set by the start methods before refreshIcon runs, so the icon switches at the start of the
     * slide, not at its end.
     */
    private boolean selected = false;

    public BottomNavItemView(Context context) {
        this(context, null, 0);
    }

    /**
     * Deselect slide: translationY runs from -animOffsetY back to 0. animOffsetY is read when the
     * animator is built, so a later setAnimOffsetY does not affect a running slide.
     */
    private ValueAnimator createSlideInAnimator(final long duration) {
        ValueAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -animOffsetY, 0);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        return animator;
    }

    /**
     * Select slide from 0 up to -animOffsetY, e.g. to -51 px for 17 dp at density 3.
     */
    private ValueAnimator createSlideOutAnimator(final long duration) {
        ValueAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -animOffsetY);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        return animator;
    }


    /**
     * Inflates the item layout into this view and caches its children; the setters below use these
     * fields, so this must run in the constructor before any of them.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_bottom_nav_item, this, true);
        meLayout = findViewById(ResourceIds.layout_nav_me);
        avatarLayout = findViewById(ResourceIds.layout_avatar);
        navAvatar = findViewById(ResourceIds.iv_nav_me);
        banWarningView = findViewById(ResourceIds.iv_ban_warning);
        iconView = findViewById(ResourceIds.iv_icon);
        notificationDot = findViewById(ResourceIds.view_notification_dot);
    }

    /**
     * Selected takes priority over theme: a selected item shows the pressed drawable and the light
     * dot background even in the dark theme. Avatar items are left unchanged.
     */
    private void refreshIcon() {
        if (itemType == 0 && iconView != null) {
            if (selected) {
                if (pressedIconRes > 0) {
                    iconView.setImageResource(pressedIconRes);
                }
                notificationDot.setBackgroundResource(DrawableIds.bg_circle_notification);
            } else if (theme == 1) {
                if (darkIconRes > 0) {
                    iconView.setImageResource(darkIconRes);
                }
                notificationDot.setBackgroundResource(DrawableIds.bg_circle_notification_dark);
            } else {
                if (normalIconRes > 0) {
                    iconView.setImageResource(normalIconRes);
                }
                notificationDot.setBackgroundResource(DrawableIds.bg_circle_notification);
            }

        }
    }

    /**
     * Only icon items have a dot; for the avatar item the call is ignored.
     */
    public void setNotificationVisible(boolean visible) {
        if (itemType == 0 && notificationDot != null) {
            notificationDot.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Marks the item selected and swaps the icon before the upward slide starts; if a slide is
     * already running nothing changes, including the selected flag.
     */
    public void startSelectAnimation(final long duration) {
        try {
            if (animating) {
                return;
            }
            selected = true;
            refreshIcon();
            ValueAnimator animator = createSlideOutAnimator(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of startSelectAnimation: clears selected, restores the themed unselected icon, then
     * slides back down to translationY 0.
     */
    public void startDeselectAnimation(final long duration) {
        try {
            if (animating) {
                return;
            }
            selected = false;
            refreshIcon();
            ValueAnimator animator = createSlideInAnimator(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * The badge is visible when AppGlobal.hasAnyBannedType() returns true and gone otherwise, re-evaluated
     * on each call.
     */
    public void updateBanWarning() {
        if (banWarningView != null) {
            if (AppGlobal.hasAnyBannedType()) {
                banWarningView.setVisibility(VISIBLE);
            } else {
                banWarningView.setVisibility(GONE);
            }
        }
    }

    public void setAnimOffsetY(float animOffsetY) {
        this.animOffsetY = animOffsetY;
    }

    /**
     * Only the avatar item reacts, and an empty string leaves the current picture as is. A
     * non-empty value goes to the AvatarView with AppGlobal.getDefColor() as background, marked as
     * the owner's and made visible.
     */
    public void setAvatar(String avatar) {
        if (itemType == 0) {
            return;
        }
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        String avatarBG = AppGlobal.getDefColor();
        if (TextUtils.isEmpty(avatar)) {
            if (TextUtils.isEmpty(avatarBG)) {
                avatarBG = AppGlobal.getRandomAvatarBg();
            }
            avatar = avatarBG;
        }
        if (navAvatar != null) {
            navAvatar.setOwner(true);
            navAvatar.setData(avatar, avatarBG);
            navAvatar.setVisibility(VISIBLE);
        }
    }

    /**
     * Padding sits inside the icon view, so CBNavView enlarges the item's layout params by the
     * same amount to keep the drawable's room.
     */
    public void setIconPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if (iconView != null) {
            iconView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    /**
     * Only stores the values; the caller reads them back when building layout params.
     */
    public void setIconSize(int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    /**
     * Switches between the icon layout and the avatar layout; type 1 also fixes the size at 26 dp
     * in pixels. iconView and meLayout are used without null checks, so init must have run.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
        if (itemType == 1) {
            this.iconWidth = this.iconHeight = DensityUtils.dp2px(AppApplication.getInstance(), 26f);
            iconView.setVisibility(GONE);
            meLayout.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(VISIBLE);
            meLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the normal drawable at once, whatever the theme or selection state.
     */
    public void setMenuIcon(int normalResId, int darkResId, int pressedResId, int iconWidth, int iconHeight) {
        this.normalIconRes = normalResId;
        this.darkIconRes = darkResId;
        this.pressedIconRes = pressedResId;
        if (this.iconView != null) {
            iconView.setImageResource(normalResId);
        }
        setIconSize(iconWidth, iconHeight);
    }

    /**
     * Only unselected icon items change now; a selected item keeps its pressed icon and picks up
     * the new theme through refreshIcon when deselected.
     */
    public void setupTheme(int theme) {
        this.theme = theme;
        if (itemType == 0 && iconView != null) {
            if (!selected) {
                if (theme == 1) {
                    if (darkIconRes > 0) {
                        iconView.setImageResource(darkIconRes);
                    }
                    notificationDot.setBackgroundResource(DrawableIds.bg_circle_notification_dark);
                } else {
                    if (normalIconRes > 0) {
                        iconView.setImageResource(normalIconRes);
                    }
                    notificationDot.setBackgroundResource(DrawableIds.bg_circle_notification);
                }
            }
        }
    }

    public BottomNavItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init inflates the layout exactly once per instance.
     */
    public BottomNavItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

}
