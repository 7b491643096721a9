/*
 * Shows emoji stickers in a grid of square cells. The constructor sizes each cell from the screen
 * width so that four cells and three margins fill a row. Each view holder applies that size and a
 * background chosen by AppGlobal.isDarkMode(), and each bound cell passes its EmojiSticker to
 * the one registered click listener.
 */
package co.lorsalin.hookup.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;

import java.util.ArrayList;
import java.util.List;

import item.EmojiSticker;

/**
 * 使用EditPhoto下面列表的adapter
 */
public class EmojiGridAdapter extends RecyclerView.Adapter<EmojiGridAdapter.EmojiViewHolder> {

    private List<EmojiSticker> emojis = new ArrayList<EmojiSticker>();
    private Context context;
    private EmojiClickListener listener;
    private int itemSize;

    public EmojiGridAdapter(Context context, List<EmojiSticker> emojis, int margin) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 每行4个，扣除3个间距
        itemSize = (screenWidth - margin * 3) / 4;

        this.emojis = emojis;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        EmojiSticker item = this.emojis.get(position);
        if (null != item) {
            holder.emojiImage.setImageResource(item.getResId());
            // The listener field is read when the cell is clicked, so a listener set after binding
            // still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onEmojiClick(item);
                    }
                }
            });
        }
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent, so the root's XML layout params are not applied;
        // the size comes from itemSize instead.
        View mAdapterLayout = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_emoji_item, null);
        return new EmojiViewHolder(mAdapterLayout);
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView emojiImage;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiImage = itemView.findViewById(ResourceIds.iv_emoji);
            // itemSize is fixed in the constructor, so every holder gets the same square size.
            emojiImage.getLayoutParams().height = itemSize;
            emojiImage.getLayoutParams().width = itemSize;

            LinearLayout itemBg = itemView.findViewById(ResourceIds.layout_item_bg);
            // The female-only setting selects one background color for every cell, and any other
            // setting selects the other color.
            if(AppGlobal.isDarkMode()) {
                itemBg.setBackgroundColor(ResourceUtils.getColor(ColorRes.color_5a3));
            } else {
                itemBg.setBackgroundColor(ResourceUtils.getColor(ColorRes.color_fbf));
            }
        }
    }

    public interface EmojiClickListener {
        void onEmojiClick(EmojiSticker newCategoryFile);
    }
}
