/*
 * Shows a list of questions in a full-screen dialog whose content panel moves as a bottom sheet.
 * The constructor inflates the layout, looks up the views, sets up the window and starts the sheet
 * hidden. Callers fill the rows with setQuestions, pick colours with applyTheme and open the panel
 * with showExpanded. One lazily created behaviour object is shared by every method, and its
 * callback dismisses the dialog whenever the sheet reaches the hidden state, so closing means
 * hiding the sheet. Each question row forwards its taps to the listener passed in.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.QuestionView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

/**
 * 选择问题对话框
 */
public class SelectQuestionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private CoordinatorLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView closeButton;
    private FontSemiBoldTextView titleView;
    private LinearLayout questionsLayout;
    private BottomSheetBehavior behavior;
    private int state = 0;
    /**
     * Handed to every question row built in setQuestions; the dialog itself never calls it.
     */
    private QuestionView.QuestionClickListener listener;
    /**
     * Bound to the looper of the thread that builds the dialog; used only to delay the expand step
     * in showExpanded.
     */
    private Handler handler = new Handler();



    public SelectQuestionDialog(Context context, QuestionView.QuestionClickListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        this.setContentView(LayoutRes.dialog_select_a_question);
        try {
            rootLayout = (CoordinatorLayout) findViewById(ResourceIds.layout_root);
            if (rootLayout != null) {
                // An empty listener still makes the root clickable, so taps on the backdrop are
                // consumed and do nothing instead of passing through.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = (RelativeLayout) findViewById(ResourceIds.layout_content);
        closeButton = (ImageView) findViewById(ResourceIds.iv_close);
        titleView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_select_a_question);
        questionsLayout = (LinearLayout) findViewById(ResourceIds.layout_questions);
        this.listener = listener;
        closeButton.setOnClickListener(this);
        this.context = context;

        configureWindow();
        // Starts the sheet hidden so showExpanded can slide it up from the bottom; this first call
        // also creates the behaviour and installs its hide-to-dismiss callback.
        getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }



    /**
     * Lazily attaches to the bottom-sheet behaviour of contentLayout, which must be a
     * CoordinatorLayout child with that behaviour for from() to succeed. The callback is installed
     * once, and later calls return the same instance.
     */
    private BottomSheetBehavior getBehavior() {
        if (behavior == null) {
            behavior = BottomSheetBehavior.from(contentLayout);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Reaching the hidden state, whether by a drag or by collapse(), closes the
                    // dialog.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        }
        return behavior;
    }

    /**
     * Makes the window full size and draws it under a transparent status bar, with a dim amount of
     * 0.7. Back press and outside touches may cancel the dialog.
     */
    private void configureWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.7f;

        window.setAttributes(params);
        this.onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Hides the sheet with its animation, and the state callback then dismisses the dialog, so the
     * window closes only once the sheet is off screen.
     */
    public void collapse() {
        getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * A null list leaves the current rows untouched. Otherwise all rows are rebuilt, null entries
     * are skipped, and an empty View is appended after them. So three questions give four
     * children, and an empty list gives one.
     */
    public void setQuestions(List<QABean> questions) {
        if (questions != null) {
            questionsLayout.removeAllViews();
            for (QABean question : questions) {
                if (question != null) {
                    QuestionView questionView = new QuestionView(this.context);
                    questionView.setOnQuestionClickListener(listener);
                    questionView.setData(question);
                    questionsLayout.addView(questionView);
                }
            }
            View space = new View(context);
            questionsLayout.addView(space);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Any value other than 1 selects the light resources, so 0 and 2 both give black title text.
     */
    public void applyTheme(int themeState) {
        if (themeState == 1) {  //黑夜主题
            contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr_dark);
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            questionsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
        } else {    //白昼主题
            contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr);
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.ic_close_gray);
            questionsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
        }
    }

    /**
     * show() attaches the window first, and the 100 ms delay lets the sheet be laid out before it
     * is asked to expand from the hidden state. The check avoids restarting the expand if the
     * sheet is already open.
     */
    public void showExpanded() {
        this.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so this branch handles every call.
        if (v.getId() == ResourceIds.iv_close) {
            collapse();
        }
    }
}
