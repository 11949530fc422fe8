package com.cynemex.passengercommon.data.bean;

/**
 * One answer option of a review question: its label, the value sent back and its score.
 */
public class ValueResult {

    private String text;
    private String value;
    private int score;

    public int getScore() {
        return score;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
