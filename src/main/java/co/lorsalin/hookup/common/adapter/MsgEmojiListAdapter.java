/*
 * Shows a list of emoji strings in a RecyclerView, one TextView per row, and reports taps to a
 * single listener. The list is passed in at construction, and the listener may be set at any time.
 * Each click handler reads the listener field only when the tap happens, so a listener set after
 * binding still gets taps. The row background is picked on every bind from a global flag, so a
 * change in that flag shows once rows are bound again.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.List;

public class MsgEmojiListAdapter extends RecyclerView.Adapter<MsgEmojiListAdapter.EmojiViewHolder> {
    private Context mContext;
    private List<String> mEmojiList;
    private OnEmojiClickListener mOnEmojiClickListener;

    public MsgEmojiListAdapter(Context context, List<String> emojiList) {
        this.mContext = context;
        this.mEmojiList = emojiList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder, which reads the list without a null
        // check, is not reached for it.
        return mEmojiList != null ? mEmojiList.size() : 0;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.mOnEmojiClickListener = onEmojiClickListener;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder emojiViewHolder, int i) {
        final String emoji = mEmojiList.get(i);
        emojiViewHolder.emojiText.setText(emoji);

        // Both branches set a background, so a recycled row never keeps the drawable from an
        // earlier bind.
        if (AppGlobal.isDarkMode()) {
            emojiViewHolder.emojiText.setBackgroundResource(DrawableIds.chat_emoji_bg_dark);
        } else {
            emojiViewHolder.emojiText.setBackgroundResource(DrawableIds.chat_emoji_bg);
        }

        emojiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmojiClickListener != null) {
                    mOnEmojiClickListener.onEmojiClick(emoji);
                }
            }
        });
    }


    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_msg_emoji_list, viewGroup, false);
        return new EmojiViewHolder(view);
    }


    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }


    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView emojiText;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiText = (TextView) itemView.findViewById(ResourceIds.tv_emoji);
        }
    }
}
