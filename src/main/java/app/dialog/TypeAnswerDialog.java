/*
 * Lets the user edit the answer to one question in a full-screen dialog. setData binds a QABean,
 * filling the input with its answer and the tip text with its question. The save button writes the
 * edited text back into that same bean and hands it to the AnswerListener. Every dismissal is also
 * reported to that listener. Newlines are stripped as text enters the input, so an answer always
 * stays on one line.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediumEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * 输入答案，回答问题
 * 回车过滤掉
 */
public class TypeAnswerDialog extends Dialog implements View.OnClickListener {
    private FrameLayout contentLayout;
    private ImageView closeButton;
    private FontSemiBoldTextView tipView;
    private FontMediumEditText answerInput;
    private FontBoldTextView saveButton;
    private View dividerLine;
    private RelativeLayout rootLayout;
    private Context context;
    private AnswerListener listener;
    /**
     * Runs on every insert or replacement and returns the inserted text with line feeds removed.
     * Pasting "ab\ncd" stores "abcd", and pressing Enter inserts nothing.
     */
    private InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.toString().replace("\n", "");
        }
    };
    private Handler handler = new Handler();
    private int bottomPadding = 0;
    /**
     * The bean being edited. collectAnswer writes into this same object in place, so the caller's
     * reference sees the change.
     */
    private QABean answer;

    public TypeAnswerDialog(Context context, AnswerListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        this.setContentView(LayoutRes.dialog_type_your_answer);
        try {
            rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
            if (rootLayout != null) {
                // An empty listener makes the root clickable, so taps on the backdrop are consumed
                // and do nothing.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = (FrameLayout) findViewById(ResourceIds.layout_content);
        closeButton = (ImageView) findViewById(ResourceIds.iv_close);
        tipView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_type_your_answer_tip);
        answerInput = (FontMediumEditText) findViewById(ResourceIds.et_answer);
        saveButton = (FontBoldTextView) findViewById(ResourceIds.tv_save);
        dividerLine = findViewById(ResourceIds.view_divider_line);
        this.listener = listener;
        closeButton.setOnClickListener(this);
        this.context = context;
        //答案输入框监听
        answerInput.setFilters(new InputFilter[]{answerInput.getFilters()[0], newlineFilter});
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken after filtering, so stripped newlines are never counted.
                int size = s.toString().length();
                onAnswerLengthChanged(size);
            }
        });

        // Saving does not close the dialog; the listener decides what follows. With no bean bound,
        // collectAnswer returns null and onAnswer receives null. With no listener, a tap does
        // nothing.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    QABean answer = collectAnswer();
                    listener.onAnswer(answer);
                }
            }
        });

        configureWindow();
    }

    /**
     * Full-size window drawn under a transparent status bar, with a dim amount of 0.7 and the
     * bottom_in_out animation. Back press and outside touches may cancel the dialog.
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
        window.setWindowAnimations(StyleRes.bottom_in_out);
        this.onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    
    private void onAnswerLengthChanged(int size) {
    }

    public void close() {
        dismiss();
    }

    /**
     * Returns the bound bean after overwriting its answer with the current input text, or null if
     * no bean is bound.
     */
    public QABean collectAnswer() {
        if (answer != null) {
            String answerContent = answerInput.getText().toString();
            answer.setAnswer(answerContent);
        }
        return answer;
    }


    /**
     * The listener is told after the window closes, on every route that goes through dismiss():
     * the close icon, close(), back press and outside touch.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * A null bean unbinds the dialog but leaves the previous question and answer text on screen.
     */
    public void setData(QABean answer) {
        this.answer = answer;
        if (answer != null) {
            String answerTxt = answer.getAnswer();
            answerInput.setText(answerTxt);
            String question = this.answer.getQuestion();
            tipView.setText(question);
        }
    }

    /**
     * Places the cursor after the last character and then requests focus; any exception is printed
     * and ignored.
     */
    public void focusInput() {
        try {
            if (answerInput != null) {
                answerInput.setSelection(answerInput.getText().toString().length());
                answerInput.setFocusable(true);
                answerInput.setFocusableInTouchMode(true);
                answerInput.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_close) {
            close();
        }
    }

    /**
     * Any value other than 1 selects the light resources. The save button contrasts with the
     * panel: white on black in light mode, black on white in dark mode.
     */
    public void applyTheme(int themeState) {
        if (themeState == 1) {  //黑夜主题
            contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr_dark);
            tipView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            saveButton.setTextColor(ResourceUtils.getColor(ColorRes.black));
            saveButton.setBackgroundResource(DrawableIds.bg_common_white);
            dividerLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));

        } else {    //白昼主题
            contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr);
            tipView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.ic_notification_close_b);
            saveButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            saveButton.setBackgroundResource(DrawableIds.bg_common_black);
            dividerLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        }
    }



    /**
     * Only a positive b is applied, as bottom padding in pixels, and it resets the other three
     * paddings to zero; for example, 120 gives padding (0, 0, 0, 120). Zero or a negative value
     * keeps whatever padding was set before.
     */
    public void showWithPadding(int b) {

        bottomPadding = b;
        if (b > 0) {
            contentLayout.setPadding(0, 0, 0, b);
        }
        this.show();
    }

    /**
     * onDismiss fires on every close. onAnswer fires on each tap of the save button, so it may
     * fire many times while the dialog is showing.
     */
    public interface AnswerListener {
        void onDismiss();

        void onAnswer(QABean answer);
    }
}
