/*
 * Row adapter of the chat message menus (item_icon_menu): an icon and a title per IconMenuItem.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skydoves.powermenu.MenuBaseAdapter;

import app.res.LayoutRes;
import app.res.ResourceIds;

/**
 * Inflates item_icon_menu only when no recycled row is passed in, fills the icon and title from
 * the item at that index, and returns the row through MenuBaseAdapter's getView.
 */
public class IconMenuAdapter extends MenuBaseAdapter<IconMenuItem> {
    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_icon_menu, viewGroup, false);
        }
        // getItem returns Object, so the row's item is cast back to IconMenuItem.
        IconMenuItem item = (IconMenuItem) getItem(index);
        ((ImageView) view.findViewById(ResourceIds.iv_menu_icon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(ResourceIds.tv_menu_title)).setText(item.getTitle());
        // Calling the base adapter last lets the library do its own row handling on the already
        // filled row.
        return super.getView(index, view, viewGroup);
    }
}
