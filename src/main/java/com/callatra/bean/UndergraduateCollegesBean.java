/*
 * Holds one ranking row with the same six text fields as TargetInstitutionsBean; it has no
 * setters, so its fields are filled only by reflection.
 */
package com.callatra.bean;

/**
 * A row of the mock-exam ranking among users of the same college (Gson).
 */
public class UndergraduateCollegesBean {

    private String rank;
    private String nickname;
    private String head_img;
    private String sex;
    /**
     * Kept as text, so numeric comparison needs parsing first, and a missing field stays null.
     */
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
