/*
 * Non-cancelable tip dialog that previews one recent chat contact. It shows the last message, a
 * relative time, the avatar and an unread badge. For users who are not premium-or-male it also
 * shows how much of a 24-hour span since the contact's chat time remains, either as a progress
 * ring or an expired tag. bindContact fills the row and applyTheme switches dark and light
 * colours. The only exits are the two buttons: upgrade calls openPay(3) on the hosting
 * BaseActivity for non-premium users and then dismisses, and not-now just dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CountdownTipDialog extends Dialog {
    FontSemiBoldTextView messageText;
    FontSemiBoldTextView expiredText;
    LinearLayout itemLayout;
    RelativeLayout rootLayout;

    FontSemiBoldTextView upgradeText;
    FontMediueTextView2 timeText;
    SimpleCircleProgressView progressView;
    AvatarView avatarView;
    View badgeView;

    /**
     * Uses the default dialog theme, unlike the full-screen sheets. The context must be a
     * BaseActivity for the upgrade tap to work. Otherwise the cast throws before dismiss, the
     * exception is printed, and the dialog stays open.
     */
    public CountdownTipDialog(Context context) {
        super(context);
        setContentView(LayoutRes.layout_chat_countdown_tip);
        avatarView = findViewById(ResourceIds.iv_avatar);
        badgeView = findViewById(ResourceIds.view_badge);

        messageText = findViewById(ResourceIds.tv_msg);
        timeText = findViewById(ResourceIds.tv_time);
        progressView = findViewById(ResourceIds.scpv);
        expiredText = findViewById(ResourceIds.tv_expired_tag);
        itemLayout = findViewById(ResourceIds.layout_item);
        rootLayout = findViewById(ResourceIds.layout_root);


        upgradeText = findViewById(ResourceIds.tv_upgrade_to_premium);
        upgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Premium-or-male users skip openPay, but the dialog still closes.
                    if (!AppGlobal.isLevelOneOrFemale()) {
                        ((BaseActivity) context).openPay(3);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        FontSemiBoldTextView noNowText = findViewById(ResourceIds.tv_not_now);
        noNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setupWindow();
    }

    /**
     * Stretches the window to full size with a transparent background and only a light 0.1 dim
     * behind it. No system-UI flags or window animation are set here.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = ViewGroup.LayoutParams.MATCH_PARENT;
        l.height = ViewGroup.LayoutParams.MATCH_PARENT;
        l.dimAmount = 0.1f;
        window.setAttributes(l);
        onWindowAttributesChanged(l);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //无法取消
        setCancelable(false);
        //外部点击无效
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null contact returns at once and leaves every view as it was. The image and level start
     * empty and are filled only from the extension bean. The level decides the last avatar
     * argument through AppGlobal.isStringOneArg.
     */
    public void bindContact(RecentContact recentContact) {
        if (recentContact == null) {
            return;
        }
        String time = DateUtils.timeAgo(recentContact.getTime());
        IMExtensionBean imExtensionBean = IMExtensionBean.getExtension(recentContact);
        String content = AppGlobal.getRecentContactText(recentContact);
        messageText.setText(content);
        String headerImg = "";
        String level = "";
        String gender = "";
        // Without an extension bean, the ring and the expired tag keep whatever visibility they
        // had, and the avatar gets an empty image and level.
        if (imExtensionBean != null) {
            if (TextUtils.isEmpty(headerImg)) {
                headerImg = imExtensionBean.getHeaderImg();
            }
            if (TextUtils.isEmpty(gender)) {
                gender = imExtensionBean.getGender();
            }
            level = imExtensionBean.getUser_level();
            // Premium-or-male users never see a countdown, so both indicators are hidden.
            if (AppGlobal.isLevelOneOrFemale()) {
                progressView.setVisibility(View.GONE);
                expiredText.setVisibility(View.GONE);
            } else {
                long surplus = imExtensionBean.getChatTime();
                // Example: a chatTime of 1,600,000,000 is below the threshold and becomes
                // 1,600,000,000,000. A value already that large is kept as milliseconds.
                if (surplus < 631123200000L) {
                    //早于1990年的值视为秒，转为毫秒
                    surplus = surplus * 1000;
                }
                // A showCountdown of 0 hides both indicators, whatever the time.
                if (imExtensionBean.getShowCountdown() != 0) {
                    // Server time is multiplied by 1000 so it is in the same millisecond unit as
                    // surplus. elapsed is the time since the chat time.
                    long elapsed = DateUtils.getServerTime() * 1000 - surplus;
                    if (elapsed > 0) {
                        // count is the percent of a 24-hour day that has passed. Example: 6 hours
                        // (21,600,000 ms) gives 21,600,000 × 100 / 86,400,000 = 25, so the ring
                        // shows 100 − 25 = 75. Values past one day are clamped to 100.
                        int count = (int) (elapsed * 100 / (24 * 60 * 60 * 1000));
                        if (count > 100) {
                            count = 100;
                        }
                        // A chat time of 0 always reaches this branch with count 100. It hides the
                        // expired tag but leaves the ring's visibility unchanged. A positive chat
                        // time at least a full day old swaps the ring for the expired tag.
                        if (surplus == 0 || count >= 100) {
                            if (surplus > 0) {
                                progressView.setVisibility(View.GONE);
                                expiredText.setVisibility(View.VISIBLE);
                            } else {
                                expiredText.setVisibility(View.GONE);
                            }
                        } else {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setProgress(100 - count);
                            expiredText.setVisibility(View.GONE);
                        }
                    } else {
                        // A chat time at or after the server time also shows the expired tag
                        // instead of the ring.
                        progressView.setVisibility(View.GONE);
                        expiredText.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressView.setVisibility(View.GONE);
                    expiredText.setVisibility(View.GONE);
                }
            }
        }
        //时间
        timeText.setText(time);
        //头像
        avatarView.setData(headerImg, "", false, AppGlobal.isStringOneArg(level));
        // The badge shows whenever the contact has any unread message. It is hidden at zero.
        if (recentContact.getUnreadCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Theme 1 is dark; any other value is light. Both branches set the same seven properties, so
     * switching themes leaves nothing behind from the previous one.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_guide_2_dark));
            itemLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_dark_3));
            messageText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            upgradeText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            upgradeText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            timeText.setTextColor(ResourceUtils.getColor(ColorRes.color_e88));
            expiredText.setTextColor(ResourceUtils.getColor(ColorRes.color_e88));
        } else {
            itemLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
            messageText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            upgradeText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
            upgradeText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
            rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_guide_2));
            timeText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            expiredText.setTextColor(ResourceUtils.getColor(ColorRes.color_74));
        }
    }
}
