/*
 * Displays one question from a QABean as a tappable row and hands the bean back through
 * QuestionClickListener when tapped. init inflates the layout and wires the click handler. setData
 * stores the bean and shows its question text. The click handler forwards only once both a bean
 * and a listener are present.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.ClickUtils;
import app.util.ResourceUtils;

public class QuestionView extends FrameLayout {

    public interface QuestionClickListener {
        void onQuestionClicked(QABean qaBean);
    }

    private RelativeLayout rootLayout;
    private FontMediueTextView questionView;
    private QABean qaBean;

    private QuestionClickListener listener;

    public QuestionView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so rootLayout and questionView stay null
        // there.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(LayoutRes.layout_question_item, this);
        rootLayout = findViewById(ResourceIds.layout_root);
        questionView = findViewById(ResourceIds.tv_question);

        // The question text is white when AppGlobal.isDarkMode() is true and black
        // otherwise, fixed at construction.
        if(AppGlobal.isDarkMode()){
            questionView.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }else{
            questionView.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick() flags are dropped before the bean is checked.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (qaBean != null && listener != null) {
                    listener.onQuestionClicked(qaBean);
                }
            }
        });
    }

    public void setData(QABean qaBean) {
        // A null bean is ignored and the earlier bean stays as the click payload. The bean is
        // stored before the text is set, so if setting the text throws, the exception is printed
        // and the new bean is still what a click delivers.
        if (qaBean != null) {
            try {

                this.qaBean = qaBean;
                String question = qaBean.getQuestion();
                questionView.setText(question);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnQuestionClickListener(QuestionClickListener listener) {
        this.listener = listener;
    }
}
