/*
 * Feeds a RecyclerView grid of user cards for the boost list. It can add a promotional tip item
 * fixed at position 2 and a load-more footer as the last row. The adapter keeps its own copy of
 * the user list, and appendUsers, replaceUsers and removeUser rewrite it and recompute
 * normalStartPos, the first non-boost index. isBoostPosition measures from normalStartPos to
 * decide which cards past a pick allowance are blurred behind a cover. Per-user changes (pass,
 * rewind in progress, avatar) are found by name, applied to the UserBean or to rewindUids, and
 * then only that row is rebound. Events leave through the Listener, except taps on other users'
 * cards, which open ProfileActivity directly.
 */
package co.lorsalin.hookup.module.main.foryou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter positions map straight onto users indexes; neither the tip nor the footer shifts them,
 * so the tip at position 2 hides whatever user sits at index 2, which is why removeUser places a
 * filler copy there.
 */
public class BoostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Outbound events. onMoreClick comes from the footer count text and onTipClick from the tip's
     * underlined second line. onItemClick fires only for a tap on the viewer's own card,
     * onBoostClick from the cover over a blurred card, and onReWindClick from the passed mask when
     * no rewind is running.
     */
    public interface Listener {
        void onMoreClick();

        void onTipClick();

        void onItemClick(UserBean user);

        void onBoostClick(UserBean user);

        void onReWindClick(UserBean user);

    }

    /**
     * Chooses the text and decoration of the tip item; changed only through setBoostComplete,
     * which does not rebind anything itself.
     */
    private boolean boostComplete = false;

    /**
     * setBoostCount acts only while this is 0; any other value set through setMode freezes
     * hasFooter and boostCount.
     */
    private int mode = 0;
    /**
     * While true, position 2 is bound as the tip instead of a user card.
     */
    private boolean hasTip = true;
    /**
     * Adds one row after the users; getItemCount and getItemViewType both read it, so callers that
     * change it must notify for the view's row count to match.
     */
    public boolean hasFooter;

    /**
     * Same values as the public viewType constants below; getItemViewType returns the public ones
     * while onCreateViewHolder compares against these, so both sets must stay equal.
     */
    private final int normalType = 1;
    private final int footerType = 2;
    private final int tipType = 3;

    /**
     * Starts at 2, which is FOOTER_STATE_CAN_LOAD, and selects the footer rendering in
     * onBindViewHolder.
     */
    private int footerState = 2;

    public final int viewTypeItem = 1;
    public final int viewTypeFooter = 2;
    public final int viewTypeTip = 3;


    private Context context;
    /**
     * Raw list of UserBean entries, possibly including nulls, which every loop skips; an index
     * here is the adapter position.
     */
    private List users;
    private Listener listener;
    /**
     * Put back at the front by replaceUsers and cleared by removeUser when that user is removed.
     */
    private UserBean pinnedUser;
    /**
     * Card size from AppGlobal, with a dp fallback whenever either side is reported as 0.
     */
    private int mSizeW, mSizeH;

    /**
     * Index of the first user whose isBoost is not "1"; isBoostPosition counts offsets from here.
     */
    private int normalStartPos = 0;
    /**
     * Number shown through the footer; set by setBoostCount and read by the CAN_LOAD footer
     * rendering.
     */
    private int boostCount;

    /**
     * Names of users whose rewind is under way; while a name is here its passed mask shows a
     * progress bar instead of the tip text and ignores taps.
     */
    private List<String> rewindUids = new ArrayList<>();


    /**
     * Copies the given users into a fresh list so later changes to the caller's list do not reach
     * the adapter; a null list gives an empty adapter. normalStartPos is not computed here and
     * stays 0 until a list update. The card size falls back to 166 by 227 dp when AppGlobal
     * reports 0 for either side.
     */
    public BoostListAdapter(Context context, List users) {
        this.context = context;

        this.users = new ArrayList();
        if (null != users) {
            this.users.addAll(users);
        }
        mSizeW = AppGlobal.getCardW1();
        mSizeH = AppGlobal.getCardH1();
        Logger.log("[ResizeCard][Card][Size]w="+mSizeW+",mSizeH="+mSizeH);
        if(mSizeW==0||mSizeH==0) {
            mSizeW = DensityUtils.dp2px(context, 166);
            mSizeH = DensityUtils.dp2px(context, 227);
        }
    }

    /**
     * True for cards that must be blurred and covered. Premium or male viewers never get one;
     * otherwise a position counts when it is at or past normalStartPos and its offset reaches the
     * remaining allowance of 20 minus picks used. Example: normalStartPos 3 and pickCount 15 leave
     * 5; position 7 has offset 4 and stays clear, position 8 has offset 5 and is covered. With 20
     * or more picks, every position from normalStartPos on is covered.
     */
    private boolean isBoostPosition(int pos){
        boolean isB = false;
        if(!AppGlobal.isLevelOneOrFemale()){
            int difPos = pos - normalStartPos ;
            Logger.log("[boost]","difPos="+difPos);
            if(difPos >= 0){
                int pickCount = AppGlobal.getBoostPickCount();
                Logger.log("[boost]","pickCount="+pickCount);
                int remainPickCount = 4*5 - pickCount;
                Logger.log("[boost]","remainPickCount="+remainPickCount);
                if(remainPickCount <=0 || difPos >= remainPickCount){
                    isB = true;
                }
            }
        }
        return isB;
    }

    /**
     * Marks the first user with this name as rewinding, without duplicating the entry, and rebinds
     * only that row so its mask swaps the tip text for the progress bar. A name not in the list
     * changes nothing.
     */
    public void addToRewindList(final String imName){
        if(!TextUtils.isEmpty(imName)&&users!=null){
            Logger.log("[boost]","addToRewindList uid="+imName);
            int len = users.size();
            for(int i=0;i<len;i++){
                UserBean userBean = (UserBean) users.get(i);
                if (userBean != null) {
                    String key = userBean.getImName();
                    if(imName.equals(key)){
                        if(!rewindUids.contains(imName))rewindUids.add(imName);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Undoes a pass: drops the rewind mark, sets isUnLike back to "0" on the bean itself and
     * rebinds the row, which hides the mask.
     */
    public void cancelUnlike(final String imName){
        if(!TextUtils.isEmpty(imName)&&users!=null){
            Logger.log("[boost]","cancelUnlike uid="+imName);
            int len = users.size();
            for(int i=0;i<len;i++){
                UserBean userBean = (UserBean) users.get(i);
                if (userBean != null) {
                    String key = userBean.getImName();
                    if(imName.equals(key)){
                        rewindUids.remove(imName);
                        userBean.setIsUnLike("0");
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Adds to the end and recomputes normalStartPos before the full refresh, so new rows are bound
     * with the correct boost offset. A null argument changes nothing and sends no notify.
     */
    public void appendUsers(List users) {
        try {
            if (this.users == null) {
                this.users = new ArrayList();
            }

            int size = this.users.size();

            if (null != users) {
                this.users.addAll(users);
                updateNormalStartPos();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter's own list object; edits made through it skip normalStartPos and all
     * notifications.
     */
    public List getUsers() {
        return users;
    }

    /**
     * Scans from the front for the first non-null user whose isBoost is not "1"; for boost, boost,
     * normal it sets 2. If every user is boosted or the list is empty, the previous value is kept.
     */
    public void updateNormalStartPos(){
        if(null!=users) {
            Logger.log("[boost]", "refreshNormalStartPos");
            int count = users.size();
            for (int i = 0; i < count; i++) {
                UserBean userBean = (UserBean) users.get(i);
                if(userBean!=null){
                    String isBoost = userBean.getIsBoost();
                    if(!"1".equals(isBoost)){
                        normalStartPos= i;
                        Logger.log("[boost]", "refreshNormalStartPos mNormalStartPos="+normalStartPos);
                        break;
                    }
                }
            }
        }
    }

    /**
     * User count plus one when hasFooter; the tip adds no row because it takes over index 2.
     */
    @Override
    public int getItemCount() {
        return (null == users ? 0 : users.size()) + (hasFooter? 1 : 0);
    }

    /**
     * The footer check runs first, so with two users and a footer, position 2 is the footer and no
     * tip appears; with more users, position 2 is the tip whenever hasTip holds.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position+1 == getItemCount()) {//last position is footer
            return viewTypeFooter;
        } else if (hasTip && position == 2) {
            return viewTypeTip;
        }
        return viewTypeItem;
    }

    /**
     * Removes the user with this name. With the tip on and the user at index 0 or 1, the list is
     * rebuilt instead: entries matching the slot-2 value are dropped, the remaining users are
     * re-padded so a filler copy sits at index 2 again, and replaceUsers installs them. Returns
     * that rebuilt list, or an empty list after a plain removal or when nothing matched.
     */
    public List removeUser(String im_name) {
        List<UserBean> othersAddToTheEnd = new ArrayList<UserBean>();
        try {
            if (users != null && !TextUtils.isEmpty(im_name)) {
                String id;
                int size = users.size();
                boolean needReceve = false;
                int pos = -1;
                // Captures the name of the entry at index 2, the slot hidden behind the tip, so the
                // loop further down can drop entries at indexes 2 and 1 whose name equals it.
                String firstDaikyStart2UserId = "";
                if(hasTip){
                    if(size>2&&users.get(2)!=null){
                        firstDaikyStart2UserId = ( (UserBean)users.get(2) ).getImName();
                    }
                    for (int i = 0; i < size; i ++) {
                        UserBean user = (UserBean) users.get(i);
                        if(user!=null){
                            id = user.getImName();
                            if(im_name.equals(id)){
                                pos = i;
                                break;
                            }
                        }
                    }

                    // Only a removal before index 2 needs the rebuild, since it would slide a real
                    // user into the hidden slot 2.
                    if(hasTip&&pos>=0&&pos<2){
                        needReceve = true;
                    }
                }
                // Walks down from 2 to 1 so removing index 2 cannot shift index 1 before it is
                // checked; size is read again afterwards because the list may have shrunk.
                if(needReceve&&size>2){
                    //remove extras
                    for(int i=2;i>0;i--){
                        UserBean user = (UserBean) users.get(i);
                        if (user != null) {
                            String currentId = user.getImName();
                            if(firstDaikyStart2UserId.equals(currentId)){
                                users.remove(i);
                            }
                        }
                    }
                    size = users.size();
                }
                // One pass does both jobs: in the plain case it removes the match, refreshes and
                // stops; in the rebuild case it collects every other non-null user in order and
                // leaves the match out.
                for (int i = 0; i < size; i ++) {
                    UserBean user = (UserBean) users.get(i);
                    if(user!=null){
                        id = user.getImName();
                        if(im_name.equals(id)){
                            // Clears the pin so replaceUsers does not put the removed user back at
                            // the front.
                            if(pinnedUser!=null && pinnedUser.getImName().equals(id)){
                                pinnedUser = null;
                            }
                            if(!needReceve){
                                users.remove(i);
                                notifyDataSetChanged();
                                break;
                            }
                        }else{
                            //build a new list for others
                            if(needReceve) othersAddToTheEnd.add( user );
                        }
                    }
                }
                //update users
                if(needReceve){
                    // Re-pads so index 2 holds a copy of the first user. One user B becomes B, B,
                    // B, where onBindViewHolder hides the copy at 1 and the tip covers 2. B, C
                    // becomes B, C, B, and B, C, D becomes B, C, B, D.
                    size = othersAddToTheEnd.size();
                    if(size>0){
                        UserBean firstUser = othersAddToTheEnd.get(0);
                        if(size==1){
                            othersAddToTheEnd.add(firstUser);
                            othersAddToTheEnd.add(firstUser);
                        }else if(size==2){
                            othersAddToTheEnd.add(firstUser);
                        }else{
                            othersAddToTheEnd.add(2, firstUser);
                        }
                    }
                    // replaceUsers prepends pinnedUser if one is set, recomputes normalStartPos
                    // and refreshes every row.
                    replaceUsers(othersAddToTheEnd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return othersAddToTheEnd;
    }

    /**
     * Clears and refills the internal list in place, with pinnedUser first when set, so a list
     * obtained earlier from getUsers shows the new contents. A null argument leaves only the pin,
     * if any.
     */
    public void replaceUsers(List users) {
        try {
            if (this.users == null) {
                this.users = new ArrayList();
            }

            this.users.clear();

            if(pinnedUser!=null){
                this.users.add(pinnedUser);
            }
            if (null != users) {
                this.users.addAll(users);
            }
            updateNormalStartPos();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at users; the footer row does not count.
     */
    public boolean isEmpty() {
        return null == users || users.size() <= 0;
    }

    /**
     * Empty or null names are never reported as rewinding.
     */
    public boolean isRewinding(String uid){
        if(!TextUtils.isEmpty(uid)){
            return rewindUids.contains(uid);
        }
        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag only; the tip reflects it the next time position 2 is bound, so callers must
     * notify that row.
     */
    public void setBoostComplete(boolean tipComplete) {
        try {
            if (boostComplete == tipComplete) {
                return;
            }
            boostComplete  = tipComplete;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does not notify; the caller must refresh so getItemCount and the view agree.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Does not notify either; position 2 switches between tip and user card on the next refresh.
     */
    public void setHasTip(boolean hasTip) {
        this.hasTip = hasTip;
    }

    /**
     * Rebinds the last position, which is the footer only while hasFooter is true; otherwise the
     * last user card is rebound.
     */
    public void setFooterState(int footerState) {
        try {
            this.footerState = footerState;
            notifyItemChanged(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored unless mode is 0. A count of 0 or more is stored and shows the footer when positive,
     * but FOOTER_STATE_CURRENT keeps the footer even at 0. A negative count hides the footer and
     * leaves boostCount unchanged. Nothing is notified here.
     */
    public void setBoostCount(int count) {
        if(mode == 0) {
            if (count >= 0) {
                this.boostCount = count;
                if (FOOTER_STATE_CURRENT != footerState) {
                    this.hasFooter = count > 0;
                } else {
                    this.hasFooter = true;
                }
            } else {
                hasFooter = false;
            }
        }
    }

    /**
     * Footer states matched against footerState: 1 hides the footer, 2 shows the count button only
     * while boostCount is positive, and 3 shows the footer without the count button.
     */
    private static final int FOOTER_STATE_LOADING_ALL = 1;
    private static final int FOOTER_STATE_CAN_LOAD = 2;
    private static final int FOOTER_STATE_CURRENT = 3;

    /**
     * In a grid, the footer spans the whole row while user cards and the tip take one cell each.
     * The lookup calls getItemViewType on every layout pass, so it follows later changes to
     * hasFooter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == viewTypeFooter ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer has no user behind it, so its binding ends with the return below, before any
        // users lookup.
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // In CAN_LOAD with boostCount 0 the whole root is hidden, so the count button's own
            // visibility does not matter.
            switch (footerState) {
                case FOOTER_STATE_CURRENT:
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.moreCountText.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_CAN_LOAD:
                    if(boostCount>0){
                        holder.moreCountText.setVisibility(View.VISIBLE);
                        holder.rootLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.rootLayout.setVisibility(View.GONE);
                    }
                    break;
                case FOOTER_STATE_LOADING_ALL:
                    holder.rootLayout.setVisibility(View.GONE);
                    break;
            }
            // The listener is reattached on every bind, so it always reports to the current
            // listener field.
            holder.moreCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
            // Female-only viewers get a different background on the count button.
            if(AppGlobal.isDarkMode()){
                holder.moreCountText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_frame_dark));
            }else{
                holder.moreCountText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            }
            return;
        }
        // The position indexes users directly; it is always below users.size() here because the
        // footer, when present, is the last position.
        if (viewHolder instanceof BoostViewHolder) {
            final UserBean user = (UserBean) users.get(position);
            boolean isE = position==getItemCount()-1;
            boolean isS = position==getItemCount()-2;
            int footerStater;
            if(isE&&isS){
                footerStater = footerState;
            }
            if(user!=null){
                final String imName = user.getImName();
                String avater = user.getAvatar();
                String voiceUrl = user.getVoiceUrl();
                String defColor = user.getDefColor();
                String userLevel = user.getUserLevel();
                String distanceStr = user.getDistance();
                String city = user.getCity();
                String isBoost = user.getIsBoost();
                String certification = user.getCertification();
                String pastTime = user.getPastTime();
                String countryCode = user.getCity();
                // A server-boosted user is never covered; isBoostPosition is consulted only for
                // the others.
                boolean isFreeBoost = "1".equals(isBoost);
                boolean _isVipBoost = false;
                if(!isFreeBoost){
                    _isVipBoost = isBoostPosition(position);
                }
                final boolean isVipBoost = _isVipBoost;
                final BoostViewHolder holder = (BoostViewHolder) viewHolder;
                // Reset first because a recycled holder may have been made invisible by the filler
                // check below.
                holder.cardView.setVisibility(View.VISIBLE);
                // A copy of the first user at position 1 is removeUser's padding; INVISIBLE keeps
                // its grid cell so the tip stays at position 2.
                if(position==1){
                    UserBean firstUB = (UserBean) users.get(0);
                    if(firstUB!=null&&imName.equals(firstUB.getImName())){
                        holder.cardView.setVisibility(View.INVISIBLE);
                    }
                }
                // A missing or non-numeric picture count is logged and treated as 0, which hides
                // the picture badge.
                String pns = user.getPictureNum();
                int pictureNum = 0;
                if(!TextUtils.isEmpty(pns)){
                    try{
                        pictureNum = Integer.valueOf(pns);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                String isUnLike = user.getIsUnLike();
                String isLikedMe = user.getIsLikedMe();
                // Passed users get the mask: a progress bar while rewinding, otherwise a tip text
                // chosen by whether they liked the viewer and whether rewind is in use.
                if("1".equals(isUnLike)){
                    holder.maskPassedLayout.setVisibility(View.VISIBLE);
                    if(isRewinding(imName)){
                        holder.rewindProgressBar.setVisibility(View.VISIBLE);
                        holder.passedTipText.setVisibility(View.GONE);
                    }else{
                        holder.rewindProgressBar.setVisibility(View.GONE);
                        if("1".equals(isLikedMe)){
                            holder.passedTipText.setVisibility(View.VISIBLE);
                            holder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_have_liked_tip));
                        }else{
                            if(AppGlobal.isUseRewind()){
                                holder.passedTipText.setVisibility(View.GONE);
                            }else{
                                holder.passedTipText.setVisibility(View.VISIBLE);
                                holder.passedTipText.setText(ResourceUtils.getString(StringIds.passed_without_any_liked_tip));
                            }
                        }
                        // The click listener is set only in the non-rewinding branch and still
                        // checks the progress bar, so a tap after a rewind has started is ignored.
                        holder.maskPassedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(holder.rewindProgressBar.getVisibility()==View.VISIBLE)return;
                                if (listener != null) {
                                    listener.onReWindClick(user);
                                }
                            }
                        });
                    }



                }else{
                    holder.maskPassedLayout.setVisibility(View.GONE);
                }

                // Online state shows only for premium or male viewers; text containing "Online"
                // gets the filled dot and its own color, anything else gets white text and the
                // outlined dot.
                if(!TextUtils.isEmpty(pastTime)&&AppGlobal.isLevelOneOrFemale()){
                    holder.onlineStateLayout.setVisibility(View.VISIBLE);
                    holder.onlineStateText.setText(pastTime);
                    if(pastTime.contains("Online")){
                        holder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                        holder.onlineDot.setImageResource(DrawableIds.dot_green);
                    }else{
                        holder.onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        holder.onlineDot.setImageResource(DrawableIds.dot_green_stroke);
                    }
                }else{
                    holder.onlineStateLayout.setVisibility(View.GONE);
                    holder.onlineStateText.setText("");
                }

                // Location prefers the formatted distance, falls back to the city, and hides the
                // row when both are empty.
                String formattedDistance = AppGlobal.formatDistance(distanceStr);
                if(!TextUtils.isEmpty(formattedDistance)){
                    holder.locationText.setText(formattedDistance);
                    holder.locationInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    if(!TextUtils.isEmpty(city)){
                        holder.locationText.setText(city);
                        holder.locationInfoLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.locationText.setText("");
                        holder.locationInfoLayout.setVisibility(View.GONE);
                    }
                }

                // The picture badge appears only for more than one picture; 0 or 1 hides it and
                // clears its text.
                if(pictureNum > 1){
                    holder.pictureInfoLayout.setVisibility(View.VISIBLE);
                    holder.pictureNumText.setText(pictureNum+"");
                }else{
                    holder.pictureInfoLayout.setVisibility(View.GONE);
                    holder.pictureNumText.setText("");
                }

                if(!TextUtils.isEmpty(distanceStr)){
                    holder.distanceText.setText(AppGlobal.formatDistance(distanceStr));
                }else{
                    holder.distanceText.setText("");
                }

                // The placeholder background is rebuilt on every bind from the user's color, or a
                // fixed fallback when it is empty; a color string that fails to build is caught
                // and logged.
                if(TextUtils.isEmpty(defColor))defColor = "#b88df4";
                try {
                    ((BoostViewHolder) viewHolder).noAvatarLayout.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(context, 15), defColor,  true, 0));
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Without a voice clip the placeholder layer is shown and the voice row hidden. An
                // avatar that is empty or starts with "#" counts as no image.
                if(AppGlobal.isEmptyOrNull(voiceUrl)){
                    holder.noAvatarLayout.setVisibility(View.VISIBLE);
                    if(AppGlobal.isEmptyOrNull(avater)||avater.startsWith("#")){
                        holder.avatarImage.setVisibility(View.GONE);
                    }else{
                        holder.avatarImage.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Covered cards load a blurred avatar and hide the spinner at once; other
                        // cards keep the spinner until the loader calls the listener's first
                        // method. Both listener methods return false.
                        if(isVipBoost){
                            // The cast requires the context to be an Activity.
                            GlideImageLoader.displayImageToBlurNew((Activity) context,avater,holder.avatarImage,32);
                            if(holder.progressBar!=null)holder.progressBar.setVisibility(View.GONE);
                        }else{
                            GlideImageLoader.displayImage(context, avater, holder.avatarImage, 0, 0, new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target dataSource, boolean isFirstResource, boolean isFromCache) {
                                    if(((BoostViewHolder) viewHolder).progressBar!=null){
                                        ((BoostViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                                @Override
                                public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                        }
                    }
                    holder.voiceInfoLayout.setVisibility(View.GONE);
                }else{
                    // With a voice clip, the voice row shows the first clip's length in seconds,
                    // so a length of 12 reads "12s".
                    holder.voiceInfoLayout.setVisibility(View.VISIBLE);
                    List<MediaBean> voices = MediaBean.createMediaList(voiceUrl);
                    if(voices!=null&&voices.size()>0){
                        MediaBean mediaBean = voices.get(0);
                        if(mediaBean!=null){
                            String voiceUrl_ = mediaBean.getUrl();
                            int voiceLength_ = mediaBean.getLength();
                            holder.voicePlayTimeText.setText(voiceLength_+"s");
                        }
                    }

                    if(AppGlobal.isEmptyOrNull(avater)||avater.startsWith("#")){
                        holder.avatarImage.setVisibility(View.GONE);
                    }else{
                        holder.avatarImage.setVisibility(View.VISIBLE);
                        // Same choice as the no-voice branch: blurred load for covered cards,
                        // normal load with spinner handling otherwise.
                        if(isVipBoost){
                            GlideImageLoader.displayImageToBlurNew((Activity) context,avater,holder.avatarImage,32);
                            if(holder.progressBar!=null)holder.progressBar.setVisibility(View.GONE);
                        }else{
                            GlideImageLoader.displayImage(context, avater, holder.avatarImage, 0, 0, new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target dataSource, boolean isFirstResource, boolean isFromCache) {
                                    if(((BoostViewHolder) viewHolder).progressBar!=null){
                                        ((BoostViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                                @Override
                                public boolean onException(Exception e, Object model, Target dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
                        }
                        // In the voice branch the play icon is hidden whenever an avatar image is
                        // shown.
                        holder.voicePlayImage.setVisibility(View.GONE);
                    }
                }

                // The boost badge follows the same isBoost flag that exempts the card from the
                // cover.
                if("1".equals(isBoost)){
                    holder.boostLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.boostLayout.setVisibility(View.GONE);
                }
                // Plus badge for users whose level passes AppGlobal.isStringOneArg; the extra
                // cover image shows only in debug mode.
                if(AppGlobal.isStringOneArg(userLevel)){
                    holder.plusImage.setVisibility(View.VISIBLE);
                    if(AppGlobal.isSwitchOn()){
                        holder.christmasCoverImage.setVisibility(View.VISIBLE);
                    }else{
                        holder.christmasCoverImage.setVisibility(View.GONE);
                    }
                }else{
                    holder.plusImage.setVisibility(View.GONE);
                    holder.christmasCoverImage.setVisibility(View.GONE);
                }

                // Taps on the visible cover go to onBoostClick.
                if(isVipBoost){
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.onBoostClick(user);
                            }
                        }
                    });
                }else{
                    holder.coverView.setVisibility(View.GONE);
                }

                if(AppGlobal.isEmptyOrNull(certification)) {
                    holder.certificationImage.setVisibility(View.GONE);
                }else{
                    holder.certificationImage.setVisibility(View.VISIBLE);
                }

                // Caches this user's voice url and length on the holder.
                holder.updateVoiceInfo((Activity) context,user);

                // A fast repeat tap is dropped. A tap on the viewer's own card goes to
                // onItemClick. Any other card opens ProfileActivity with the name, avatar, color
                // and first voice url with its length appended as a query, plus fixed flags. The
                // context must be a BaseActivity.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (user != null) {
                            Logger.log("showPersonDetail :" + user.getImName());

                            if (listener != null && !TextUtils.isEmpty(user.getImName()) && user.getImName().equals(AppGlobal.getImAccount())) {
                                listener.onItemClick(user);
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("im_name", user.getImName());
                            bundle.putString("avatar", user.getAvatar());
                            List<MediaBean> voices = MediaBean.createMediaList(user.getVoiceUrl());
                            if (voices != null && voices.size() > 0) {
                                MediaBean mediaBean = voices.get(0);
                                if(mediaBean!=null){
                                    bundle.putString("voice_url", mediaBean.getUrl()+"?length=" + mediaBean.getLength());
                                }
                            }
                            bundle.putString("color", user.getDefColor());
                            bundle.putBoolean("is_show_transition_anim", true);
                            bundle.putBoolean("is_boost", true);
                            bundle.putInt("type", 3);
                            bundle.putBoolean("is_from_for_you", true);
                            ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
                        }
                    }
                });
            }
        }else if (viewHolder instanceof TipViewHolder) {
            // The completed state shows the done text and stars and stops the pulse. Otherwise the
            // pulse starts, which does nothing if one is already attached to the image.
            if(boostComplete){
                ((TipViewHolder) viewHolder).tipPart1Text.setText(ResourceUtils.getString(StringIds.boost_complete_tip_1));
                ((TipViewHolder) viewHolder).tipPart2Text.setText(ResourceUtils.getString(StringIds.boost_complete_tip_2));
                ((TipViewHolder) viewHolder).effectBgImage.setVisibility(View.INVISIBLE);
                ((TipViewHolder) viewHolder).starImage1.setVisibility(View.VISIBLE);
                ((TipViewHolder) viewHolder).starImage2.setVisibility(View.VISIBLE);
                ((TipViewHolder) viewHolder).clearEffectAnimation();
            }else{
                ((TipViewHolder) viewHolder).tipPart1Text.setText(ResourceUtils.getString(StringIds.boost_list_tip_part_1));
                ((TipViewHolder) viewHolder).tipPart2Text.setText(ResourceUtils.getString(StringIds.boost_list_tip_part_2));
                ((TipViewHolder) viewHolder).effectBgImage.setVisibility(View.VISIBLE);
                ((TipViewHolder) viewHolder).startEffectAnimation();
                ((TipViewHolder) viewHolder).starImage1.setVisibility(View.GONE);
                ((TipViewHolder) viewHolder).starImage2.setVisibility(View.GONE);
            }
            ((TipViewHolder) viewHolder).tipPart2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }
            });
        }
    }

    /**
     * getItemViewType returns only these three values, so the final null is never reached through
     * it. The card layout is inflated with the adapter's context and the others with the parent's.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == normalType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes.item_boost_list, viewGroup, false);
            return new BoostViewHolder(view);
        } else if (viewType == footerType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout_refresh_footer, viewGroup, false);
            return new FooterViewHolder(view);
        } else if (viewType == tipType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_boost_tip_list, viewGroup, false);
            return new TipViewHolder(view);
        }
        return null;
    }


    /**
     * Holds the views of one card, plus the voice data cached by the latest updateVoiceInfo call.
     */
    static class BoostViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView avatarImage;
        FrameLayout noAvatarLayout;
        ImageView waveImage;//波形
        ImageView voicePlayImage;
        FontMuse500TextView voicePlayTimeText;
        FontMuse500TextView distanceText;
        ImageView plusImage;
        LinearLayout boostLayout;
        ImageView certificationImage;
        View coverView;
        ProgressBar progressBar;
        ImageView christmasCoverImage;

        private LinearLayout voiceInfoLayout;
        private LinearLayout pictureInfoLayout;
        private LinearLayout locationInfoLayout;
        private LinearLayout onlineStateLayout;
        private FontMediueTextView2 pictureNumText;
        private FontMediueTextView2 locationText;
        private FontMediueTextView2 onlineStateText;
        private ImageView onlineDot;

        private View bottomSpaceView;

        //for passed
        private RelativeLayout maskPassedLayout;
        private FontRegularTextView passedTipText;
        private ProgressBar rewindProgressBar;

        /**
         * Set only by updateVoiceInfo.
         */
        Activity activity;
        private String formattedVoiceUrl;
        private int voiceLength;

        public BoostViewHolder(View itemView) {
            super(itemView);

            voiceInfoLayout = itemView.findViewById(ResourceIds.layout_voice_info);
            pictureInfoLayout = itemView.findViewById(ResourceIds.layout_picture_info);
            locationInfoLayout = itemView.findViewById(ResourceIds.layout_location_info);
            onlineStateLayout = itemView.findViewById(ResourceIds.layout_online_state);
            locationText = itemView.findViewById(ResourceIds.tv_location);
            onlineStateText = itemView.findViewById(ResourceIds.tv_online_state);
            pictureNumText = itemView.findViewById(ResourceIds.tv_picture_num);
            onlineDot = itemView.findViewById(ResourceIds.iv_dot);

            cardView = itemView.findViewById(ResourceIds.card_view);
            avatarImage = itemView.findViewById(ResourceIds.iv_avatar);
            noAvatarLayout = itemView.findViewById(ResourceIds.layout_no_avatar);
            waveImage = itemView.findViewById(ResourceIds.iv_wave);
            voicePlayImage = itemView.findViewById(ResourceIds.iv_voice_play);
            voicePlayTimeText = itemView.findViewById(ResourceIds.tv_voice_play_time);
            distanceText = itemView.findViewById(ResourceIds.tv_distance);
            plusImage = itemView.findViewById(ResourceIds.iv_plus);
            boostLayout = itemView.findViewById(ResourceIds.layout_boost);
            certificationImage = itemView.findViewById(ResourceIds.iv_certification);
            coverView = itemView.findViewById(ResourceIds.view_cover);
            progressBar = itemView.findViewById(ResourceIds.progress);
            christmasCoverImage = itemView.findViewById(ResourceIds.iv_christmas_cover);

            //for passed
            maskPassedLayout = itemView.findViewById(ResourceIds.layout_mask_passed);
            passedTipText = itemView.findViewById(ResourceIds.tv_passed_tip);
            rewindProgressBar = itemView.findViewById(ResourceIds.progress_rewind);

            bottomSpaceView = itemView.findViewById(ResourceIds.view_space_bottom);
        }

        /**
         * Resets the voice url and length before parsing so a recycled holder never keeps the
         * previous user's clip. Only the first clip is used, with its url passed through
         * AppGlobal.fixAvatarHost. A null user leaves everything unchanged.
         */
        private void updateVoiceInfo(Activity activity,UserBean user){
            if(user!=null){
                this.activity = activity;
                formattedVoiceUrl = "";
                voiceLength = 0;
                List<MediaBean> voices = MediaBean.createMediaList(user.getVoiceUrl());
                if (voices != null && voices.size() > 0) {
                    MediaBean voice = voices.get(0);
                    if (voice != null) {
                        formattedVoiceUrl = AppGlobal.fixAvatarHost(voice.getUrl());
                        voiceLength = voice.getLength();
                    }
                }
            }
        }

    }

    /**
     * Root layout, count button and placeholder for the footer row, shown or hidden by
     * onBindViewHolder from footerState.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        FontSemiBoldTextView moreCountText;
        View placeholderView;

        FooterViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(ResourceIds.layout_root_more);
            moreCountText = itemView.findViewById(ResourceIds.tv_more_count);
            placeholderView = itemView.findViewById(ResourceIds.view_placeholder);
        }
    }

    /**
     * Views of the tip row: two text lines, a pulsing background image and two star images that
     * replace the pulse once the boost is complete.
     */
    static class TipViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView tipPart1Text;
        FontBoldTextView tipPart2Text;
        ImageView effectBgImage;
        ImageView starImage1, starImage2;

        TipViewHolder(View itemView) {
            super(itemView);
            tipPart1Text = itemView.findViewById(ResourceIds.tv_tip_part_1);
            tipPart2Text = itemView.findViewById(ResourceIds.tv_tip_part_2);
            effectBgImage = itemView.findViewById(ResourceIds.iv_effect_bg);
            starImage1 = itemView.findViewById(ResourceIds.iv_boost_success_effect_star_1);
            starImage2 = itemView.findViewById(ResourceIds.iv_boost_success_effect_star_2);

            // Underlines the second text line, the tappable part, and enables antialiasing on its
            // paint.
            tipPart2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tipPart2Text.getPaint().setAntiAlias(true);//抗锯齿
        }

        /**
         * Stops the pulse; used when the boost is complete. Failures are caught and logged.
         */
        public void clearEffectAnimation() {
            try {
                if (effectBgImage != null) {
                    Logger.log("[ANIM]","清除动画！");
                    effectBgImage.clearAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fades from opaque to transparent over 3000 ms, reversing forever. It starts only when no
         * animation is attached, so repeated binds do not restart it.
         */
        public void startEffectAnimation() {
            try {
                if (effectBgImage != null) {
                    Logger.log("[ANIM]","显示动画");
                    if(effectBgImage.getAnimation() ==null){
                        Logger.log("[ANIM]","不存在动画！创建播放！");
                        Animation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(3000);
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setRepeatCount(Animation.INFINITE);
                        effectBgImage.startAnimation(animation);
                    }else{
                        Logger.log("[ANIM]","已存在动画！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only mode 0 lets setBoostCount change the footer; nothing is rebound here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Same lookup and fallback as the constructor, skipped when there is no context; no rows are
     * rebound.
     */
    public void refreshCardSize() {
        if (context == null) return;
        mSizeW = AppGlobal.getCardW1();
        mSizeH = AppGlobal.getCardH1();
        Logger.log("[ResizeCard][Card][Size]2w="+mSizeW+",mSizeH="+mSizeH);
        if(mSizeW==0||mSizeH==0) {
            mSizeW = DensityUtils.dp2px(context, 166);
            mSizeH = DensityUtils.dp2px(context, 227);
        }
    }

    /**
     * Ends the rewind mark without touching isUnLike, so the row rebinds with the passed mask and
     * its tip text again.
     */
    public void removeRewind(final String imName){
        if(!TextUtils.isEmpty(imName)&&users!=null){
            Logger.log("[boost]","removeRewind uid="+imName);
            int len = users.size();
            for(int i=0;i<len;i++){
                UserBean userBean = (UserBean) users.get(i);
                if (userBean != null) {
                    String key = userBean.getImName();
                    if(imName.equals(key)){
                        rewindUids.remove(imName);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Marks the user as passed and stores removed as isLikedMe, "1" or "0", which picks the mask's
     * tip text; rewindUids is left as it is.
     */
    public void setUnlike(final String imName,boolean removed){
        if(!TextUtils.isEmpty(imName)&&users!=null){
            Logger.log("[boost]","setUnlike uid="+imName+",haveLiked="+removed);
            int len = users.size();
            for(int i=0;i<len;i++){
                UserBean userBean = (UserBean) users.get(i);
                if (userBean != null) {
                    String key = userBean.getImName();
                    if(imName.equals(key)){
                        userBean.setIsUnLike("1");
                        userBean.setIsLikedMe(removed?"1":"0");
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets a new avatar on the first matching user and rebinds that row. pos counts only the
     * non-null entries before the match, so it equals the adapter position when the list holds no
     * nulls.
     */
    public void updateItemAvatar(final String imName, final String unlikeAvater) {
        if (users != null && !TextUtils.isEmpty(imName)) {
            int pos = 0;
            Iterator iterator = users.iterator();
            while(iterator.hasNext()) {
                UserBean item = (UserBean)iterator.next();
                if (item != null) {
                    String uid = item.getImName();
                    if (imName.equals(uid)) {
                        item.setAvatar(unlikeAvater);
                        notifyItemChanged(pos);
                        break;
                    }
                    ++pos;
                }
            }
        }
    }
}
