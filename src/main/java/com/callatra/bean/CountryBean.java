/*
 * Holds one row of the nationwide ranking. It has getters but no setters, so its fields are filled
 * by reflection only; rank, score and cost_time are strings that must be parsed before any sorting
 * or arithmetic.
 */
package com.callatra.bean;

/**
 * A row of the nationwide mock-exam ranking (Gson); sex "1" is male.
 */
public class CountryBean {

    private String rank;
    private String nickname;
    private String head_img;
    private String sex;
    private String score;
    private String cost_time;

    public String getRank() {
        return rank;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getSex() {
        return sex;
    }

    public String getScore() {
        return score;
    }

    public String getCost_time() {
        return cost_time;
    }

}
