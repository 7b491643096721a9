/*
 * Feeds a RecyclerView chat screen from a list of IM messages, mapping each message's type and
 * direction to one of thirteen row layouts and filling that row with text, images, video
 * thumbnails, voice playback, a map or tip text. The list given to the constructor is the
 * adapter's own backing store, and the append, prepend, remove and merge methods change it in
 * place. Binding also drives history paging: getItemViewType asks the load-more listener for older
 * messages when rows near the top are laid out. Consecutive custom messages collapse into one row
 * whose count is kept in uuidCounts.
 */
package co.lorsalin.hookup.module.main.message.adapter;

import org.greenrobot.eventbus.EventBus;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.media.audioplayer.Playable;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.TimeUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.ResendMsgEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.im.common.MsgThumbImageView;
import co.lorsalin.hookup.module.main.message.view.GetLocationActivity;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.shadow.ShadowLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders are recycled between messages, so each branch of onBindViewHolder must set every
 * optional view it controls (visibility, text, icon); anything a branch leaves untouched keeps the
 * value from the holder's previous message.
 */
public class MsgAdapter extends RecyclerView.Adapter {

    /**
     * Click handlers cast this to BaseActivity, and image loading casts it to Activity, so the
     * adapter must be built with a BaseActivity and not an application or service context.
     */
    private Context context;
    /**
     * Raw list whose entries are cast to IMMessage everywhere. Adapter positions are used directly
     * as indexes into it, so every change to it must be followed by the matching notify call, or
     * bound positions drift from the data.
     */
    private List messages;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. They must
     * stay distinct: topTipType is 100 so it cannot collide with the 0 to 11 range used by the
     * other types.
     */
    private final int sendTextType = 0;
    private final int receiveTextType = 1;
    private final int sendImageType = 2;
    private final int receiveImageType = 3;
    private final int sendVoiceType = 4;
    private final int receiveVoiceType = 5;
    private final int sendLocationType = 6;
    private final int receiveLocationType = 7;
    private final int customType = 8;
    private final int tipType = 9;
    private final int topTipType = 100;
    private final int sendVideoType = 10;
    private final int receiveVideoType = 11;

    /**
     * Upload progress keyed by message uuid; putUploadProgress writes to it only when the map
     * exists.
     */
    private Map uploadProgress;
    /**
     * 头部底部视图
     */
    private View headerView, footerView, emptyView;
    private int defaultTypeZero = 0, defaultTypeOne = 1, defaultTypeTwo = 2, defaultTypeThree = 3;

    /**
     * Positions of rows that currently show the read-receipts tip. recordPosition keeps each
     * position at most once, and notifyPendingPositions rebinds these rows and then trims the list
     * down to the largest position.
     */
    private List pendingPositions = new ArrayList();

    /**
     * When false, no row shows the read-receipts tip, whatever the user's status.
     */
    private boolean showReadReceipts = true;
    public String imAccount = ""; // 聊天对方的IM id
    /**
     * Read once in the constructor as the value of AppGlobal.isShowMeOnLucky(); it gates the
     * blur overlay on received images for the adapter's whole lifetime.
     */
    private boolean localShowMeEnabled = false;
    public String getImAccount() {
        return imAccount;
    }
    /**
     * Maps the uuid of the newest message in a collapsed run of custom messages to the number of
     * messages that run stands for. mergeCustomMessages and countTrailingCustom write it; the
     * custom branch of onBindViewHolder reads it and treats a missing uuid as a count of 1.
     */
    private Map uuidCounts = new HashMap();
    /**
     * Set by triggerAutoFetch just before onLoadMore is called and cleared by every load callback,
     * so at most one history request is outstanding at a time.
     */
    private boolean loadingMore = false;

    private boolean historyRequested = false;
    /**
     * Must be true for triggerAutoFetch to call the listener. setLoadMoreListener and
     * onMoreMessagesLoaded turn it on; onHistoryLoaded turns it off.
     */
    private boolean canAutoFetch = false;
    private boolean hasMoreHistory = true; // 是否还有更多历史
    /**
     * Any row whose position is at most autoFetchThreshold - 1 (0 to 99 with the value 100)
     * triggers a history fetch when its view type is asked for.
     */
    private int autoFetchThreshold = 100;

