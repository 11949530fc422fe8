package com.cynemex.passengercommon.data.bean;

/**
 * One answer to a review question, written out as JSON through its getters.
 */
public class QuestionReq {

    private int questionId;
    private String result;

    public int getQuestionId() {
        return questionId;
    }

    public String getResult() {
        return result;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
