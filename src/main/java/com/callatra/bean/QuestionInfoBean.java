/*
 * Holds one row of question_info, the question bank table that QuestionInfoBeanDao reads and
 * writes. The DAO builds it with the sixteen-argument constructor and refills existing instances
 * through the setters. Every field is nullable, the Integer ones included, and null fields are
 * stored as SQL NULL. The type, answer and option values are plain strings, so interpreting them,
 * such as parsing a paper-four option as JSON, is left to the code that reads them.
 */
package com.callatra.bean;

/**
 * A question of the bank. Choice questions (type 1 single, 2 multiple, 3 indefinite) keep their
 * options in question_option; paper-four questions (unit U4) keep their sub-questions as a JSON
 * array of {"title", "answer"} in option.
 */
public class QuestionInfoBean {

    /**
     * Primary key; null before insert, then set to the row id SQLite assigned.
     */
    private Long question_id;
    private String chapter_parent_id;
    private String chapter_id;
    private String year;
    /**
     * Boxed, like number_number, so an absent value reads back as null rather than 0.
     */
    private Integer s_num;
    private String number;
    private Integer number_number;
    private String unit;
    private String title;
    private String title_img;
    /**
     * Kept as text even though its values are numbers, so comparisons must be string comparisons,
     * e.g. "2".equals(type) rather than a numeric test.
     */
    private String type;
    private String answer;
    private String explain;
    private String restore;
    /**
     * Raw text as stored; no parsing or checking happens here, so malformed JSON shows up only
     * where it is parsed.
     */
    private String option;
    private String subject_name;

    public QuestionInfoBean() {
    }

    /**
     * Sixteen arguments in table column order, which QuestionInfoBeanDao.readEntity passes
     * positionally. Reordering parameters or columns without the other would silently swap
     * same-typed values such as title and answer.
     */
    public QuestionInfoBean(Long question_id, String chapter_parent_id, String chapter_id, String year, Integer s_num, String number, Integer number_number, String unit, String title, String title_img, String type, String answer, String explain, String restore, String option, String subject_name) {
        this.question_id = question_id;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_id = chapter_id;
        this.year = year;
        this.s_num = s_num;
        this.number = number;
        this.number_number = number_number;
        this.unit = unit;
        this.title = title;
        this.title_img = title_img;
        this.type = type;
        this.answer = answer;
        this.explain = explain;
        this.restore = restore;
        this.option = option;
        this.subject_name = subject_name;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getS_num() {
        return s_num;
    }

    public void setS_num(Integer s_num) {
        this.s_num = s_num;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getNumber_number() {
        return number_number;
    }

    public void setNumber_number(Integer number_number) {
        this.number_number = number_number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getRestore() {
        return restore;
    }

    public void setRestore(String restore) {
        this.restore = restore;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

}
