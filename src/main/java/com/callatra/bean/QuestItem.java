/*
 * Receives one answer option from the same JSON. The server's values are only read, while type and
 * is_right have setters so the page can record a choice and its grading on the object itself.
 */
package com.callatra.bean;

/**
 * An option of a mock-exam question (Gson). type and is_right are the page's selection and
 * grading state, as with QuestionOptionBean.
 */
public class QuestItem {

    private String exam_topic_item_id;
    private String item_no;
    private String content;
    private String type;
    private String is_right;

    public String getExam_topic_item_id() {
        return exam_topic_item_id;
    }

    public String getItem_no() {
        return item_no;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

}
