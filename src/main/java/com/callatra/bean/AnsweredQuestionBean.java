/*
 * Plain data holder for one answer record in the user database. The question grid looks records up
 * by question id, and the year list counts them by year, unit and is_right. It has an empty
 * constructor and an all-field constructor, plus one getter and setter per field with no checks.
 */
package com.callatra.bean;

/**
 * The user's last answer to a question; is_right is "1" or "0".
 */
public class AnsweredQuestionBean {

    /**
     * QuestionGridAdapter loads records by this id, so it serves as the record's key.
     */
    private Long question_id;
    private String answer;
    private String chapter_parent_id;
    private String chapter_id;
    /**
     * The grids treat only "1" as right, and YearListAdapter counts only "0" as wrong. Any other
     * value is wrong in the grids but right in the year progress bar.
     */
    private String is_right;
    private String right_answer;
    private String number;
    /**
     * unit and year are strings compared for equality with the paper's values, so they must use
     * the same form as the question bank.
     */
    private String unit;
    private String year;
    /**
     * Being an Integer, this stays null unless set. The string number is a separate field.
     */
    private Integer number_number;
    private String subject_name;

    public AnsweredQuestionBean() {
    }

    /**
     * Arguments follow field order. Most are Strings, so swapping two of them still compiles, and
     * callers must keep this order.
     */
    public AnsweredQuestionBean(Long question_id, String answer, String chapter_parent_id, String chapter_id, String is_right, String right_answer, String number, String unit, String year, Integer number_number, String subject_name) {
        this.question_id = question_id;
        this.answer = answer;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_id = chapter_id;
        this.is_right = is_right;
        this.right_answer = right_answer;
        this.number = number;
        this.unit = unit;
        this.year = year;
        this.number_number = number_number;
        this.subject_name = subject_name;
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

    public String getChapter_parent_id() {
        return chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getNumber_number() {
        return number_number;
    }

    public void setNumber_number(Integer number_number) {
        this.number_number = number_number;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

}
