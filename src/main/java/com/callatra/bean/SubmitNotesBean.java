/*
 * Holds one row of submit_notes: the question_id that keys the row and its content text, so each
 * question stores at most one note.
 */
package com.callatra.bean;

/**
 * A note waiting to be uploaded.
 */
public class SubmitNotesBean {

    private Long question_id;
    /**
     * May be null, in which case it is stored as SQL NULL.
     */
    private String content;

    public SubmitNotesBean() {
    }

    public SubmitNotesBean(Long question_id, String content) {
        this.question_id = question_id;
        this.content = content;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
