/*
 * Shows review questions as rows of two radio choices and turns the choices into answer data. Each
 * question carries its options as a JSON string in getResult, which is parsed on demand into
 * ValueResult lists. In that list, index 1 is the sure choice, index 2 the cancel choice, and
 * index 0 the value sent for unanswered questions. onBindViewHolder records taps in checkedAnswers
 * keyed by adapter position, and calculateScore and buildAnswers read that map together with the
 * question list. calculateScore needs setQuestions to have run first.
 */
package com.cynemex.passenger.module.point;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cynemex.passengercommon.data.bean.QuestionReq;
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo;
import com.cynemex.passengercommon.data.bean.ValueResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import szaz.taxi.passenger.R;

public class QuestionAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<ReviewQuestionInfo.DataBean> questions;

    /**
     * An absent key means unanswered, true means option 1 and false means option 2. Entries are
     * keyed by position, not by question id, and setQuestions does not clear them.
     */
    private Map<Integer, Boolean> checkedAnswers = new HashMap<>();

    public QuestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private List<ValueResult> parseOptions(int position) {
        // Reparses the JSON on every call. Callers index up to 2, so each question needs at least
        // three options.
        return JSON.parseArray(questions.get(position).getResult(), ValueResult.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(inflater.inflate(R.layout.item_question, parent, false));
    }

    public void setQuestions(List<ReviewQuestionInfo.DataBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    public int calculateScore() {
        int score = 0;
        if (checkedAnswers.size() > 0) {

            Iterator<Map.Entry<Integer, Boolean>> entryIterator = checkedAnswers.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = entryIterator.next();

                int position = entry.getKey();
                boolean checked = entry.getValue();

                // Example: with answers {0:true, 2:false} over four questions, where option 1 of
                // question 0 scores 5 and option 2 of question 2 scores 2, the loop gives 7.
                int resultScore = checked ? parseOptions(position).get(1).getScore() : parseOptions(position).get(2).getScore();
                score += resultScore;
                Log.i("TAG-->position", position + ":" + checked);

            }
        }

        int unSelectedCount = questions.size() - checkedAnswers.size();
        if (unSelectedCount != 0) {
            // Each unanswered question adds a flat 1 rather than an option score, so the example
            // ends at 7 + 2 = 9.
            score += unSelectedCount;
        }

        return score;
    }

    public List<Map<String, Object>> buildAnswers() {

        // Returns null, not an empty list, when nothing is loaded.
        if (questions == null || questions.size() == 0) {
            return null;
        }

        List<QuestionReq> answerList = new ArrayList<>();

        if (checkedAnswers.size() > 0) {

            // Answered questions come first, in HashMap iteration order, so the list does not
            // follow question order.
            Iterator<Map.Entry<Integer, Boolean>> entryIterator = checkedAnswers.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = entryIterator.next();

                int position = entry.getKey();
                boolean checked = entry.getValue();
                QuestionReq question = new QuestionReq();
                question.setQuestionId(questions.get(position).getId());
                if (checked) {
                    question.setResult(parseOptions(position).get(1).getValue());
                } else {
                    question.setResult(parseOptions(position).get(2).getValue());
                }
                answerList.add(question);
            }

        }

        int unSelectedCount = questions.size() - checkedAnswers.size();
        if (unSelectedCount != 0) {

            List<ReviewQuestionInfo.DataBean> questionBeanList = new ArrayList<>();
            questionBeanList.addAll(questions);
            // remove answered positions from the highest down so earlier removals don't shift later indices
            List<Integer> answeredPositions = new ArrayList<>(checkedAnswers.keySet());
            Collections.sort(answeredPositions, Collections.reverseOrder());
            // The loop variable is an int, so remove picks the index overload rather than removing
            // an Integer element.
            for (int position : answeredPositions) {
                questionBeanList.remove(position);
            }

            // unanswered questions get their first option
            for (ReviewQuestionInfo.DataBean bean : questionBeanList) {
                QuestionReq question = new QuestionReq();
                question.setQuestionId(bean.getId());
                question.setResult(JSON.parseArray(bean.getResult(), ValueResult.class).get(0).getValue());
                answerList.add(question);
            }

        }
        // Serialising with fastjson and reparsing with org.json yields plain maps of the
        // QuestionReq fields, which the caller's new JSONObject(values) nests as objects.
        String converter = JSON.toJSONString(answerList); //java Bean转json

        return toMapList(converter);
    }

    public void updateOptionColor(QuestionViewHolder viewHolder, boolean isSure) {
        // Only the chosen button is recoloured; onBindViewHolder resets both buttons to their
        // captured defaults before calling this.
        if (isSure) {
            viewHolder.sureButton.setTextColor(viewHolder.sureButton.getContext().getResources().getColor(com.cynemex.base.R.color.clr_222222));

        } else {
            viewHolder.cancelButton.setTextColor(viewHolder.cancelButton.getContext().getResources().getColor(com.cynemex.base.R.color.clr_grey_999));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        viewHolder.itemView.setClickable(true);
        viewHolder.questionText.setText(questions.get(position).getContent());
        List<ValueResult> optionList = parseOptions(position);
        viewHolder.sureButton.setText(optionList.get(1).getText());
        viewHolder.cancelButton.setText(optionList.get(2).getText());

        // Detaching the listener first keeps the check and clearCheck calls below, which restore a
        // recycled row's state, from writing back into checkedAnswers.
        viewHolder.radioGroup.setOnCheckedChangeListener(null);
        viewHolder.sureButton.setTextColor(viewHolder.sureDefaultColors);
        viewHolder.cancelButton.setTextColor(viewHolder.cancelDefaultColors);
        Boolean answer = checkedAnswers.get(position);
        if (answer == null) {
            // clearCheck also wipes the previous row's selection when this holder is reused for an
            // unanswered question.
            viewHolder.radioGroup.clearCheck();
        } else {
            viewHolder.radioGroup.check(answer ? R.id.rbtn_sure : R.id.rbtn_cancel);
            updateOptionColor(viewHolder, answer);
        }

        viewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_sure) {
                    // The stored key is the position captured when the row was bound.
                    checkedAnswers.put(position, true);
                    updateOptionColor(viewHolder, true);
                } else if (checkedId == R.id.rbtn_cancel) {
                    checkedAnswers.put(position, false);
                    updateOptionColor(viewHolder, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setQuestions supplies a list.
        if (questions != null) {
            return questions.size();
        }
        return 0;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        RadioButton sureButton;
        RadioButton cancelButton;
        RadioGroup radioGroup;
        /**
         * Captured once from the inflated buttons, so that each bind can undo colours that
         * updateOptionColor set for an earlier row.
         */
        ColorStateList sureDefaultColors;
        ColorStateList cancelDefaultColors;

        QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.txt_question);
            sureButton = (RadioButton) itemView.findViewById(R.id.rbtn_sure);
            cancelButton = (RadioButton) itemView.findViewById(R.id.rbtn_cancel);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            sureDefaultColors = sureButton.getTextColors();
            cancelDefaultColors = cancelButton.getTextColors();
        }
    }

    private static List<Map<String, Object>> toMapList(String string) {
        // Returns null if the string is not a JSON array; an element that fails jsonToMap is added
        // as null.
        List<Map<String, Object>> list = null;
        try {
            JSONArray jsonArray = new JSONArray(string);
            list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonToMap(jsonArray.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Map<String, Object> jsonToMap(String content) {
        Map<String, Object> result = null;
        try {
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            result = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types, so nested objects stay JSONObject and numbers
                // stay as parsed.
                result.put(key, json.get(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

}
