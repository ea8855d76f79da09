/*
 * Holds a user's mock-exam result as eight string fields in a mutable object with a getter and a
 * setter for each field.
 */
package com.callatra.bean;

/**
 * The user's result in a mock exam; all fields stay null when the user has not taken it.
 */
public class UserInfoData {

    private String exam_user_id;
    /**
     * Stored as text, so callers must check it for null before parsing it.
     */
    private String score;
    /**
     * The answered and right counts are both text. A ratio needs both parsed and a guard against a
     * null or zero answered count; 0 answered would otherwise mean dividing by zero.
     */
    private String cache_answer_topic_num;
    private String cache_right_topic_num;
    /**
     * The begin and end times are kept as text in whatever format is supplied; no parsing happens
     * here.
     */
    private String date_begin_write;
    private String date_end_write;
    /**
     * group_level and group_name are stored as given and are not checked against each other.
     */
    private String group_level;
    private String group_name;

    public String getExam_user_id() {
        return exam_user_id;
    }

    public void setExam_user_id(String exam_user_id) {
        this.exam_user_id = exam_user_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCache_answer_topic_num() {
        return cache_answer_topic_num;
    }

    public void setCache_answer_topic_num(String cache_answer_topic_num) {
        this.cache_answer_topic_num = cache_answer_topic_num;
    }

    public String getCache_right_topic_num() {
        return cache_right_topic_num;
    }

    public void setCache_right_topic_num(String cache_right_topic_num) {
        this.cache_right_topic_num = cache_right_topic_num;
    }

    public String getDate_begin_write() {
        return date_begin_write;
    }

    public void setDate_begin_write(String date_begin_write) {
        this.date_begin_write = date_begin_write;
    }

    public String getDate_end_write() {
        return date_end_write;
    }

    public void setDate_end_write(String date_end_write) {
        this.date_end_write = date_end_write;
    }

    public String getGroup_level() {
        return group_level;
    }

    public void setGroup_level(String group_level) {
        this.group_level = group_level;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

}
