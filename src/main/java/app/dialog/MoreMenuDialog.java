/*
 * Shows a bottom-sheet menu of chat actions (report, block, unmatch and delete chat) and forwards
 * the chosen one to a MoreMenuListener before dismissing. The constructor binds every row, text
 * and icon into fields. applyTheme, showDeleteChatOption and setUnmatchVisible can then restyle or
 * show rows, before or after show(). A tap on the root background or the content layout's close
 * event reports onCancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import listener.CloseListener;

public class MoreMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Nullable; every callback site checks it.
     */
    private MoreMenuListener listener;

    private boolean pending = false;

    /**
     * These text and icon views are restyled by applyTheme.
     */
    private FontSemiBoldTextView reportText;
    private FontSemiBoldTextView blockText;
    private FontSemiBoldTextView deleteChatText;
    private FontSemiBoldTextView unmatchText;

    private ImageView reportIcon;
    private ImageView blockIcon;
    private ImageView deleteChatIcon;
    private ImageView unmatchIcon;

    /**
     * Container of the menu rows; applyTheme swaps its divider drawable between the light and dark
     * variants.
     */
    private LinearLayout menuItemsLayout;
    private LinearLayout deleteChatLayout;
    private LinearLayout unmatchLayout;
    private DlgContentLinearLayout contentLayout;

    private View viewBar;


    public MoreMenuDialog(Context context, MoreMenuListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);

        this.setContentView(LayoutRes.dialog_menu_more);

        // Report and block rows are needed only for click wiring, so they stay local; the unmatch
        // and delete-chat rows are kept because their visibility is changed later.
        LinearLayout reportLayout = findViewById(ResourceIds.layout_report);
        LinearLayout blockLayout = findViewById(ResourceIds.layout_block);
        unmatchLayout = findViewById(ResourceIds.layout_unmatch);
        deleteChatLayout = findViewById(ResourceIds.layout_del);
        menuItemsLayout = findViewById(ResourceIds.layout_item);

        blockText = findViewById(ResourceIds.tv_block);
        reportText = findViewById(ResourceIds.tv_report);
        deleteChatText = findViewById(ResourceIds.tv_del_chat);
        unmatchText = findViewById(ResourceIds.tv_unmatch);

        blockIcon = findViewById(ResourceIds.iv_block);
        reportIcon = findViewById(ResourceIds.iv_report);
        deleteChatIcon =  findViewById(ResourceIds.iv_del_chat);
        unmatchIcon =  findViewById(ResourceIds.iv_unmatch);

        RelativeLayout dlgLayout = findViewById(ResourceIds.layout_root);

        viewBar = findViewById(ResourceIds.view_bar);

        // All rows and the root are registered without null checks, so the layout must define each
        // of them.
        reportLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        unmatchLayout.setOnClickListener(this);
        deleteChatLayout.setOnClickListener(this);
        dlgLayout.setOnClickListener(this);

        this.listener = listener;

        configureWindow();

        contentLayout = findViewById(ResourceIds.layout_content);
        // Treated as a cancel: onCancel first, then dismiss.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }

                MoreMenuDialog.this.dismiss();
            }
        });
    }


    /**
     * Sets up a full-screen, transparent window drawn behind a transparent status bar, with the
     * bottom_in_out animation. A back press cancels through Dialog and does not call the listener.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setWindowAnimations(StyleRes.bottom_in_out);

        this.onWindowAttributesChanged(params);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Theme 1 selects the dark resources, and any other value selects the light ones. Each branch
     * sets only the views it names, so a view a branch skips keeps its colour from the layout or
     * from an earlier applyTheme call. The delete-chat icon keeps the same image in both themes
     * and changes only its background. The unmatch icon also changes only its background.
     */
    public void applyTheme(int theme) {
        // 1 selects the dark theme
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));
            menuItemsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));

            blockText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            reportText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            unmatchText.setTextColor(ResourceUtils.getColor(ColorRes.white));

            blockIcon.setImageResource(DrawableIds.chat_block_dark);
            blockIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));

            reportIcon.setImageResource(DrawableIds.chat_report_dark);
            reportIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));

            deleteChatIcon.setImageResource(DrawableIds.chat_trash);
            deleteChatIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_red_btn_dark));

            unmatchIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));
            menuItemsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));

            blockText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            reportText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            deleteChatText.setTextColor(ResourceUtils.getColor(ColorRes.red));
            unmatchText.setTextColor(ResourceUtils.getColor(ColorRes.black));

            blockIcon.setImageResource(DrawableIds.chat_block);
            blockIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));

            reportIcon.setImageResource(DrawableIds.chat_report);
            reportIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));

            deleteChatIcon.setImageResource(DrawableIds.chat_trash);
            deleteChatIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_red_btn));

            unmatchIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
        }
    }


    /**
     * Only ever sets VISIBLE; nothing in this class hides the delete-chat row again once shown.
     */
    public void showDeleteChatOption() {

        if (deleteChatLayout != null) {
            deleteChatLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden unmatch row takes no space and the menu
     * shrinks; false removes the row and true restores it.
     */
    public void setUnmatchVisible(boolean show) {

        if (unmatchLayout != null) {
            unmatchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Each row id calls its matching listener method and then dismisses, and the root id counts as
     * a cancel. The delete-chat row maps to onDelete. Unhandled ids leave the dialog open.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        MoreMenuListener current;

        if (id == ResourceIds.layout_root) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            MoreMenuDialog.this.dismiss();
        } else if (id == ResourceIds.layout_content) {
            // clicks inside the content area keep the dialog open
        } else if (id == ResourceIds.layout_report) {
            current = listener;
            if (current != null) {
                current.onReport();
            }

            MoreMenuDialog.this.dismiss();
        } else if (id == ResourceIds.layout_block) {
            current = listener;
            if (current != null) {
                current.onBlock();
            }

            MoreMenuDialog.this.dismiss();
        } else if (id == ResourceIds.layout_unmatch) {
            current = listener;
            if (current != null) {
                current.onUnmatch();
            }

            MoreMenuDialog.this.dismiss();
        } else if (id == ResourceIds.layout_del) {
            current = listener;
            if (current != null) {
                current.onDelete();
            }

            MoreMenuDialog.this.dismiss();
        }
    }


    /**
     * Exactly one method fires per handled tap or close event; onDelete corresponds to the
     * delete-chat row.
     */
    public interface MoreMenuListener {
        void onCancel();

        void onReport();

        void onBlock();

        void onUnmatch();

        void onDelete();
    }
}
