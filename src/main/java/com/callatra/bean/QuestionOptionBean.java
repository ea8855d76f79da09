/*
 * Holds one answer option of a question as a plain mutable object that QuestionOptionBeanDao fills
 * from, and writes to, the question_option table; both constructors can leave any field null, and
 * a null field is stored as SQL NULL.
 */
package com.callatra.bean;

/**
 * An option of a choice question. It has no key, so every query returns fresh objects: type ("0" in
 * the bank) and isanswer are reused by the question pages as selection and grading state.
 */
public class QuestionOptionBean {

    /**
     * Links the option to its question, but it is not unique: several options share one
     * question_id, and the table has no key.
     */
    private Long question_id;
    private String key;
    private String value;
    private String type;
    private String isanswer;

    public QuestionOptionBean() {
    }

    public QuestionOptionBean(Long question_id, String key, String value, String type, String isanswer) {
        this.question_id = question_id;
        this.key = key;
        this.value = value;
        this.type = type;
        this.isanswer = isanswer;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(String isanswer) {
        this.isanswer = isanswer;
    }

}
