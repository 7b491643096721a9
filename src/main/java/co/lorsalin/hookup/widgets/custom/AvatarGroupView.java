/*
 * Shows one to four user avatars in one of four fixed arrangements inflated from a single layout.
 * init inflates the layout and caches every avatar slot, plus the containers for the two-, three-
 * and four-avatar arrangements. setData shows only the arrangement matching the list size and
 * hides the other three. bindAvatar picks the image string each slot receives.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.realm.UserBean;

import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.List;

public class AvatarGroupView extends RelativeLayout {
    /**
     * The only slot for a one-user list; it is shown and hidden directly, unlike the other slots,
     * which toggle through their container layouts.
     */
    private AvatarView avatarSingle;

    private AvatarView avatarTwoLeft;
    private AvatarView avatarTwoRight;

    private AvatarView avatarThreeTop;
    private AvatarView avatarThreeBottomLeft;
    private AvatarView avatarThreeBottomRight;

    private AvatarView avatarFourTopLeft;
    private AvatarView avatarFourTopRight;
    private AvatarView avatarFourBottomLeft;
    private AvatarView avatarFourBottomRight;

    /**
     * Containers for the two-, three- and four-avatar arrangements; setData toggles these rather
     * than the slots inside them.
     */
    private LinearLayout twoAvatarLayout;
    private RelativeLayout threeAvatarLayout;
    private RelativeLayout fourAvatarLayout;
    private Context context;

    public AvatarGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AvatarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarGroupView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * setData assumes every slot and container was found in the inflated layout; attrs is not read
     * here.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View.inflate(context, LayoutRes.layout_avatar_group, this);

        avatarSingle = (AvatarView) findViewById(ResourceIds.iv_avatar_1_1);

        avatarTwoLeft = (AvatarView) findViewById(ResourceIds.iv_avatar_2_1);
        avatarTwoRight = (AvatarView) findViewById(ResourceIds.iv_avatar_2_2);

        avatarThreeTop = (AvatarView) findViewById(ResourceIds.iv_avatar_3_1);
        avatarThreeBottomLeft = (AvatarView) findViewById(ResourceIds.iv_avatar_3_2);
        avatarThreeBottomRight = (AvatarView) findViewById(ResourceIds.iv_avatar_3_3);

        avatarFourTopLeft = (AvatarView) findViewById(ResourceIds.iv_avatar_4_1);
        avatarFourTopRight = (AvatarView) findViewById(ResourceIds.iv_avatar_4_2);
        avatarFourBottomLeft = (AvatarView) findViewById(ResourceIds.iv_avatar_4_3);
        avatarFourBottomRight = (AvatarView) findViewById(ResourceIds.iv_avatar_4_4);

        twoAvatarLayout = (LinearLayout) findViewById(ResourceIds.layout_p_2);
        threeAvatarLayout = (RelativeLayout) findViewById(ResourceIds.layout_p_3);
        fourAvatarLayout = (RelativeLayout) findViewById(ResourceIds.layout_p_4);
    }

    /**
     * Chooses the image source by fallback: the thumbnail if non-empty, else the full avatar, else
     * the default colour string. For example, an empty thumbnail and an empty avatar give a url
     * equal to defColor, so the view receives that string twice. The third argument is false only
     * in voice-only mode.
     */
    private void bindAvatar(AvatarView avatarView, UserBean userBean) {
        String avatarThumb = userBean.getAvatarThumb();
        String avatar = userBean.getAvatar();

        String url;
        if (AppGlobal.isEmptyOrNull(avatarThumb)) {
            url = avatar;
        } else {
            url = avatarThumb;
        }

        String defColor = userBean.getDefColor();
        if (AppGlobal.isEmptyOrNull(url)) {
            url = defColor;
        }

        avatarView.setData(url, defColor, !AppGlobal.isUserLevelOne());
    }

    public void setData(List<UserBean> userBeans) {
        // A null list returns without touching visibility, so the previous arrangement stays on
        // screen.
        if (userBeans != null) {
            int size = userBeans.size();
            if (size > 0) {
                // The list size selects the arrangement, and each slot binds the user at its
                // index. A null entry skips binding, leaving that slot with whatever it showed
                // before.
                if (size == 1) {
                    avatarSingle.setVisibility(VISIBLE);
                    twoAvatarLayout.setVisibility(GONE);
                    threeAvatarLayout.setVisibility(GONE);
                    fourAvatarLayout.setVisibility(GONE);

                    UserBean userBean = userBeans.get(0);
                    if (userBean != null) {
                        bindAvatar(avatarSingle, userBean);
                    }
                } else if (size == 2) {
                    avatarSingle.setVisibility(GONE);
                    twoAvatarLayout.setVisibility(VISIBLE);
                    threeAvatarLayout.setVisibility(GONE);
                    fourAvatarLayout.setVisibility(GONE);

                    UserBean userBean = userBeans.get(0);
                    if (userBean != null) {
                        bindAvatar(avatarTwoLeft, userBean);
                    }

                    userBean = userBeans.get(1);
                    if (userBean != null) {
                        bindAvatar(avatarTwoRight, userBean);
                    }
                } else if (size == 3) {
                    avatarSingle.setVisibility(GONE);
                    twoAvatarLayout.setVisibility(GONE);
                    threeAvatarLayout.setVisibility(VISIBLE);
                    fourAvatarLayout.setVisibility(GONE);

                    UserBean userBean = userBeans.get(0);
                    if (userBean != null) {
                        bindAvatar(avatarThreeTop, userBean);
                    }

                    userBean = userBeans.get(1);
                    if (userBean != null) {
                        bindAvatar(avatarThreeBottomLeft, userBean);
                    }

                    userBean = userBeans.get(2);
                    if (userBean != null) {
                        bindAvatar(avatarThreeBottomRight, userBean);
                    }
                } else {
                    // Four or more users: only the first four are shown, so a list of six fills
                    // the slots from indices 0 to 3 and ignores the rest.
                    avatarSingle.setVisibility(GONE);
                    twoAvatarLayout.setVisibility(GONE);
                    threeAvatarLayout.setVisibility(GONE);
                    fourAvatarLayout.setVisibility(VISIBLE);

                    UserBean userBean = userBeans.get(0);
                    if (userBean != null) {
                        bindAvatar(avatarFourTopLeft, userBean);
                    }

                    userBean = userBeans.get(1);
                    if (userBean != null) {
                        bindAvatar(avatarFourTopRight, userBean);
                    }

                    userBean = userBeans.get(2);
                    if (userBean != null) {
                        bindAvatar(avatarFourBottomLeft, userBean);
                    }

                    userBean = userBeans.get(3);
                    if (userBean != null) {
                        bindAvatar(avatarFourBottomRight, userBean);
                    }
                }
            } else {
                // An empty list hides every arrangement, so nothing is shown.
                avatarSingle.setVisibility(GONE);
                twoAvatarLayout.setVisibility(GONE);
                threeAvatarLayout.setVisibility(GONE);
                fourAvatarLayout.setVisibility(GONE);
            }
        }
    }
}
