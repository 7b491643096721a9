/*
 * Binds a list of UserBean rows for the liked-me screen and answers the grouping queries that
 * StickHeaderDecoration uses for drawing. Rows are grouped by getIsLikeCheck, with an empty value
 * treated as "0". A row starts a group when its value differs from the previous row's, and "0"
 * labels the group "New likes" while any other value labels it "Old likes". Only adjacent rows are
 * compared, so rows with equal values form one group only when they sit next to each other in the
 * list. Tapping a row or its avatar opens a chat or profile screen when AppGlobal.isLevelOneOrFemale
 * holds, and otherwise opens the pay screen.
 */
package co.lorsalin.hookup.module.likedme.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ClickUtils;
import app.util.DateUtils;

import java.util.List;

public class LikedMeUserListAdapter extends RecyclerView.Adapter<LikedMeUserListAdapter.LikedMeUserViewHolder> {
    private Context context;
    private List userList;

    public LikedMeUserListAdapter(Context context, List userList) {
        this.context = context;
        this.userList = userList;
    }

    // 判断某个position是否是分组头部
    public boolean isGroupHeader(int position){
        if(position == 0)
            return true;

        if(position > 0 && userList != null && position < userList.size()){
            String isLikeCheck = ((UserBean)userList.get(position - 1)).getIsLikeCheck();
            String isLikeCheckNext = ((UserBean) userList.get(position)).getIsLikeCheck();

            // Empty or null flags become "0", so they fall into the same group as rows whose flag
            // is "0".
            if (TextUtils.isEmpty(isLikeCheck)) {
                isLikeCheck = "0";
            }

            if (TextUtils.isEmpty(isLikeCheckNext)) {
                isLikeCheckNext = "0";
            }

            return !isLikeCheck.equals(isLikeCheckNext);
        }
        return false;
    }

    /**
     * 获取指定Position的分组名称
     */
    public String getLikeLabel(int position){
        String isLikeCheck = ((UserBean)userList.get(position)).getIsLikeCheck();
        isLikeCheck = TextUtils.isEmpty(isLikeCheck) ? "0" : isLikeCheck;
        boolean isLikedCheckNew = "0".equals(isLikeCheck);
        return isLikedCheckNew ? "New likes" : "Old likes";
    }

    @Override
    public void onBindViewHolder(LikedMeUserViewHolder viewHolder, int i) {
        UserBean user = (UserBean) userList.get(i);
        // A null entry returns early, and the recycled holder keeps whatever it showed when it was
        // last bound.
        if (user == null) return;

        String avatar = user.getAvatar();
        String avatarThumb = user.getAvatarThumb();
        // The thumbnail is preferred when present. Otherwise the full avatar is used, and when
        // both are empty the default color string stands in for it (see below), so AvatarView
        // always receives a value.
        if (!AppGlobal.isEmptyOrNull(avatarThumb)) {
            avatar = avatarThumb;
        }

        String genders = user.getGenders();
        long likedMeTime = user.getLikedMeTime();
        String lat = user.getLat();
        String lng = user.getLng();
        String address = user.getAddress();


        String time = DateUtils.timeAgo(likedMeTime * 1000L); // 秒级时间戳转毫秒
        // The distance is truncated to a whole number before formatting, so 3.7 becomes "3".
        String distance = String.valueOf((int)AppGlobal.getDistanceBetween(lat, lng));
        distance = AppGlobal.formatDistance(distance);

        // The result reads as "<gender label> - <distance> - <time ago>".
        String info = AppGlobal.getGenderLabelString(genders) + " - " + distance + " - " + time;

        String color = user.getDefColor();
        if (AppGlobal.isEmptyOrNull(avatar)) {
            avatar = color;
        }

        String userLevel = user.getUserLevel();
        boolean isUserVip = AppGlobal.isStringOneArg(userLevel);
        // The third argument is false whenever AppGlobal.isUserLevelOne is true.
        viewHolder.avatarView.setData(avatar, color, AppGlobal.isUserLevelOne() ? false : true, isUserVip);

        viewHolder.genderDistanceTimeText.setText(info);
        if (!TextUtils.isEmpty(address)) {
            // Only the text before the first comma is shown, so "Austin, TX" becomes "Austin". An
            // address with no comma is shown whole, and an empty or null address is passed through
            // unchanged.
            String[] addressSplit = address.split(",");
            if (addressSplit.length > 0) {
                address = addressSplit[0];
            }
        }
        viewHolder.locationText.setText(address);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens the chat screen keyed by im_name, or the pay screen with
                // argument 1. Unlike the avatar tap, this tap is not debounced.
                if (AppGlobal.isLevelOneOrFemale()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", user.getImName());
                    bundle.putBoolean("is_not_ver_woman", AppGlobal.isUnverifiedFemale(user));
                    ((BaseActivity) context).openActivityWithBundle(P2PMessageActivity.class, bundle);
                } else {
                    ((BaseActivity) context).openPay(1);
                }
            }
        });

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the avatar are dropped before any screen is opened.
                if (ClickUtils.isFastClick()) return;
                if (AppGlobal.isLevelOneOrFemale()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", user.getImName());
                    // The profile screen receives the full avatar, not the thumbnail chosen for
                    // display.
                    bundle.putString("avatar", user.getAvatar());
                    bundle.putString("voice_url", user.getVoiceUrl());
                    bundle.putString("color", user.getDefColor());
                    bundle.putInt("type", 6);
                    ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
                } else {
                    ((BaseActivity) context).openPay(1);
                }
            }
        });
    }

    @Override
    public LikedMeUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_liked_me_list, viewGroup, false);
        return new LikedMeUserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder and the grouping methods are never
        // reached with it.
        return userList == null ? 0 : userList.size();
    }

    /**
     * The holder looks up its views once, so each bind only sets data on them.
     */
    class LikedMeUserViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        FontMuse500TextView locationText, genderDistanceTimeText;

        public LikedMeUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ResourceIds.iv_avatar);
            locationText = itemView.findViewById(ResourceIds.tv_location);
            genderDistanceTimeText = itemView.findViewById(ResourceIds.tv_gender_distance_time);
        }
    }
}
