/*
 * Full-screen bottom sheet offering Block and Report actions. It passes the user's choice to a
 * BlockReportListener and then closes itself. The constructor inflates the layout, looks up the
 * views, wires the click handlers and sets up the window. applyTheme can be called afterwards to
 * switch between dark (theme 1) and light colours. Tapping the backdrop, a close from the content
 * layout, or either action row each calls the matching listener method, when a listener is set,
 * and then dismisses. Closing with the back key goes through Dialog's own cancel and calls none of
 * these methods.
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

import listener.CloseListener;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * 描述 ：Block/Report操作弹窗
 */
public class BlockReportDialog extends Dialog implements View.OnClickListener {

    private FontBoldTextView titleView;
    private FontRegularTextView infoView;

    private FontSemiBoldTextView blockText;
    private FontSemiBoldTextView reportText;

    private ImageView blockIcon;
    private ImageView reportIcon;

    private LinearLayout itemLayout;

    private DlgContentLinearLayout contentLayout;

    private BlockReportListener listener;

    private View barView;

    /**
     * Views are looked up only after setContentView, because findViewById searches the inflated
     * content. The listener may be null, and every callback checks it before use.
     */
    public BlockReportDialog(Context context, BlockReportListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        setContentView(LayoutRes.dialog_block_or_report);
        LinearLayout reportLayout = findViewById(ResourceIds.layout_report);
        LinearLayout blockLayout = findViewById(ResourceIds.layout_block);
        itemLayout = findViewById(ResourceIds.layout_item);
        titleView = findViewById(ResourceIds.tv_title);
        infoView = findViewById(ResourceIds.tv_info);
        blockText = findViewById(ResourceIds.tv_block);
        reportText = findViewById(ResourceIds.tv_report);
        blockIcon = findViewById(ResourceIds.iv_block);
        reportIcon = findViewById(ResourceIds.iv_report);
        RelativeLayout rootLayout = findViewById(ResourceIds.layout_root);
        barView = findViewById(ResourceIds.view_bar);
        // The rows and the root are the click targets, not their text or icon views, so a tap
        // anywhere in a row counts. The root fills the window around the sheet, so a tap on it
        // acts as a backdrop tap and is handled as cancel in onClick.
        reportLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();
        contentLayout = findViewById(ResourceIds.layout_content);
        // A close reported by the content layout is handled like a backdrop tap: onCancel first,
        // then dismiss.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (BlockReportDialog.this.listener != null) {
                    BlockReportDialog.this.listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Stretches the dialog window over the whole screen with a transparent background, so only the
     * inflated layout draws. The sheet enters and leaves with the bottom_in_out animation.
     */
    private void setupWindow() {
        Window window = getWindow();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend under the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the transparent status bar colour on
        // the next line to take effect.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = ViewGroup.LayoutParams.MATCH_PARENT;
        l.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(l);
        window.setWindowAnimations(StyleRes.bottom_in_out);

        onWindowAttributesChanged(l);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelable lets the back key close the dialog without going through onClick, so the
        // listener is not told.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Theme 1 selects the dark drawables and white text. Any other value, including 0, selects the
     * light set. Both branches set the same views, so switching back and forth never leaves one
     * view in the other theme's colours.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            blockText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            reportText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            blockIcon.setImageResource(DrawableIds.chat_block_dark);
            blockIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
            reportIcon.setImageResource(DrawableIds.chat_report_dark);
            reportIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            // In the light theme the info line uses the muted color_bd instead of black, while the
            // title and row labels stay black.
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            blockText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            reportText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            blockIcon.setImageResource(DrawableIds.chat_block);
            blockIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
            reportIcon.setImageResource(DrawableIds.chat_report);
            reportIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
        }
    }

    /**
     * Dispatches on the clicked view's id. Each handled branch notifies the listener before
     * calling dismiss. Ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        int resID = v.getId();
        if (resID == ResourceIds.layout_root) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_content) {
            //点击内容区域不做处理
        } else if (resID == ResourceIds.layout_report) {
            if (listener != null) {
                listener.onReport();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_block) {
            if (listener != null) {
                listener.onBlock();
            }
            dismiss();
        }
    }

    /**
     * One callback per way the sheet closes through its views: cancel for the backdrop or content
     * close, then one callback each for the Report and Block rows.
     */
    public interface BlockReportListener {
        void onCancel();

        void onReport();

        void onBlock();
    }
}
