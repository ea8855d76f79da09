/*
 * Mirrors one row of the question_data_statistics table; QuestionDataStatisticsBeanDao builds it
 * with the six-argument constructor and refills it through the setters. The key is a boxed Long
 * that may be null before insert. The five counts are primitive ints, so they default to 0 and can
 * never be null, which matches their NOT NULL columns.
 */
package com.callatra.bean;

/**
 * Answer and comment counts of a question, as the server last reported them.
 */
public class QuestionDataStatisticsBean {

    private Long question_id;
    private int comment_count;
    private int all_right_count;
    private int all_wrong_count;
    private int right_count;
    private int wrong_count;

    public QuestionDataStatisticsBean() {
    }

    /**
     * Argument order follows the table's column order, which the DAO's readEntity passes
     * positionally; all five counts are ints, so swapping two would go unnoticed.
     */
    public QuestionDataStatisticsBean(Long question_id, int comment_count, int all_right_count, int all_wrong_count, int right_count, int wrong_count) {
        this.question_id = question_id;
        this.comment_count = comment_count;
        this.all_right_count = all_right_count;
        this.all_wrong_count = all_wrong_count;
        this.right_count = right_count;
        this.wrong_count = wrong_count;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getAll_right_count() {
        return all_right_count;
    }

    public void setAll_right_count(int all_right_count) {
        this.all_right_count = all_right_count;
    }

    public int getAll_wrong_count() {
        return all_wrong_count;
    }

    public void setAll_wrong_count(int all_wrong_count) {
        this.all_wrong_count = all_wrong_count;
    }

    public int getRight_count() {
        return right_count;
    }

    public void setRight_count(int right_count) {
        this.right_count = right_count;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

}
