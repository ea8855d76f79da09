/*
 * Holds one row of submit_favorites, whose only column, question_id, is also its key, so each
 * question appears at most once.
 */
package com.callatra.bean;

/**
 * A favourite waiting to be uploaded.
 */
public class SubmitFavoritesBean {

    private Long question_id;

    public SubmitFavoritesBean() {
    }

    public SubmitFavoritesBean(Long question_id) {
        this.question_id = question_id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

}
