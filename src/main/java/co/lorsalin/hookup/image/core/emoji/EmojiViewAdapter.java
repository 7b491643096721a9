/*
 * Horizontal row of emoji stickers in the image editor; a tap hands the sticker to the listener.
 */
package co.lorsalin.hookup.image.core.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutRes;
import app.res.ResourceIds;
import co.lorsalin.hookup.camera.adapter.EmojiGridAdapter.EmojiClickListener;
import item.EmojiSticker;

public class EmojiViewAdapter extends RecyclerView.Adapter<EmojiViewAdapter.Holder> {
    private final EmojiClickListener listener;
    private final List<EmojiSticker> emojis;

    public EmojiViewAdapter(EmojiClickListener listener, List<EmojiSticker> emojis) {
        this.listener = listener;
        // The list is kept by reference, not copied. Items the caller adds later appear only once
        // the adapter is notified.
        this.emojis = emojis;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. Passing
        // the parent still lets the row's layout params apply.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.image_emoji_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EmojiSticker sticker = emojis.get(position);
        holder.emojiImage.setImageResource(sticker.getResId());
        // A new click listener is set on each bind, so a recycled row reports the sticker it shows
        // now, captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            // The listener may be null, in which case taps do nothing.
            if (listener != null) {
                listener.onEmojiClick(sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return emojis == null ? 0 : emojis.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView emojiImage;

        Holder(View itemView) {
            super(itemView);
            emojiImage = itemView.findViewById(ResourceIds.iv_emoji);
        }
    }
}