    private OnLoadMoreListener2 loadMoreListener;
    private OnMessageActionListener messageActionListener;
    private OnLocationClickListener locationClickListener;

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it also
     * need a notify call on this adapter.
     */
    public MsgAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
        this.localShowMeEnabled = AppGlobal.isShowMeOnLucky();
    }

    /**
     * Drops every entry equal to pos and then appends pos, so the list has no duplicates and the
     * most recent position is last. For example, [2, 5] with pos 5 stays [2, 5], and with pos 7
     * becomes [2, 5, 7].
     */
    private void recordPosition(int pos) {
        if (pendingPositions == null) {
            pendingPositions = new ArrayList();
        }

        int size = pendingPositions.size();
        if (size <= 0) {
            pendingPositions.add(pos);
        } else {
            for (int i = size - 1; i >= 0; i--) {

                int tmpPos = (int) pendingPositions.get(i);
                if (pos == tmpPos) {
                    pendingPositions.remove(i);
                }
            }

            pendingPositions.add(pos);
        }
    }

    /**
     * Rebinds each recorded row that is still within the message list, then keeps only the largest
     * recorded position. For example, with pending [3, 8] and 6 messages, row 3 is rebound, 8 is
     * skipped as out of range, and the list becomes [8]. Exceptions are caught and printed, so a
     * failure leaves the list unchanged.
     */
    public void notifyPendingPositions() {
        try {
            if (pendingPositions != null && messages != null) {
                int msgSize = messages.size();

                int posSize = pendingPositions.size();

                int maxPos = -1;

                for (int i = 0; i < posSize; i++) {
                    int position = (int) pendingPositions.get(i);
                    if (position > maxPos) {
                        maxPos = position;
                    }
                    Logger.log("[MSG][Tip] msgSize=" + msgSize + ",pos=" + position);
                    if (position < msgSize) {
                        notifyItemChanged(position);
                    }
                }

                if (maxPos >= 0) {
                    pendingPositions.clear();
                    pendingPositions.add(maxPos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Wraps the single message in a one-element list so it goes through appendMessages and gets
     * the same insert and previous-row refresh.
     */
    public void addMessage(IMMessage attachMsg) {
        List messages = new ArrayList(1);
        messages.add(attachMsg);
        appendMessages(messages);
    }

    /**
     * 刷新时间不晚于已读时间戳的已发送消息
     */
    public void notifyReadReceipts(long serverTimeStampWhenRead) {
        // Only outgoing rows are rebound, because only their binding reads isRemoteRead to choose
        // the check icon. For example, with a read stamp of 1000, outgoing messages timed 900 and
        // 1000 are rebound and one timed 1001 is not. Incoming rows are never touched.
        if (this.messages != null) {
            int size = this.messages.size();

            for (int i = 0; i < size; i++) {
                IMMessage cachedMessage = (IMMessage) this.messages.get(i);
                if (cachedMessage != null && cachedMessage.getDirect() == MsgDirectionEnum.Out) {
                    long timeStamp = cachedMessage.getTime();
                    if (timeStamp <= serverTimeStampWhenRead) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Called by RecyclerView during layout and again explicitly by onBindViewHolder, so the
     * auto-fetch side effect can run more than once per row; the loadingMore flag is what keeps
     * the request single.
     */
    @Override
    public int getItemViewType(int position) {
        // Paging check runs before the type lookup, so any type query for an early position can
        // start a history request.
        triggerAutoFetch(position);
        IMMessage nimMessage = (IMMessage) messages.get(position);
        MsgTypeEnum type = nimMessage.getMsgType();
        MsgDirectionEnum direction = nimMessage.getDirect();

        //文本
        if (MsgTypeEnum.text.equals(type)) {
            //发送的消息
            if (direction == MsgDirectionEnum.Out) {
                return sendTextType;
            } else {
                return receiveTextType;
            }
        }

        //图片
        if (MsgTypeEnum.image.equals(type)) {
            //发送的消息
            if (direction == MsgDirectionEnum.Out) {
                return sendImageType;
            } else {
                return receiveImageType;
            }
        }

        //视频
        if (MsgTypeEnum.video.equals(type)) {
            //发送的消息
            if (direction == MsgDirectionEnum.Out) {
                return sendVideoType;
            } else {
                return receiveVideoType;
            }
        }

        //Voice
        if (MsgTypeEnum.audio.equals(type)) {
            //发送的消息
            if (direction == MsgDirectionEnum.Out) {
                return sendVoiceType;
            } else {
                return receiveVoiceType;
            }
        }

        //Location
        if (MsgTypeEnum.location.equals(type)) {
            //发送的消息
            if (direction == MsgDirectionEnum.Out) {
                return sendLocationType;
            } else {
                return receiveLocationType;
            }
        }

        //tip
        if (MsgTypeEnum.tip.equals(type)) {
            return tipType;
        }

        // Reached only for types not matched above. A message whose type is tip and whose content
        // is "[TopTip]" is still a tipType row, because the tip check runs first.
        if ("[TopTip]".equals(nimMessage.getContent())) {
            return topTipType;
        }

        // Every remaining message type becomes a custom row. That row shows a count from
        // uuidCounts rather than the message content.
        return customType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View itemView = null;

        // Every value getItemViewType can return has a case here. Each branch inflates its own
        // layout into the parent without attaching it, which is how RecyclerView requires item
        // views to be created.
        switch (viewType) {
            case sendTextType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_text, parent, false);
                holder = new SendTextViewHolder(itemView);
                break;

            case receiveTextType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_receive_text, parent, false);
                holder = new ReceiveTextViewHolder(itemView);
                break;

            case sendImageType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_image, parent, false);
                holder = new SendImageViewHolder(itemView);
                break;

            case receiveImageType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_receive_image, parent, false);
                holder = new ReceiveImageViewHolder(itemView);
                break;

            case sendVoiceType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_voice, parent, false);
                holder = new SendVoiceViewHolder(itemView);
                break;

            case receiveVoiceType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_receive_voice, parent, false);
                holder = new ReceiveVoiceViewHolder(itemView);
                break;

            case sendLocationType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_location, parent, false);
                holder = new SendLocationViewHolder(itemView);
                break;

            case receiveLocationType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_receive_location, parent, false);
                holder = new ReceiveLocationViewHolder(itemView);
                break;

            case customType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_custom, parent, false);
                holder = new CustomMsgViewHolder(itemView);
                break;

            case tipType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_tip, parent, false);
                holder = new TipViewHolder(itemView);
                break;

            case topTipType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_top_tip, parent, false);
                holder = new TopTipViewHolder(itemView);
                break;

            case sendVideoType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_send_video, parent, false);
                holder = new SendVideoViewHolder(itemView);
                break;

            case receiveVideoType:
                itemView = LayoutInflater.from(context).inflate(LayoutRes.im_chat_item_receive_video, parent, false);
                holder = new ReceiveVideoViewHolder(itemView);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for each non-null header or footer view, and one for the empty view only
        // when there are no messages. For example, 3 messages with a header and no footer give 4.
        int extra = 0;
        int size = messages.size();

        if (emptyView != null && size == 0) {
            extra += 1;
        }

        if (headerView != null) {
            extra += 1;
        }

        if (footerView != null) {
            extra += 1;
        }

        return size + extra;
    }

    /**
     * True when the remote extension parses into an IMExtensionBean whose score is at least 0.1.
     * For example, 0.1 gives true and 0.09 gives false. A missing message, extension or bean gives
     * false.
     */
    private boolean isHighScore(IMMessage im) {
        if (im != null) {
            Map<String, Object> remote = im.getRemoteExtension();
            if (remote != null) {
                IMExtensionBean bean = IMExtensionBean.getExtension(remote);
                if (bean != null) {
                    float score = bean.getScore();
                    return score >= 0.1f;
                }
            }
        }

        return false;
    }

    /**
     * True only when the remote extension's superFlip field is exactly the string "1"; any other
     * value, or a missing extension, gives false.
     */
    private boolean isSuperFlip(IMMessage im) {
        if (im != null) {
            Map<String, Object> remote = im.getRemoteExtension();
            if (remote != null) {
                IMExtensionBean bean = IMExtensionBean.getExtension(remote);
                if (bean != null) {
                    return "1".equals(bean.getSuperFlip());
                }
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // View type is worked out again from the message rather than read from the holder. This
        // repeats the auto-fetch check, and the instanceof tests below guard against the holder
        // type and message type disagreeing.
        int viewType = getItemViewType(position);

        IMMessage itemData = (IMMessage) this.messages.get(position);

        // A null entry returns before any holder view is touched.
        if (itemData == null) {
            return;
        }

        long time = itemData.getTime();

        boolean showTimestamp = false;

        boolean showDefaultTime = false;

        int size = this.messages.size();

        //----------消息的时间显示策略--Start—--
        //1 如果消息A与下一条消息B相隔超过5分钟，则A显示时间
        //2 如果是最新一条消息，且距当前时间超过5分钟，则显示时间
        //3 如果A和下一条消息B方向不一致，或A是最新一条消息，则A显示时分
        if (position < size - 1) {
            // Each row is judged against the message after it, not the one before, so appending a
            // message changes how the previous last row should look; appendMessages rebinds that
            // row for this reason.
            IMMessage nextItemData = (IMMessage) messages.get(position + 1);
            if (nextItemData == null) {
                showTimestamp = false;
            } else {
                long nextTime = nextItemData.getTime();
                // Threshold is 5 * 60 * 1000 = 300000 in the units of getTime. For example, a
                // message at 1,000,000 followed by one at 1,400,000 is 400,000 apart, so the
                // earlier one shows the full timestamp; a follower at 1,200,000 would not.
                if (nextTime - time > 5 * 60 * 1000L) {
                    showTimestamp = true;
                } else {
                    showTimestamp = false;
                }

                // Hour-minute label appears at the end of each run of same-direction messages. For
                // example, in Out, Out, In, only the second Out and the In (as the newest) show
                // it.
                MsgDirectionEnum currDirection = itemData.getDirect();
                MsgDirectionEnum nextDirection = nextItemData.getDirect();
                if (currDirection != nextDirection) {
                    showDefaultTime = true;
                } else {
                    showDefaultTime = false;
                }
            }
        } else if (position == size - 1) {
            //为最后一条消息
            long currTime = DateUtils.getServerTime() * 1000L;
            // Server time is multiplied by 1000 before the message time is subtracted. The newest
            // message gets the full timestamp once this gap exceeds 300000.
            long delta = (currTime - time);
            if (delta > 5 * 60 * 1000L) {
                showTimestamp = true;
            }

            // Newest row always shows the hour-minute label; this is also what makes its check
            // icon and read-receipts tip visible in the sent branches.
            showDefaultTime = true;
        }

        //----------消息的时间显示策略--End—---

        //根据不同视图类型来设置不同的值
        TextView tvChatTime = null;
        TextView tvChatTimeSimple = null;

        // Send branches share one pattern: full timestamp by showTimestamp, then the hour-minute
        // label, check icon and read-receipts tip together under showDefaultTime. The receive
        // branches have only the two time labels.
        if (viewType == sendTextType) {
            if (viewHolder instanceof SendTextViewHolder) {
                //发送文字消息

                SendTextViewHolder holder = (SendTextViewHolder) viewHolder;

                String content = itemData.getContent();

                // Super-flip text messages swap the normal bubble for the super-flip layout; both
                // visibilities are set every time so a recycled holder shows the right one.
                boolean isSf = isSuperFlip(itemData);

                if (isSf) {
                    Logger.log("发送的是isSuperFlip~~~~~~~");
                    holder.layoutContent.setVisibility(View.GONE);
                    holder.layoutSuperFlip.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutContent.setVisibility(View.VISIBLE);
                    holder.layoutSuperFlip.setVisibility(View.GONE);
                }

                // Read state and send status are read from the message once, before the views are
                // filled.
                boolean remoteRead = itemData.isRemoteRead();
                MsgStatusEnum status = itemData.getStatus();
                holder.tvSendText.setText(content);
                tvChatTime = holder.tvChatTime;
                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                    // Failed sends hide the check. Otherwise it is visible: the single check when
                    // not remotely read, and the double check when read and
                    // AppGlobal.isLevelOneOrFemale() is true. When read but that call is false, the
                    // image is not set here and the icon keeps whatever image the view already
                    // had.
                    if (status == MsgStatusEnum.fail) {
                        holder.ivCheck.setVisibility(View.GONE);
                    } else {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        if (remoteRead) {
                            if (AppGlobal.isLevelOneOrFemale()) {
                                holder.ivCheck.setImageResource(DrawableIds.msg_double_check);
                            }
                        } else {
                            holder.ivCheck.setImageResource(DrawableIds.msg_check);
                        }
                    }
                    // Only the newest row can show the tip, and only for users for whom
                    // AppGlobal.isLevelOneOrFemale() is false. Tapping it calls openPay(11) on the
                    // hosting BaseActivity.
                    if (showReadReceipts && position == messages.size() - 1) {
                        boolean isPremium = AppGlobal.isLevelOneOrFemale();
                        if (isPremium) {
                            holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                        } else {
                            // Remembers this row so notifyPendingPositions can rebind it later and
                            // re-run the premium check.
                            recordPosition(position);
                            holder.layoutReadReceiptsTip.setVisibility(View.VISIBLE);
                            holder.layoutReadReceiptsTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPay(11);
                                }
                            });
                        }
                    } else {
                        holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                }

                // Long-press always returns true, consuming the event even when no listener is
                // set; the listener's own boolean result is ignored.
                holder.tvSendText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.tvSendText);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == receiveTextType) {
            // Received text uses the same super-flip swap and time labels as sent text, but has no
            // check icon or read-receipts tip.
            if (viewHolder instanceof ReceiveTextViewHolder) {
                //接收到的文字消息

                final ReceiveTextViewHolder holder = (ReceiveTextViewHolder) viewHolder;

                String content = itemData.getContent();

                boolean isSf = isSuperFlip(itemData);
                if (isSf) {
                    Logger.log("收到isSuperFlip~~~~~~~");
                    holder.layoutContent.setVisibility(View.GONE);
                    holder.layoutSuperFlip.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutContent.setVisibility(View.VISIBLE);
                    holder.layoutSuperFlip.setVisibility(View.GONE);
                }

                holder.tvReceiveText.setText(content);

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }

                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                }

                holder.tvReceiveText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.tvReceiveText);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == sendImageType) {
            // Uses the same read-state, check icon and tip rules as sent text; only the content
            // area differs.
            if (viewHolder instanceof SendImageViewHolder) {
                //发送的图片消息

                final SendImageViewHolder holder = (SendImageViewHolder) viewHolder;

                boolean remoteRead = itemData.isRemoteRead();
                MsgStatusEnum status = itemData.getStatus();

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                    if (status == MsgStatusEnum.fail) {
                        holder.ivCheck.setVisibility(View.GONE);
                    } else {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        if (remoteRead) {
                            if (AppGlobal.isLevelOneOrFemale()) {
                                holder.ivCheck.setImageResource(DrawableIds.msg_double_check);
                            }
                        } else {
                            holder.ivCheck.setImageResource(DrawableIds.msg_check);
                        }
                    }

                    if (showReadReceipts && position == messages.size() - 1) {
                        boolean isPremium = AppGlobal.isLevelOneOrFemale();
                        if (isPremium) {
                            holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                        } else {
                            recordPosition(position);
                            holder.layoutReadReceiptsTip.setVisibility(View.VISIBLE);
                            holder.layoutReadReceiptsTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPay(11);
                                }
                            });
                        }
                    } else {
                        holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                }

                // The snapchat layout is always hidden and the normal content always shown here,
                // so no message type ever binds into the snapchat layout.
                holder.layoutSnapchat.setVisibility(View.GONE);
                holder.layoutContent.setVisibility(View.VISIBLE);

                // Picks the best available image source; see bindImage for the order.
                holder.bindImage(itemData, context);

                // Full view prefers the local file path and falls back to the remote URL when the
                // path is empty. The attachment is cast to ImageAttachment without a check, which
                // holds because this branch is chosen only for image messages.
                holder.ivSendImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMMessage message = itemData;
                        if (message != null) {
                            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                            String picPath = imageAttachment.getPath();

                            if (TextUtils.isEmpty(picPath)) {
                                picPath = imageAttachment.getUrl();
                            }

                            BaseActivity activity = (BaseActivity) context;
                            activity.openPhotoView(picPath);
                        }
                    }
                });

                holder.ivSendImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivSendImage);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == receiveImageType) {
            if (viewHolder instanceof ReceiveImageViewHolder) {
                //接收到的图片消息

                final ReceiveImageViewHolder holder = (ReceiveImageViewHolder) viewHolder;

                try {
                    // Blur overlay appears only when show-me is enabled, the message scores high,
                    // and the local extension does not already hold local_show_me = "1". Any
                    // exception in this block is printed and the row still binds. When show-me is
                    // disabled, the overlay visibilities are left as they were.
                    if (localShowMeEnabled) {
                        boolean show = isHighScore(itemData);

                        Map<String, Object> map = itemData.getLocalExtension();
                        if (map != null) {
                            String me = (String) map.get("local_show_me");

                            if ("1".equals(me)) {
                                show = false;
                            }
                        }

                        if (show) {
                            holder.layoutShowMe.setVisibility(View.VISIBLE);
                            holder.blurView.setVisibility(View.VISIBLE);

                            // Tapping the blur writes local_show_me = "1" into the local extension
                            // and saves it through MsgService.updateIMMessage, so later binds of
                            // this message, including after a restart if the SDK persists it, skip
                            // the overlay. Both overlay views are hidden immediately rather than
                            // waiting for a rebind.
                            holder.blurView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = itemData.getLocalExtension();
                                    if (map == null) {
                                        map = new HashMap<>();
                                    }
                                    map.put("local_show_me", "1");
                                    itemData.setLocalExtension(map);

                                    NIMClient.getService(MsgService.class).updateIMMessage(itemData);

                                    holder.layoutShowMe.setVisibility(View.GONE);
                                    holder.blurView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            holder.layoutShowMe.setVisibility(View.GONE);
                            holder.blurView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }

                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                }

                holder.layoutSnapchat.setVisibility(View.GONE);
                holder.layoutContent.setVisibility(View.VISIBLE);

                holder.bindImage(itemData, context);

                holder.ivReceiveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMMessage message = itemData;
                        if (message != null) {
                            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                            String picPath = imageAttachment.getPath();

                            if (TextUtils.isEmpty(picPath)) {
                                picPath = imageAttachment.getUrl();
                            }

                            BaseActivity activity = (BaseActivity) context;
                            activity.openPhotoView(picPath);
                        }
                    }
                });

                holder.ivReceiveImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivReceiveImage);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == sendVideoType) {
            // Sent video rows use the same receipt rules as sent images; the thumbnail and
            // duration come from bindVideo.
            if (viewHolder instanceof SendVideoViewHolder) {
                //发送的视频消息

                final SendVideoViewHolder holder = (SendVideoViewHolder) viewHolder;

                boolean remoteRead = itemData.isRemoteRead();
                MsgStatusEnum status = itemData.getStatus();

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                    if (status == MsgStatusEnum.fail) {
                        holder.ivCheck.setVisibility(View.GONE);
                    } else {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        if (remoteRead) {
                            if (AppGlobal.isLevelOneOrFemale()) {
                                holder.ivCheck.setImageResource(DrawableIds.msg_double_check);
                            }
                        } else {
                            holder.ivCheck.setImageResource(DrawableIds.msg_check);
                        }
                    }

                    if (showReadReceipts && position == messages.size() - 1) {
                        boolean isPremium = AppGlobal.isLevelOneOrFemale();
                        if (isPremium) {
                            holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                        } else {
                            recordPosition(position);
                            holder.layoutReadReceiptsTip.setVisibility(View.VISIBLE);
                            holder.layoutReadReceiptsTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPay(11);
                                }
                            });
                        }
                    } else {
                        holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                }

                holder.layoutSnapchat.setVisibility(View.GONE);
                holder.layoutContent.setVisibility(View.VISIBLE);

                holder.bindVideo(itemData, context);

                // Opens the video viewer with the local path, or with the remote URL when no local
                // file exists yet.
                holder.ivSendImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMMessage message = itemData;
                        if (message != null) {
                            VideoAttachment imageAttachment = (VideoAttachment) message.getAttachment();
                            String videoPath = imageAttachment.getPath();

                            if (TextUtils.isEmpty(videoPath)) {
                                videoPath = imageAttachment.getUrl();
                            }

                            BaseActivity activity = (BaseActivity) context;
                            activity.openVideoViewer(videoPath);
                        }
                    }
                });

                holder.ivSendImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivSendImage);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == receiveVideoType) {
            // Received video rows have only the two time labels; bindVideo may also start a
            // download of the video file.
            if (viewHolder instanceof ReceiveVideoViewHolder) {
                //接收到的视频消息

                final ReceiveVideoViewHolder holder = (ReceiveVideoViewHolder) viewHolder;

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }

                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                }

                holder.layoutSnapchat.setVisibility(View.GONE);
                holder.layoutContent.setVisibility(View.VISIBLE);

                holder.bindVideo(itemData, context);

                holder.ivReceiveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMMessage message = itemData;
                        if (message != null) {
                            VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
                            String videoPath = videoAttachment.getPath();

                            if (TextUtils.isEmpty(videoPath)) {
                                videoPath = videoAttachment.getUrl();
                            }

                            BaseActivity activity = (BaseActivity) context;
                            activity.openVideoViewer(videoPath);
                        }
                    }
                });

                holder.ivReceiveImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivReceiveImage);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == sendVoiceType) {
            // Sent voice rows use the same receipt rules as the other sent types. The play button
            // listener is set once in the holder's constructor, not here.
            if (viewHolder instanceof SendVoiceViewHolder) {
                final SendVoiceViewHolder holder = (SendVoiceViewHolder) viewHolder;

                boolean remoteRead = itemData.isRemoteRead();
                MsgStatusEnum status = itemData.getStatus();

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                    if (status == MsgStatusEnum.fail) {
                        holder.ivCheck.setVisibility(View.GONE);
                    } else {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        if (remoteRead) {
                            if (AppGlobal.isLevelOneOrFemale()) {
                                holder.ivCheck.setImageResource(DrawableIds.msg_double_check);
                            }
                        } else {
                            holder.ivCheck.setImageResource(DrawableIds.msg_check);
                        }
                    }
                    if (showReadReceipts && position == messages.size() - 1) {
                        boolean isPremium = AppGlobal.isLevelOneOrFemale();
                        if (isPremium) {
                            holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                        } else {
                            recordPosition(position);
                            holder.layoutReadReceiptsTip.setVisibility(View.VISIBLE);
                            holder.layoutReadReceiptsTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPay(11);
                                }
                            });
                        }
                    } else {
                        holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                }

                // Binds the message to the holder and decides whether this row should show
                // playback progress; see setVoiceMessage.
                holder.setVoiceMessage(itemData);

                holder.layoutVoicePlayerRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.layoutVoicePlayerRoot);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == receiveVoiceType) {
            // Received voice rows start playback from a tap anywhere on the player bubble, unlike
            // sent rows, which react only to the play icon.
            if (viewHolder instanceof ReceiveVoiceViewHolder) {
                final ReceiveVoiceViewHolder holder = (ReceiveVoiceViewHolder) viewHolder;

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }

                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                }

                // A tap goes through onClickPlay, which may download the audio instead of playing
                // it when the attachment has not been transferred.
                holder.layoutVoicePlayerRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMMessage message = itemData;
                        if (message != null) {
                            boolean previewModel = false;
                            if (!previewModel) {
                                ((ReceiveVoiceViewHolder) holder).onClickPlay();
                            }
                        }
                    }
                });

                holder.layoutVoicePlayerRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.layoutVoicePlayerRoot);
                        }
                        return true;
                    }
                });

                // Runs after the listeners are set, but a tap can only happen later, by which time
                // bindVoice has set the holder's message.
                holder.bindVoice(itemData);
            }
        } else if (viewType == sendLocationType) {
            // Sent location rows use the receipt rules of the other sent types and then render a
            // static map of the attachment's coordinates.
            if (viewHolder instanceof SendLocationViewHolder) {
                final SendLocationViewHolder holder = (SendLocationViewHolder) viewHolder;

                boolean remoteRead = itemData.isRemoteRead();
                MsgStatusEnum status = itemData.getStatus();

                tvChatTime = holder.tvChatTime;

                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                    if (status == MsgStatusEnum.fail) {
                        holder.ivCheck.setVisibility(View.GONE);
                    } else {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        if (remoteRead) {
                            if (AppGlobal.isLevelOneOrFemale()) {
                                holder.ivCheck.setImageResource(DrawableIds.msg_double_check);
                            }
                        } else {
                            holder.ivCheck.setImageResource(DrawableIds.msg_check);
                        }
                    }

                    if (showReadReceipts && position == messages.size() - 1) {
                        boolean isPremium = AppGlobal.isLevelOneOrFemale();
                        if (isPremium) {
                            holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                        } else {
                            recordPosition(position);
                            holder.layoutReadReceiptsTip.setVisibility(View.VISIBLE);
                            holder.layoutReadReceiptsTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPay(11);
                                }
                            });
                        }
                    } else {
                        holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.layoutReadReceiptsTip.setVisibility(View.GONE);
                }

                // Cast without a check; this branch is reached only for location messages, so the
                // attachment is a LocationAttachment.
                LocationAttachment locationAttachment = (LocationAttachment) itemData.getAttachment();

                String address = locationAttachment.getAddress();
                double lat = locationAttachment.getLatitude();
                double lng = locationAttachment.getLongitude();

                holder.tvLocationText.setText(address);

                // Static map request centred on the attachment's coordinates at zoom 14 and
                // 370x220 pixels, with the key taken from AppGlobal at bind time.
                String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=14&size=370x220&key=" + AppGlobal.getGoogleMapsKey();

                // When AppGlobal.isDarkMode() is true, the same map is requested with
                // extra style parameters and the comma in the centre encoded as %2C; zoom and size
                // are unchanged.
                if (AppGlobal.isDarkMode()) {
                    mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "%2C" + lng + "&style=feature:all%7Celement:geometry%7Ccolor:0x242f3e&style=feature:all%7Celement:labels.text.stroke%7Clightness:-80&style=feature:administrative%7Celement:labels.text.fill%7Ccolor:0x746855&style=feature:poi%7Celement:labels.text.fill%7Ccolor:0xd59563&style=feature:road%7Celement:geometry.fill%7Ccolor:0x2b3544&style=feature:transit%7Celement:geometry%7Ccolor:0x2f3948&style=feature:water%7Celement:geometry%7Ccolor:0x17263c&zoom=14&size=370x220&key=" + AppGlobal.getGoogleMapsKey();
                }

                GlideImageLoader.displayImageWithActivityForGoogleMap((Activity) context, mapUrl, holder.ivMaps);

                Logger.log("[MSG_MAP]send mapUrl=" + mapUrl);

                holder.ivMaps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A registered location listener takes precedence. Sent rows pass an empty
                        // imUid, and received rows pass the sender's account.
                        if (locationClickListener != null) {
                            locationClickListener.onLocationClick(lat, lng, address, "");
                        } else {
                            // Without a listener, the coordinates and address go in a Bundle with
                            // is_view = true. GetLocationActivity opens only when location
                            // permission is already granted; otherwise only the permission request
                            // is made and the tap has to be repeated.
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lat", lat);
                            bundle.putDouble("lng", lng);
                            bundle.putBoolean("is_view", true);
                            bundle.putString("address", address);

                            BaseActivity activity = (BaseActivity) context;
                            if (activity.hasLocationPermission()) {
                                activity.openActivityWithBundle(GetLocationActivity.class, bundle);
                            } else {
                                activity.requestLocationPermission();
                            }
                        }
                    }
                });

                holder.ivMaps.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivMaps);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == receiveLocationType) {
            // Received location rows build the same map URLs as sent ones and also show an avatar.
            if (viewHolder instanceof ReceiveLocationViewHolder) {
                final ReceiveLocationViewHolder holder = (ReceiveLocationViewHolder) viewHolder;

                tvChatTime = holder.tvChatTime;
                tvChatTimeSimple = holder.tvChatTimeSimple;

                if (showTimestamp) {
                    holder.tvChatTime.setVisibility(View.VISIBLE);
                    String timeText = DateUtils.formatChatTimestamp(time);
                    tvChatTime.setText(timeText);
                } else {
                    holder.tvChatTime.setVisibility(View.GONE);
                }

                if (showDefaultTime) {
                    holder.tvChatTimeSimple.setVisibility(View.VISIBLE);
                    tvChatTimeSimple.setText(DateUtils.formatHourMinute(time));
                } else {
                    holder.tvChatTimeSimple.setVisibility(View.GONE);
                }

                LocationAttachment locationAttachment = (LocationAttachment) itemData.getAttachment();

                String address = locationAttachment.getAddress();
                double lat = locationAttachment.getLatitude();
                double lng = locationAttachment.getLongitude();

                MsgStatusEnum status = itemData.getStatus();

                holder.tvLocationText.setText(address);

                String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=14&size=370x220&key=" + AppGlobal.getGoogleMapsKey();

                if (AppGlobal.isDarkMode()) {
                    mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "%2C" + lng + "&style=feature:all%7Celement:geometry%7Ccolor:0x242f3e&style=feature:all%7Celement:labels.text.stroke%7Clightness:-80&style=feature:administrative%7Celement:labels.text.fill%7Ccolor:0x746855&style=feature:poi%7Celement:labels.text.fill%7Ccolor:0xd59563&style=feature:road%7Celement:geometry.fill%7Ccolor:0x2b3544&style=feature:transit%7Celement:geometry%7Ccolor:0x2f3948&style=feature:water%7Celement:geometry%7Ccolor:0x17263c&zoom=14&size=370x220&key=" + AppGlobal.getGoogleMapsKey();
                }

                Logger.log("[MSG_MAP]Re mapUrl=" + mapUrl);

                GlideImageLoader.displayImageWithActivityForGoogleMap((Activity) context, mapUrl, holder.ivMaps);

                // The avatar uses the adapter's imAccount, which setImAccount sets, rather than
                // the message's from account, so it is blank until setImAccount has been called.
                String fromAccountId = getImAccount();
                holder.ivLocationAvatar.setData(fromAccountId, "");

                holder.ivMaps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locationClickListener != null) {
                            // Here the sender's account goes to the listener and, in the fallback
                            // Bundle, under im_uid.
                            locationClickListener.onLocationClick(lat, lng, address, itemData.getFromAccount());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lat", lat);
                            bundle.putDouble("lng", lng);
                            bundle.putBoolean("is_view", true);
                            bundle.putString("address", address);
                            bundle.putString("im_uid", itemData.getFromAccount());

                            BaseActivity activity = (BaseActivity) context;

                            if (activity.hasLocationPermission()) {
                                activity.openActivityWithBundle(GetLocationActivity.class, bundle);
                            } else {
                                activity.requestLocationPermission();
                            }
                        }
                    }
                });

                holder.ivMaps.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onMessageLongClick(itemData, holder.ivMaps);
                        }
                        return true;
                    }
                });
            }
        } else if (viewType == customType) {
            // One row stands for a run of collapsed custom messages. Its text depends only on
            // direction and the count stored under this message's uuid; the message content is not
            // shown.
            if (viewHolder instanceof CustomMsgViewHolder) {
                try {
                    String content = "";

                    MsgDirectionEnum direction = itemData.getDirect();

                    // A uuid missing from uuidCounts counts as a single message.
                    int count = 0;
                    if (uuidCounts.containsKey(itemData.getUuid())) {
                        count = (Integer) uuidCounts.get(itemData.getUuid());
                    } else {
                        count = 1;
                    }

                    // Outgoing runs use the self-worded strings and incoming runs use the
                    // other-party strings. Above a count of 1, the plural string is filled in with
                    // String.format, so it must take one integer argument.
                    if (direction == MsgDirectionEnum.Out) {
                        if (count > 1) {
                            content = String.format(ResourceUtils.getString(StringIds.tip_took_some_screenshots), count);
                        } else {
                            content = ResourceUtils.getString(StringIds.tip_took_a_screenshot);
                        }
                    } else {
                        if (count > 1) {
                            content = String.format(ResourceUtils.getString(StringIds.tip_other_took_some_screenshots), count);
                        } else {
                            content = ResourceUtils.getString(StringIds.tip_other_took_a_screenshot);
                        }
                    }

                    CustomMsgViewHolder holder = (CustomMsgViewHolder) viewHolder;
                    holder.tvTip.setText(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewType == topTipType) {
            if (viewHolder instanceof TopTipViewHolder) {
                try {
                    TopTipViewHolder holder = (TopTipViewHolder) viewHolder;
                    // setListener keeps only the first non-null listener it is given, so a later
                    // change of messageActionListener does not reach holders that already have
                    // one.
                    holder.setListener(messageActionListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewType == tipType) {
            if (viewHolder instanceof TipViewHolder) {

                String content = itemData.getContent();

                String connTimeout = ResourceUtils.getString(StringIds.tip_msg_network_connection_timeout);
                // Only a tip whose content equals the network-timeout string gets the resend link.
                // Any other tip is shown as plain content.
                if (connTimeout.equals(content)) {
                    Map<String, Object> remote = itemData.getRemoteExtension();
                    // The remote extension must exist here, since get is called on it directly.
                    // Its parent_uuid names the message to resend.
                    String msgUUID = (String) remote.get("parent_uuid");

                    // Without a parent uuid the bind returns early, and the tip view keeps
                    // whatever text it already had.
                    if (TextUtils.isEmpty(msgUUID)) {
                        return;
                    }

                    String resendString = ResourceUtils.getString(StringIds.tip_msg_network_connection_timeout_resend);

                    final String parentUUID = msgUUID;

                    // Span bounds come from the two string lengths. For example, a 10-character
                    // timeout text and a 6-character resend text give the first colour span over
                    // [0, 10) and the link plus the second colour over [10, 16).
                    final int firstLen = connTimeout.length();
                    int secondLen = resendString.length();

                    SpannableString spannableString = new SpannableString(connTimeout + resendString);

                    // A tap hands a ResendMsgEvent with the parent uuid to EventBus.getDefault().post; the adapter
                    // does not resend anything itself.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ResendMsgEvent event = new ResendMsgEvent();
                            event.setMsgUUID(parentUUID);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(true);
                        }
                    };

                    spannableString.setSpan(clickableSpan, firstLen, firstLen + secondLen, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), 0, firstLen, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#02C697")), firstLen, firstLen + secondLen, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                    TipViewHolder tmpHolder = (TipViewHolder) viewHolder;
                    tmpHolder.tvTip.setText(spannableString);
                    tmpHolder.tvTip.setHighlightColor(Color.parseColor("#00FFFFFF")); // 设置点击后的颜色为透明
                    // LinkMovementMethod is what makes the ClickableSpan receive taps; without it
                    // the link would not respond.
                    tmpHolder.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    TipViewHolder holder = (TipViewHolder) viewHolder;
                    holder.tvTip.setText(content);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise it returns the entry at the highest index.
     */
    public IMMessage getLastMessage() {
        if (this.messages != null && !this.messages.isEmpty()) {
            int size = this.messages.size();
            IMMessage message = (IMMessage) this.messages.get(size - 1);
            return (IMMessage) message;
        }

        return null;
    }

    /**
     * Inserts at the front and notifies that range only. Existing rows move down by the inserted
     * count, and positions stored in pendingPositions are not shifted to match.
     */
    public void prependMessages(List messages) {
        if (messages != null && !messages.isEmpty()) {
            this.messages.addAll(0, messages);
            notifyItemRangeInserted(0, messages.size());
        }
    }

    /**
     * Exceptions from the list or from the notify calls are caught and printed, so a failed append
     * leaves whatever state the list reached.
     */
    public void appendMessages(List messages) {
        if (messages != null && !messages.isEmpty()) {
            try {
                this.messages.addAll(messages);
                // Inserted range starts at the old size. For example, 4 existing messages plus 2
                // new ones notify an insert at 4 of length 2.
                notifyItemRangeInserted(this.messages.size() - messages.size(), messages.size());
                // Rebinds the row just before the new ones, because its timestamp, hour-minute
                // label, check icon and tip were worked out when it was the newest. With 4 old
                // plus 2 new this is row 3. With no previous rows (size equals count), nothing is
                // rebound.
                if (this.messages.size() > messages.size()) {
                    notifyItemRangeChanged(this.messages.size() - messages.size() - 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the last two messages, so it has to be called after each append to keep runs
     * collapsed. It changes the list without any notify call, so the caller must refresh the view
     * afterwards.
     */
    public void mergeCustomMessages() {
        try {
            if (messages == null) {
                return;
            }

            int length = messages.size();

            if (length <= 1) {
                return;
            }

            IMMessage lastMessage = (IMMessage) messages.get(length - 1);

            IMMessage preLastMessage = (IMMessage) messages.get(length - 2);

            int count = 0;

            if (preLastMessage != null) {

                MsgDirectionEnum lastDirection = lastMessage.getDirect();
                MsgDirectionEnum preLastDirection = preLastMessage.getDirect();

                // A merge happens only when both messages are custom and share a direction. If
                // either condition fails, the count stays 0 and the newest is recorded with a
                // count of 1.
                if (lastMessage.getMsgType() == MsgTypeEnum.custom && preLastMessage.getMsgType() == MsgTypeEnum.custom) {
                    if (preLastDirection == lastDirection) {
                        String lastMessageUUID = preLastMessage.getUuid();
                        if (uuidCounts.containsKey(lastMessageUUID)) {
                            // Worked case: with the list ending in custom Out u1 (recorded as 2)
                            // then custom Out u2, count starts at 2, u1 is removed, and u2 is
                            // recorded with a count of 3.
                            count = (int) uuidCounts.get(lastMessageUUID);
                        } else {
                            count = 1;
                        }

                        // Removes by object, so the older message leaves the list and only the
                        // newest stands for the run.
                        messages.remove(preLastMessage);
                    }
                }
            }

            // The newest message always adds one to the carried count before it is stored under
            // its own uuid.
            count += 1;
            String lastMessageUUID = lastMessage.getUuid();

            uuidCounts.put(lastMessageUUID, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry and notifies a single-row removal; neighbouring rows are not rebound, so
     * their time labels keep their earlier state.
     */
    public void remove(int pos) {
        this.messages.remove(pos);
        this.notifyItemRemoved(pos);
    }

    /**
     * 记录附件消息的上传进度
     */
    public void putUploadProgress(IMMessage attachMsg, float progress) {
        // Stores the progress under the message uuid.
        if (uploadProgress != null) {
            uploadProgress.put(attachMsg.getUuid(), progress);
        }
    }

    /**
     * Matches by reference (==), not equals, so it removes only the exact instance held in the
     * list. Only the first match is removed, and nothing happens when none is found.
     */
    public void removeMessage(IMMessage message) {
        if (message == null || messages == null) {
            return;
        }

        int length = messages.size();
        int pos = -1;

        for (int i = 0; i < length; i++) {
            IMMessage msg = (IMMessage) messages.get(i);
            if (message == msg) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            remove(pos);
        }
    }

    /**
     * Removes the first message with the same direction, the same type and exactly the same time,
     * whatever its uuid. For example, an Out text timed 5000 matches any Out text timed 5000. It
     * returns whether a row was removed.
     */
    public boolean removeSimilarMessage(IMMessage message) {
        if (message == null || messages == null) {
            return false;
        }

        int length = messages.size();
        int pos = -1;

        for (int i = 0; i < length; i++) {
            IMMessage msg = (IMMessage) messages.get(i);
            MsgDirectionEnum direction1 = message.getDirect();
            MsgDirectionEnum direction2 = msg.getDirect();

            MsgTypeEnum msgType1 = message.getMsgType();
            MsgTypeEnum msgType2 = msg.getMsgType();

            long time1 = message.getTime();
            long time2 = msg.getTime();

            if (direction1.equals(direction2) && msgType1.equals(msgType2) && time1 == time2) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            remove(pos);
            return true;
        }

        return false;
    }

    public void setShowReadReceipts(boolean showReadReceipts) {
        this.showReadReceipts = showReadReceipts;
    }

    /**
     * Scans from the newest message back to the oldest and collapses every run of custom messages
     * whose direction matches that of the newest non-null message. Runs elsewhere in the list are
     * collapsed too, not only at its end. The list changes without a notify call, so the caller
     * must refresh the view afterwards.
     */
    public void countTrailingCustom() {
        try {
            if (messages == null) {
                return;
            }

            int size = messages.size();

            IMMessage lastMessage = null;

            MsgDirectionEnum direction = null;

            int count = 0;

            String firstUuid = "";

            for (int i = size - 1; i >= 0; i--) {
                lastMessage = (IMMessage) messages.get(i);
                if (lastMessage == null) {
                    continue;
                }

                MsgDirectionEnum currentDirection = lastMessage.getDirect();

                // Direction is fixed once, by the first non-null message met in the scan, which is
                // the newest one. Custom runs in the other direction are never merged and only
                // reset the count.
                if (direction == null) {
                    direction = currentDirection;
                }

                if (lastMessage.getMsgType() == MsgTypeEnum.custom && direction == currentDirection) {
                    // The first message of a run met in the scan is the newest one; its uuid
                    // carries the run's total in uuidCounts.
                    if (count == 0) {
                        firstUuid = lastMessage.getUuid();
                    }

                    // Older members of the run are removed while scanning backwards. That only
                    // shifts indexes the loop has already passed, so no message is skipped. For
                    // example, newest-first z, y, x (all custom Out) leaves z with a count of 3.
                    if (count > 0) {
                        messages.remove(lastMessage);
                    }

                    count += 1;
                    uuidCounts.put(firstUuid, count);
                } else {
                    // Any non-matching message ends the run, so the next matching custom message
                    // starts a fresh count under its own uuid.
                    count = 0;
                    firstUuid = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it has just written a new JPEG from a video frame. It returns false
     * both when the thumbnail file already exists and when no frame could be taken.
     */
    public static boolean saveVideoThumbnail(String videoPath, String thumbPath) {
        if (!FileUtils.fileExists(thumbPath)) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                FileUtils.saveBitmapAsJpeg(bitmap, thumbPath, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Prepends the loaded page, then allows the next auto-fetch. Clearing loadingMore last means
     * the rebinds caused by the insert cannot start a second request before this one is marked
     * done.
     */
    public void onMoreMessagesLoaded(List messages) {
        prependMessages(messages);
        loadingMore = false;

        canAutoFetch = true;
    }

    /**
     * Clears loadingMore and turns auto-fetch off. hasMoreHistory is cleared only when
     * the list is empty, and row 0 is rebound.
     */
    public void onNoMoreMessages() {
        loadingMore = false;
        canAutoFetch = false;
        if (messages.size() == 0) {
            hasMoreHistory = false;
        }
        notifyItemChanged(0);
    }

    /**
     * Same prepend as onMoreMessagesLoaded, but it turns auto-fetch off, so no further request
     * starts until something sets canAutoFetch again.
     */
    public void onHistoryLoaded(List messages, boolean remain) {
        prependMessages(messages);
        loadingMore = false;
        canAutoFetch = false;
    }

    /**
     * Registering a listener enables auto-fetch at once and clears loadingMore, so the next bind
     * of a top row can call onLoadMore right away.
     */
    public void setLoadMoreListener(OnLoadMoreListener2 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

        this.canAutoFetch = true;

        this.historyRequested = true;

        loadingMore = false;

    }

    public void setLocationClickListener(OnLocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    public void setMessageActionListener(OnMessageActionListener messageActionListener) {
        this.messageActionListener = messageActionListener;
    }

    //图片接收的ViewHolder
    static class ReceiveImageViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        MsgThumbImageView ivReceiveImage;
        RelativeLayout layoutContent;
        RelativeLayout layoutSnapchat;
        private IMMessage message;
        CustomShapeBlurView blurView;
        RelativeLayout layoutShowMe;
        ImageView ivSnapchat;
        FontMuse500TextView tvSnapchat;
        ShadowLayout slSnapchat;
        LinearLayout layoutBgSnapchat;

        /**
         * Holds the views of a received-image row. The dark colour scheme is chosen here, once per
         * holder, so a change of AppGlobal.isDarkMode() does not restyle holders that
         * already exist.
         */
        public ReceiveImageViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            ivReceiveImage = (MsgThumbImageView) itemView.findViewById(ResourceIds.iv_receive_image);
            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);
            layoutSnapchat = itemView.findViewById(ResourceIds.layout_snapchat);

            blurView = itemView.findViewById(ResourceIds.cbv);
            // Blur radius is set to 0 once when the holder is created.
            blurView.setRadius(0.0F);

            layoutShowMe = itemView.findViewById(ResourceIds.layout_show_me);

            ivSnapchat = itemView.findViewById(ResourceIds.iv_snapchat);
            tvSnapchat = itemView.findViewById(ResourceIds.tv_snapchat);
            slSnapchat = itemView.findViewById(ResourceIds.sl_snapchat);
            layoutBgSnapchat = itemView.findViewById(ResourceIds.layout_bg_snapchat);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            }
        }

        /**
         * Loads the first non-empty source in this order: local thumbnail path, then local full
         * image path passed through resolveImagePath, then remote thumbnail URL. The remote URL is
         * used even when it is empty.
         */
        private void bindImage(IMMessage itemData, Context context) {
            this.message = itemData;
            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
            String picPath = imageAttachment.getPath();

            String thumbPath = imageAttachment.getThumbPath();

            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, ivReceiveImage);
            } else if (!TextUtils.isEmpty(picPath)) {
                GlideImageLoader.displayImage((Activity) context, resolveImagePath(picPath), ivReceiveImage);
            } else {
                String thumbUrl = imageAttachment.getThumbUrl();
                GlideImageLoader.displayImage((Activity) context, thumbUrl, ivReceiveImage);
            }
        }

        /**
         * Returns the path unchanged.
         */
        protected String resolveImagePath(String path) {
            return path;
        }
    }

    //图片发送的ViewHolder
    static class SendImageViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        MsgThumbImageView ivSendImage;
        ImageView ivSnapchatError;
        RelativeLayout layoutContent;
        RelativeLayout layoutSnapchat;
        private IMMessage message;
        ImageView ivCheck;
        LinearLayout layoutReadReceiptsTip;
        FontSemiBoldTextView tvGetReadReceipts;

        /**
         * Besides binding views, it gives the "get read receipts" text a gradient from the two
         * text-gradient colours; this is done for every theme.
         */
        public SendImageViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);

            ivSendImage = (MsgThumbImageView) itemView.findViewById(ResourceIds.iv_send_image);
            ivSnapchatError = (ImageView) itemView.findViewById(ResourceIds.iv_snapchat_error);

            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);
            layoutSnapchat = (RelativeLayout) itemView.findViewById(ResourceIds.layout_snapchat);

            ivCheck = (ImageView) itemView.findViewById(ResourceIds.iv_check);

            layoutReadReceiptsTip = itemView.findViewById(ResourceIds.layout_show_read_receipts_tip);
            tvGetReadReceipts = itemView.findViewById(ResourceIds.tv_get_read_receipts);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

                layoutReadReceiptsTip.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_gradient_dark));
            }

            int gradientStartColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int gradientEndColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);

            GradientUtils2.setTextGradient(tvGetReadReceipts, gradientStartColor, gradientEndColor);
        }

        /**
         * Uses the same source order as the received-image bindImage, with the sender's view as
         * the target.
         */
        private void bindImage(IMMessage itemData, Context context) {
            this.message = itemData;

            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
            String picPath = imageAttachment.getPath();

            String thumbPath = imageAttachment.getThumbPath();

            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, ivSendImage);
            } else if (!TextUtils.isEmpty(picPath)) {
                GlideImageLoader.displayImage((Activity) context, resolveImagePath(picPath), ivSendImage);
            } else {
                String thumbUrl = imageAttachment.getThumbUrl();
                GlideImageLoader.displayImage((Activity) context, thumbUrl, ivSendImage);
            }
        }

        protected String resolveImagePath(String path) {
            return path;
        }
    }

    //视频发送的ViewHolder
    static class SendVideoViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        MsgThumbImageView ivSendImage;
        FontMediueTextView2 tvVideoTime;
        ImageView ivSnapchatError;
        RelativeLayout layoutContent;
        RelativeLayout layoutSnapchat;
        private IMMessage message;
        ImageView ivCheck;
        LinearLayout layoutReadReceiptsTip;
        FontSemiBoldTextView tvGetReadReceipts;

        public SendVideoViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);

            ivSendImage = (MsgThumbImageView) itemView.findViewById(ResourceIds.iv_send_image);
            tvVideoTime = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_video_time);
            ivSnapchatError = (ImageView) itemView.findViewById(ResourceIds.iv_snapchat_error);

            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);
            layoutSnapchat = (RelativeLayout) itemView.findViewById(ResourceIds.layout_snapchat);

            ivCheck = (ImageView) itemView.findViewById(ResourceIds.iv_check);

            layoutReadReceiptsTip = itemView.findViewById(ResourceIds.layout_show_read_receipts_tip);
            tvGetReadReceipts = itemView.findViewById(ResourceIds.tv_get_read_receipts);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

                layoutReadReceiptsTip.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_gradient_dark));
            }

            int gradientStartColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int gradientEndColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);

            GradientUtils2.setTextGradient(tvGetReadReceipts, gradientStartColor, gradientEndColor);
        }

        /**
         * Shows the duration, loads a thumbnail, and requests the video file when no local copy
         * exists.
         */
        private void bindVideo(IMMessage itemData, Context context) {
            this.message = itemData;

            VideoAttachment imageAttachment = (VideoAttachment) message.getAttachment();
            String videoPath = imageAttachment.getPath();

            String thumbPath = imageAttachment.getThumbPath();
            String thumbUrl = imageAttachment.getThumbUrl();

            long duration = imageAttachment.getDuration();

            // Attachment duration is divided by 1000 before formatting; for example, 65000 becomes
            // 65.
            tvVideoTime.setText("" + TimeUtils.formatDuration(duration / 1000));

            // Thumbnail source order: local thumbnail path, then a frame taken from the local
            // video by resolveVideoPath, then the remote thumbnail URL.
            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, ivSendImage);
            } else if (!TextUtils.isEmpty(videoPath)) {
                GlideImageLoader.displayImage((Activity) context, resolveVideoPath(videoPath), ivSendImage);
            } else {
                GlideImageLoader.displayImage((Activity) context, thumbUrl, ivSendImage);
            }

            // A download is requested only when there is no local video path and the attachment
            // status is transferred or def; other statuses do not start one.
            if (TextUtils.isEmpty(videoPath)) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                    downloadVideo();
                }
            }
        }

        /**
         * Requests the attachment download through MsgService only for file attachments; other
         * attachment types are ignored.
         */
        protected void downloadVideo() {
            if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
        }

        /**
         * Saves a frame from the video to the attachment's save path and returns that path only
         * when saveVideoThumbnail reports success; otherwise it returns null.
         */
        protected String resolveVideoPath(String videoUrl) {
            VideoAttachment msgAttachment = (VideoAttachment) message.getAttachment();
            String thumbPath = msgAttachment.getThumbPathForSave();

            boolean isSuccess = saveVideoThumbnail(videoUrl, thumbPath);

            if (isSuccess) {
                return thumbPath;
            }

            return null;
        }
    }

    //视频接收的ViewHolder
    static class ReceiveVideoViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        MsgThumbImageView ivReceiveImage;
        RelativeLayout layoutContent;
        RelativeLayout layoutSnapchat;
        private IMMessage message;
        FontMediueTextView2 tvVideoTime;

        ImageView ivSnapchat;
        FontMuse500TextView tvSnapchat;
        ShadowLayout slSnapchat;
        LinearLayout layoutBgSnapchat;

        public ReceiveVideoViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            ivReceiveImage = (MsgThumbImageView) itemView.findViewById(ResourceIds.iv_receive_image);
            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);
            layoutSnapchat = itemView.findViewById(ResourceIds.layout_snapchat);

            tvVideoTime = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_video_time);

            ivSnapchat = itemView.findViewById(ResourceIds.iv_snapchat);
            tvSnapchat = itemView.findViewById(ResourceIds.tv_snapchat);
            slSnapchat = itemView.findViewById(ResourceIds.sl_snapchat);
            layoutBgSnapchat = itemView.findViewById(ResourceIds.layout_bg_snapchat);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            }
        }

        /**
         * Received videos always show the remote thumbnail URL, even when a local path is known,
         * and request a download under the same conditions as sent videos.
         */
        private void bindVideo(IMMessage itemData, Context context) {
            this.message = itemData;

            VideoAttachment imageAttachment = (VideoAttachment) message.getAttachment();
            String videoPath = imageAttachment.getPath();

            String thumbPath = imageAttachment.getThumbPath();
            String thumbUrl = imageAttachment.getThumbUrl();

            long duration = imageAttachment.getDuration();

            tvVideoTime.setText("" + TimeUtils.formatDuration(duration / 1000));

            GlideImageLoader.displayImage((Activity) context, thumbUrl, ivReceiveImage);

            if (TextUtils.isEmpty(videoPath)) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                    downloadVideo();
                }
            }
        }

        /**
         * Also checks that the image view and message are set before requesting the attachment
         * download.
         */
        protected void downloadVideo() {
            if (ivReceiveImage != null && message != null && message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
        }
    }

    /**
     * Holds the views of a sent-text row, including the super-flip layout that replaces the bubble
     * for super-flip messages.
     */
    static class SendTextViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontSemiBoldTextView tvSendText;
        FontMediueTextView2 tvChatTimeSimple;
        ImageView ivCheck;
        RelativeLayout layoutContent;
        LinearLayout layoutReadReceiptsTip;
        FontSemiBoldTextView tvGetReadReceipts;

        RelativeLayout layoutSuperFlip;
        FontSemiBoldTextView tvSuperFlipTip1;
        FontMediueTextView tvSuperFlipTip2;
        RelativeLayout layoutSuperFlipCopy;

        public SendTextViewHolder(View itemView) {
            super(itemView);

            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);

            layoutSuperFlip = (RelativeLayout) itemView.findViewById(ResourceIds.layout_sf);
            tvSuperFlipTip1 = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_sf_tip_1);
            tvSuperFlipTip2 = (FontMediueTextView) itemView.findViewById(ResourceIds.tv_sf_tip_2);
            // Looks up the same id as layoutSuperFlip, so both fields refer to one view.
            layoutSuperFlipCopy = (RelativeLayout) itemView.findViewById(ResourceIds.layout_sf);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvSendText = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_send_text);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            ivCheck = (ImageView) itemView.findViewById(ResourceIds.iv_check);

            layoutReadReceiptsTip = itemView.findViewById(ResourceIds.layout_show_read_receipts_tip);
            tvGetReadReceipts = itemView.findViewById(ResourceIds.tv_get_read_receipts);

            // With AppGlobal.isDarkMode() true, the time labels, the send bubble and the
            // receipts tip switch to the dark colours and drawables once, at creation.
            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));

                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

                tvSendText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvSendText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_send_dark));

                layoutReadReceiptsTip.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_gradient_dark));
            }

            int gradientStartColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int gradientEndColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);

            GradientUtils2.setTextGradient(tvGetReadReceipts, gradientStartColor, gradientEndColor);
        }
    }

    /**
     * Holds the views of a received-text row; it has no check icon or receipts tip.
     */
    static class ReceiveTextViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontSemiBoldTextView tvReceiveText;
        FontMediueTextView2 tvChatTimeSimple;
        RelativeLayout layoutContent;

        RelativeLayout layoutSuperFlip;
        FontSemiBoldTextView tvSuperFlipTip1;
        FontMediueTextView tvSuperFlipTip2;
        RelativeLayout layoutSuperFlipCopy;

        public ReceiveTextViewHolder(View itemView) {
            super(itemView);

            layoutContent = (RelativeLayout) itemView.findViewById(ResourceIds.layout_content);

            layoutSuperFlip = (RelativeLayout) itemView.findViewById(ResourceIds.layout_sf);
            tvSuperFlipTip1 = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_sf_tip_1);
            tvSuperFlipTip2 = (FontMediueTextView) itemView.findViewById(ResourceIds.tv_sf_tip_2);
            layoutSuperFlipCopy = (RelativeLayout) itemView.findViewById(ResourceIds.layout_sf);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            tvReceiveText = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_receive_text);

            // Dark theme also recolours the received bubble and its text, once per holder at
            // creation.
            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));

                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

                tvReceiveText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                tvReceiveText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_receive_dark));
            }
        }
    }

    /**
     * One text view, filled by the tip branch with either plain content or the resend span.
     */
    static class TipViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView2 tvTip;

        public TipViewHolder(View itemView) {
            super(itemView);

            tvTip = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_tip);
        }
    }

    /**
     * One text view, filled by the custom branch with the screenshot count text.
     */
    static class CustomMsgViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView2 tvTip;

        public CustomMsgViewHolder(View itemView) {
            super(itemView);

            tvTip = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_tip);
        }
    }

    /**
     * Holds a sent voice row and its playback callback. The duration label's tag stores the bound
     * message uuid, which the callbacks compare against.
     */
    static class SendVoiceViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        FontRegularTextView2 tvVoiceDuration;
        RelativeLayout layoutVoicePlayerRoot;
        private IMMessage message;
        ImageView ivVoicePlay;
        private ProgressBar voiceProgress;
        private MessageAudioControl audioPlayer;
        ImageView ivCheck;
        LinearLayout layoutReadReceiptsTip;
        FontSemiBoldTextView tvGetReadReceipts;

        /**
         * One callback instance per holder, so setVoiceMessage can compare it by equality with the
         * callback audioPlayer currently reports.
         */
        private BaseAudioControl.AudioControlListener playbackCallback = new BaseAudioControl.AudioControlListener() {

            // Each call updates the time label and progress with the reported position. Calls are
            // ignored when no message is bound, when the uuid check fails, or when the position is
            // past the audio's duration.
            @Override
            public void updatePlayingProgress(Playable audio, long currPosition) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                if (currPosition > audio.getDuration()) {
                    return;
                }

                Logger.log("[MSG_AUDIO]updatePlayingProgress=" + currPosition + ",total=" + audio.getDuration());

                showDuration(currPosition);
                updateProgress(audio.getDuration(), currPosition);
            }

            // Switches the icon to pause for the bound message only.
            @Override
            public void onAudioControllerReady(Playable audio) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                showPauseIcon();
            }

            // Puts the full duration back, resets the bar to 0 through updateProgress(1, 0), and
            // shows the play icon.
            @Override
            public void onEndPlay(Playable audio) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                Logger.log("[MSG_AUDIO]onEndPlay=total=" + audio.getDuration());

                showDuration(audio.getDuration());
                updateProgress(1, 0);
                showPlayIcon();
            }
        };

        public SendVoiceViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            tvVoiceDuration = (FontRegularTextView2) itemView.findViewById(ResourceIds.tv_voice_duration);
            layoutVoicePlayerRoot = (RelativeLayout) itemView.findViewById(ResourceIds.layout_voice_player_root);
            ivVoicePlay = (ImageView) itemView.findViewById(ResourceIds.iv_voice_play);
            voiceProgress = (ProgressBar) itemView.findViewById(ResourceIds.voice_progress);
            ivCheck = (ImageView) itemView.findViewById(ResourceIds.iv_check);

            layoutReadReceiptsTip = itemView.findViewById(ResourceIds.layout_show_read_receipts_tip);
            tvGetReadReceipts = itemView.findViewById(ResourceIds.tv_get_read_receipts);

            // Incoming messages whose audio is not yet transferred only request a download when
            // the status is fail or def, and then stop. Anything else plays, passing 100 and this
            // holder's callback to audioPlayer.startPlayAudioDelay.
            ivVoicePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer != null && message != null) {
                        if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                            }
                        } else {
                            resetPlayback();
                            audioPlayer.startPlayAudioDelay(100, message, playbackCallback);
                        }
                    }
                }
            });

            // Obtained once per holder from MessageAudioControl.getInstance(null).
            audioPlayer = MessageAudioControl.getInstance(null);

            // Dark theme also changes the player bubble and the initial play icon once at
            // creation; showPlayIcon and showPauseIcon make the same choice again each time they
            // run.
            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                layoutVoicePlayerRoot.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_send_dark));
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play_dark);

                layoutReadReceiptsTip.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_gradient_dark));
            }

            int gradientStartColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int gradientEndColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);

            GradientUtils2.setTextGradient(tvGetReadReceipts, gradientStartColor, gradientEndColor);
        }

        private void resetPlayback() {
        }

        /**
         * True only for a non-empty uuid equal to the tag on the duration label. That tag is
         * written in setVoiceMessage, so the label must have been bound before any callback runs.
         */
        private boolean isCurrentUuid(String uuid) {
            String currentUuid = tvVoiceDuration.getTag().toString();
            if (!TextUtils.isEmpty(uuid) && uuid.equals(currentUuid)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * True only when audioPlayer.getPlayingAudio() returns a message for which isTheSame(msg) holds; a null
         * result gives false.
         */
        protected boolean isPlayingMessage(MessageAudioControl audioPlayer, IMMessage msg) {
            IMMessage playingMsg = audioPlayer.getPlayingAudio();
            boolean currentMsg = (playingMsg != null && playingMsg.isTheSame(msg));
            return currentMsg;
        }

        /**
         * The tag is written before the playing check, so callbacks can match this row.
         */
        private void setVoiceMessage(IMMessage itemData) {
            this.message = itemData;
            AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
            long duration = audioAttachment.getDuration();
            tvVoiceDuration.setTag(message.getUuid());
            // When another message is current, the callback is cleared with changeAudioControlListener(null) only if
            // audioPlayer.getAudioControlListener() equals this holder's callback, so a callback belonging to another
            // holder stays in place. The full duration and play icon are then shown. When this
            // message is current, changeAudioControlListener is given this holder's callback and the pause icon is shown.
            if (!isPlayingMessage(audioPlayer, message)) {
                if (audioPlayer.getAudioControlListener() != null) {
                    if (audioPlayer.getAudioControlListener().equals(playbackCallback)) {
                        audioPlayer.changeAudioControlListener(null);
                    }
                }

                showDuration(duration);
                showPlayIcon();
            } else {
                audioPlayer.changeAudioControlListener(playbackCallback);
                showPauseIcon();
            }
        }

        /**
         * Converts with TimeUtils.toSeconds and shows "00:00" for a negative result.
         */
        private void showDuration(long duration) {
            long sec = TimeUtils.toSeconds(duration);
            if (sec >= 0) {
                tvVoiceDuration.setText(TimeUtils.formatMinutesSeconds(sec));
            } else {
                tvVoiceDuration.setText("00:00");
            }
        }

        /**
         * Chooses the dark or light play drawable each time from AppGlobal.isDarkMode().
         */
        private void showPlayIcon() {
            if (AppGlobal.isDarkMode()) {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play_dark);
            } else {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play);
            }
        }

        private void showPauseIcon() {
            if (AppGlobal.isDarkMode()) {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_pause_dark);
            } else {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_pause);
            }
        }

        /**
         * Total values of 0 or less leave the bar unchanged, which also prevents dividing by zero.
         */
        private void updateProgress(long total, long currPosition) {
            if (total > 0) {
                // Percent comes from integer arithmetic. For example, 2500 of 10000 gives 25, and
                // anything past the total is clamped to 100.
                int per = (int) (currPosition * 100 / total);

                if (per > 100) {
                    per = 100;
                }

                // Once any progress exists, a remaining time within
                // AudioPlayerManager.DEFAULT_INTERVAL snaps the bar to 100, so the bar can reach
                // the end even if no update lands exactly on the total.
                if (per > 0) {
                    long diff = total - currPosition;
                    if (diff <= AudioPlayerManager.DEFAULT_INTERVAL) {
                        per = 100;
                    }
                }

                if (per < 0) {
                    per = 0;
                }
                voiceProgress.setProgress(per);
            }
        }
    }

    /**
     * Holds a received voice row. Its callback and tag rules match SendVoiceViewHolder, but
     * playback starts from onClickPlay.
     */
    static class ReceiveVoiceViewHolder extends RecyclerView.ViewHolder {

        TextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        FontRegularTextView2 tvVoiceDuration;
        ImageView ivVoicePlay;
        private ProgressBar voiceProgress;
        RelativeLayout layoutVoicePlayerRoot;

        private MessageAudioControl audioPlayer;
        private IMMessage message;

        /**
         * Same three callbacks as the sent holder, without the log lines.
         */
        private BaseAudioControl.AudioControlListener playbackCallback = new BaseAudioControl.AudioControlListener() {
            @Override
            public void updatePlayingProgress(Playable audio, long currPosition) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                if (currPosition > audio.getDuration()) {
                    return;
                }

                showDuration(currPosition);
                updateProgress(audio.getDuration(), currPosition);
            }

            @Override
            public void onAudioControllerReady(Playable audio) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                showPauseIcon();
            }

            @Override
            public void onEndPlay(Playable audio) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                showDuration(audio.getDuration());
                updateProgress(1, 0);
                showPlayIcon();
            }
        };

        /**
         * Player and dark styling are set up once at creation, as in the sent holder.
         */
        public ReceiveVoiceViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (TextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            tvVoiceDuration = (FontRegularTextView2) itemView.findViewById(ResourceIds.tv_voice_duration);
            ivVoicePlay = (ImageView) itemView.findViewById(ResourceIds.iv_voice_play);
            voiceProgress = (ProgressBar) itemView.findViewById(ResourceIds.voice_progress);
            layoutVoicePlayerRoot = (RelativeLayout) itemView.findViewById(ResourceIds.layout_voice_player_root);

            audioPlayer = MessageAudioControl.getInstance(null);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play_dark);
                layoutVoicePlayerRoot.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_receive_dark));
            }
        }

        private void resetPlayback() {
        }

        private boolean isCurrentUuid(String uuid) {
            String currentUuid = tvVoiceDuration.getTag().toString();
            if (!TextUtils.isEmpty(uuid) && uuid.equals(currentUuid)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Audio that is not yet transferred triggers a download on fail or def status and returns
         * without playing. Otherwise it plays, passing 200 and this holder's callback to
         * audioPlayer.startPlayAudioDelay.
         */
        public void onClickPlay() {
            if (audioPlayer != null && message != null) {
                if (message != null) {
                    if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                        if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                        }
                        return;
                    }

                    resetPlayback();
                    audioPlayer.startPlayAudioDelay(200, message, playbackCallback);
                }
            }
        }

        /**
         * Same flow as setVoiceMessage: tag first, then either clear a callback that belongs to
         * this holder and show the idle state, or register this holder's callback and show pause.
         */
        private void bindVoice(IMMessage item) {
            message = item;

            AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
            long duration = audioAttachment.getDuration();
            tvVoiceDuration.setTag(message.getUuid());
            if (!isPlayingMessage(audioPlayer, message)) {
                if (audioPlayer.getAudioControlListener() != null) {
                    if (audioPlayer.getAudioControlListener().equals(playbackCallback)) {
                        audioPlayer.changeAudioControlListener(null);
                    }
                }
                showDuration(duration);
                showPlayIcon();
            } else {
                audioPlayer.changeAudioControlListener(playbackCallback);
                showPauseIcon();
            }
        }

        /**
         * Same rule as the sent holder: it matches only when audioPlayer.getPlayingAudio() returns a message for
         * which isTheSame holds.
         */
        public boolean isPlayingMessage(MessageAudioControl audioPlayer, IMMessage msg) {
            IMMessage playingMsg = audioPlayer.getPlayingAudio();

            boolean currentMsg = (playingMsg != null && playingMsg.isTheSame(msg));

            return currentMsg;
        }

        /**
         * Negative seconds show a fixed zero label in place of formatted time.
         */
        private void showDuration(long duration) {
            long sec = TimeUtils.toSeconds(duration);
            if (sec >= 0) {
                tvVoiceDuration.setText(TimeUtils.formatMinutesSeconds(sec));
            } else {
                tvVoiceDuration.setText("00：00");
            }
        }

        private void showPlayIcon() {
            if (AppGlobal.isDarkMode()) {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play_dark);
            } else {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_play);
            }
        }

        private void showPauseIcon() {
            if (AppGlobal.isDarkMode()) {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_pause_dark);
            } else {
                ivVoicePlay.setImageResource(DrawableIds.ic_profile_pause);
            }
        }

        /**
         * Same rules as the sent holder: total must be positive, the result is clamped to 0 to
         * 100, and the bar snaps to 100 near the end.
         */
        private void updateProgress(long total, long currPosition) {
            if (total > 0) {
                int per = (int) (currPosition * 100 / total);

                if (per > 100) {
                    per = 100;
                }

                if (per > 0) {
                    long diff = total - currPosition;
                    if (diff <= AudioPlayerManager.DEFAULT_INTERVAL) {
                        per = 100;
                    }
                }

                if (per < 0) {
                    per = 0;
                }
                voiceProgress.setProgress(per);
            }
        }

    }

    /**
     * Holds a sent location row: address text, map image, check icon and the receipts tip with its
     * gradient text.
     */
    static class SendLocationViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        FontSemiBoldTextView tvLocationText;
        RoundedImageView ivMaps;
        ImageView ivCheck;
        LinearLayout layoutReadReceiptsTip;
        FontSemiBoldTextView tvGetReadReceipts;

        public SendLocationViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            tvLocationText = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_location_text);
            ivMaps = (RoundedImageView) itemView.findViewById(ResourceIds.iv_maps);

            ivCheck = (ImageView) itemView.findViewById(ResourceIds.iv_check);

            layoutReadReceiptsTip = itemView.findViewById(ResourceIds.layout_show_read_receipts_tip);
            tvGetReadReceipts = itemView.findViewById(ResourceIds.tv_get_read_receipts);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

                layoutReadReceiptsTip.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_gradient_dark));
            }

            int gradientStartColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int gradientEndColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);

            GradientUtils2.setTextGradient(tvGetReadReceipts, gradientStartColor, gradientEndColor);
        }
    }

    /**
     * Holds a received location row; it adds an avatar view, filled from the adapter's imAccount.
     */
    static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvChatTime;
        FontMediueTextView2 tvChatTimeSimple;
        FontSemiBoldTextView tvLocationText;
        RoundedImageView ivMaps;
        AvatarView ivLocationAvatar;

        public ReceiveLocationViewHolder(View itemView) {
            super(itemView);

            tvChatTime = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_chat_time);
            tvChatTimeSimple = (FontMediueTextView2) itemView.findViewById(ResourceIds.tv_chat_time_simple);
            tvLocationText = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_location_text);
            ivMaps = (RoundedImageView) itemView.findViewById(ResourceIds.iv_maps);
            ivLocationAvatar = (AvatarView) itemView.findViewById(ResourceIds.iv_location_avatar);

            if (AppGlobal.isDarkMode()) {
                tvChatTime.setTextColor(ResourceUtils.getColor(ColorRes.white));
                tvChatTime.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_chat_msg_time_dark));
                tvChatTimeSimple.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            }
        }
    }

    /**
     * Holds the top-tip row. Its text and click span are built once, in the constructor, and every
     * bind only supplies the listener.
     */
    static class TopTipViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView tvTip;
        private OnMessageActionListener listener;

        public TopTipViewHolder(View itemView) {
            super(itemView);

            tvTip = (FontSemiBoldTextView) itemView.findViewById(ResourceIds.tv_tip);

            // Span building is wrapped in try/catch, so a missing string resource leaves the tip
            // view with its layout text instead of failing holder creation.
            try {
                String preString = ResourceUtils.getString(StringIds.chat_top_tip_part_1) + " ";
                String postString = ResourceUtils.getString(StringIds.chat_top_tip_part_2);

                int firstLen = preString.length();
                int secondLen = postString.length();

                SpannableString spannableString = new SpannableString(preString + postString);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onTopTipClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                };

                // The clickable, underlined part covers the second string only. For example, a
                // 5-character first part plus its added space (6) and a 4-character second part
                // give the range [6, 10).
                spannableString.setSpan(clickableSpan, firstLen, firstLen + secondLen, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                // Passing true makes the size 16 dp, applied to the clickable part only.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), firstLen, firstLen + secondLen, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                tvTip.setText(spannableString);
                tvTip.setHighlightColor(Color.parseColor("#00FFFFFF")); // 设置点击后的颜色为透明
                tvTip.setMovementMethod(LinkMovementMethod.getInstance());

                if (AppGlobal.isDarkMode()) {
                    tvTip.setTextColor(ResourceUtils.getColor(ColorRes.color_dcb));
                    tvTip.setBackgroundResource(DrawableIds.bg_chat_top_tip_dark);
                } else {
                    tvTip.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    tvTip.setBackgroundResource(DrawableIds.bg_chat_top_tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets the listener only while none is stored. A null argument therefore changes nothing,
         * and the first non-null listener wins for the holder's lifetime.
         */
        public void setListener(OnMessageActionListener listener) {
            if (this.listener == null) {
                this.listener = listener;
            }
        }
    }

    /**
     * Replaces the default opening of GetLocationActivity when set. imUid is empty for sent rows
     * and the sender's account for received ones.
     */
    public interface OnLocationClickListener {
        void onLocationClick(double lat, double lng, String address, String imUid);
    }

    /**
     * onMessageLongClick is called from every content view's long-press with the message and the
     * pressed view; its return value is ignored. onTopTipClick comes from the top tip's link.
     */
    public interface OnMessageActionListener {
        boolean onMessageLongClick(IMMessage msg, View view);

        void onTopTipClick();
    }

    /**
     * Called by triggerAutoFetch when an early row is laid out and no request is in progress.
     */
    public interface OnLoadMoreListener2 {
        void onLoadMore();
    }

    /**
     * Runs only for positions within the threshold and only while canAutoFetch is true. Because of
     * the loadingMore flag, repeated type lookups during one layout start a single request.
     */
    private void triggerAutoFetch(int position) {
        if (position <= autoFetchThreshold - 1) {
            if (canAutoFetch) {
                // An empty list that may still have history makes no request from here, so the
                // first page must be loaded by some other caller.
                if (messages.size() == 0 && hasMoreHistory) {
                    return;
                }
                Log.d("P2P", "auto fetch, pos=" + position);
                // loadingMore is set before the listener is called, so a listener that adds rows
                // at once cannot start a second request from the rebinds.
                if (!loadingMore) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }
}
