/*
 * Receives one mock-exam question from the exam server's JSON, which Gson fills by field name
 * through reflection. That is why the fields need no setters and must keep their JSON key names.
 */
package com.callatra.bean;

import java.util.List;

/**
 * A mock-exam question as the exam server sends it (Gson): a1 is the explanation, a2 the
 * restored exam point, difficult "1" to "5".
 */
public class QuestBean {

    private String exam_topic_id;
    private String title;
    private String difficult;
    private String right_answer;
    private String right_answer_percent;
    private String a1;
    private String a2;
    /**
     * Stays null when the JSON has no items key.
     */
    private List<QuestItem> items;

    public String getExam_topic_id() {
        return exam_topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDifficult() {
        return difficult;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public String getRight_answer_percent() {
        return right_answer_percent;
    }

    public String getA1() {
        return a1;
    }

    public String getA2() {
        return a2;
    }

    public List<QuestItem> getItems() {
        return items;
    }

}
