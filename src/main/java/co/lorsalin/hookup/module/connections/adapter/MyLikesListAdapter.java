/*
 * Turns a list of UserBean entries into rows, each showing an avatar, a "gender - distance - time"
 * line, a shortened location and a flipped badge. onCreateViewHolder inflates the row layout, and
 * ViewHolder looks up its four child views once per row. onBindViewHolder reads one bean and fills
 * those views, and a row tap opens P2PMessageActivity through the hosting BaseActivity.
 * updateItemAvatar changes the shared list in place and asks for only the matching row to be
 * rebound. The adapter holds the caller's list by reference, so clear/addAll on that list followed
 * by a notify call is how new data reaches it.
 */
package co.lorsalin.hookup.module.connections.adapter;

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
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.List;

import app.util.DateUtils;

public class MyLikesListAdapter extends RecyclerView.Adapter<MyLikesListAdapter.ViewHolder> {

    /**
     * Raw list shared with the owning fragment. Each element is cast to UserBean on bind, so any
     * other element type throws ClassCastException.
     */
    private List items;
    /**
     * Row clicks cast this to BaseActivity, so it must be one for the chat screen to open.
     */
    private Context context;

    public MyLikesListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry hides the row and drops its click listeners, so no earlier bind shows through.
        UserBean info = (UserBean)items.get(position);
        if (info != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            String avatar = info.getAvatar();
            String avatarThumb = info.getAvatarThumb();
            // A non-empty thumbnail takes the place of the full avatar.
            if (!AppGlobal.isEmptyOrNull(avatarThumb)) {
                avatar = avatarThumb;
            }
            String genders = info.getGenders();
            long likesTime = info.getMyLikesTime();
            String lat = info.getLat();
            String lng = info.getLng();
            String address = info.getAddress();
            // The stored like time is multiplied by 1000 before timeAgo, so it is kept in seconds.
            // For example, 1700000000 becomes 1700000000000.
            String timeText = DateUtils.timeAgo(likesTime * 1000);
            double distance = AppGlobal.getDistanceBetween(lat, lng);
            // The distance is cut to a whole number before formatting, so 12.9 is passed as "12".
            String distanceStr = AppGlobal.formatDistance(String.valueOf((int) distance));
            String text = AppGlobal.getGenderLabelString(genders) + " - " + distanceStr + " - " + timeText;
            String defColor = info.getDefColor();
            // With neither an avatar nor a thumbnail, the default colour string is also sent in
            // the image slot.
            if (AppGlobal.isEmptyOrNull(avatar)) {
                avatar = defColor;
            }
            String userLevel = info.getUserLevel();
            holder.avatarView.setData(avatar, defColor, false, AppGlobal.isStringOneArg(userLevel));
            holder.genderDistanceTimeText.setText(text);
            if (!TextUtils.isEmpty(address)) {
                // Only the text before the first comma is kept, so "Austin, TX" shows "Austin". An
                // address made only of commas splits to zero parts and is shown unchanged.
                String[] split = address.split(",");
                if (split.length > 0) {
                    address = split[0];
                }
            }
            holder.locationText.setText(address);
            //距离卡片被翻前是否在24小时内
            if ("1".equals(info.getIsInLuckyCard())) {
                // The cutoff is 86400 (24*60*60) below the current time as normalizeToSeconds
                // returns it. The badge shows only when isInLuckyCard is "1" and the card time is
                // later than that cutoff. Every branch sets visibility, because holders are
                // recycled.
                long times = DateUtils.normalizeToSeconds(System.currentTimeMillis()) - 24 * 60 * 60;
                if (info.getLuckyCardTime() > times) {
                    holder.flippedText.setVisibility(View.VISIBLE);
                } else {
                    holder.flippedText.setVisibility(View.GONE);
                }
            } else {
                holder.flippedText.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled row never opens the previous
            // user. It captures this bind's bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", info.getImName());
                    // The flag is worked out at click time from the bean, not at bind time.
                    boolean isNotVerWoman = AppGlobal.isUnverifiedFemale(info);
                    bundle.putBoolean("is_not_ver_woman", isNotVerWoman);
                    ((BaseActivity)context).openActivityWithBundle(P2PMessageActivity.class,
                            bundle);
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("im_name", info.getImName());
                    bundle2.putString("avatar", info.getAvatar());
                    String voiceUrl = info.getVoiceUrl();
                    bundle2.putString("voice_url", voiceUrl);
                    bundle2.putString("color", info.getDefColor());
                }
            });
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            holder.avatarView.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_liked_me_list,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 更新某一项的头像
     * @param imName
     * @param avatarUrl
     */
    public void updateItemAvatar(String imName, String avatarUrl) {
        // A null list or an empty name leaves everything untouched.
        if (items == null || TextUtils.isEmpty(imName)) {
            return;
        }
        int index = 0;
        // Only the first bean whose name matches is changed, and the loop stops there.
        for (Object o : items) {
            if (o != null) {
                if (imName.equals(((UserBean) o).getImName())) {
                    ((UserBean) o).setAvatar(avatarUrl);
                    // Rebinds one row, so the new avatar goes through onBindViewHolder and its
                    // thumbnail check. A non-empty thumbnail still takes precedence over it.
                    notifyItemChanged(index);
                    break;
                }
            }
            index++;
        }
    }

    /**
     * Holds the row's child views, which are found once per inflated row and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        AvatarView avatarView;
        FontMuse500TextView locationText;
        FontMuse500TextView genderDistanceTimeText;
        FontMuse500TextView flippedText;
        public ViewHolder(View view){
            super(view);
            avatarView = (AvatarView) view.findViewById(ResourceIds.iv_avatar);
            locationText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_location);
            genderDistanceTimeText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_gender_distance_time);
            flippedText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_flipped);
        }
    }

}
