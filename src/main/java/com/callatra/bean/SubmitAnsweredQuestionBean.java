/*
 * Holds one row of submit_answered_question: the question_id that keys the row, plus the answer
 * text and an is_right flag, both kept as strings.
 */
package com.callatra.bean;

/**
 * An answer waiting to be uploaded.
 */
public class SubmitAnsweredQuestionBean {

    /**
     * This is the table's primary key, so each question has at most one stored row.
     */
    private Long question_id;
    private String answer;
    /**
     * Stored as text, so callers compare strings rather than booleans.
     */
    private String is_right;

    public SubmitAnsweredQuestionBean() {
    }

    public SubmitAnsweredQuestionBean(Long question_id, String answer, String is_right) {
        this.question_id = question_id;
        this.answer = answer;
        this.is_right = is_right;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

}
