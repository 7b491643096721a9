/*
 * Shows a list of question and answer pairs in a RecyclerView. Each row takes one QABean from the
 * supplied list. Text colors come from AppGlobal.isDarkMode(): a light pair of colors when
 * it returns true and a dark pair otherwise.
 */
package co.lorsalin.hookup.module.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ResourceUtils;

import java.util.List;

public class QAListAdapter extends RecyclerView.Adapter<QAListAdapter.QuestionViewHolder> {
    private Context context;
    private List items;

    public QAListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // The list is raw, so every element must be a QABean or this cast throws. A null element
        // skips binding entirely, so the recycled row keeps whatever it last showed.
        QABean item = (QABean)items.get(position);
        if(item != null){
            String question = item.getQuestion();
            String answer = item.getAnswer();
            if (!TextUtils.isEmpty(question)){
                // Empty or null text is written as "" so a recycled row never keeps the previous
                // question.
                holder.questionView.setText(question+"");
            }else {
                holder.questionView.setText("");
            }

            // The gender flag is read on every bind, so rows that rebind after the flag changes
            // pick up the new colors.
            if (AppGlobal.isDarkMode()){
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                holder.answerView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            }else {
                holder.questionView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                holder.answerView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            }
            if (!TextUtils.isEmpty(answer)){
                holder.answerView.setText(answer+"");
            }else {
                holder.answerView.setText("");
            }
        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_qa_list, parent,false);
        QuestionViewHolder holder = new QuestionViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ?items.size():0;
    }

    /**
     * Looks up the question and answer text views once, when the row is inflated, so binding does
     * no view searches.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder{
        FontMediueTextView questionView;
        FontMediueTextView answerView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(ResourceIds.tv_questions);
            answerView = itemView.findViewById(ResourceIds.tv_answer);
        }
    }
}
