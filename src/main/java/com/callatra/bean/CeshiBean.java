/*
 * Holds one mock exam from the exam list together with the current user's result for it. Every
 * value, including dates and counts, is kept as a String, so callers must parse them before doing
 * arithmetic or comparing them.
 */
package com.callatra.bean;

/**
 * A mock exam in the exam list, with the user's result in user_info.
 */
public class CeshiBean {

    /**
     * The exam's identifier, kept as text like the other fields.
     */
    private String exam_id;
    private String name;
    private String description;
    /**
     * The start and end are raw strings; nothing in this class parses or checks them.
     */
    private String date_start;
    private String date_end;
    /**
     * The cache_ fields are per-exam aggregates: topic count, total score, average score and
     * participant count. All are strings and may be null if the source omits them.
     */
    private String cache_topic_num;
    private String cache_total_score;
    private String cache_avg_score;
    private String cache_user_num;
    /**
     * The user's own result for this exam. It stays null until it is set, so check for null before
     * reading from it.
     */
    private UserInfoData user_info;

    /**
     * Plain accessors with no checks or copying, so each getter returns exactly what was last set,
     * null included.
     */
    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getCache_topic_num() {
        return cache_topic_num;
    }

    public void setCache_topic_num(String cache_topic_num) {
        this.cache_topic_num = cache_topic_num;
    }

    public String getCache_total_score() {
        return cache_total_score;
    }

    public void setCache_total_score(String cache_total_score) {
        this.cache_total_score = cache_total_score;
    }

    public String getCache_avg_score() {
        return cache_avg_score;
    }

    public void setCache_avg_score(String cache_avg_score) {
        this.cache_avg_score = cache_avg_score;
    }

    public String getCache_user_num() {
        return cache_user_num;
    }

    public void setCache_user_num(String cache_user_num) {
        this.cache_user_num = cache_user_num;
    }

    public UserInfoData getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoData user_info) {
        this.user_info = user_info;
    }

}
