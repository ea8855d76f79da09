/*
 * Holds one group of a two-level list plus its twoTitleDb children, with getters and setters only.
 * QuestionDatabaseFragment fills cate_p_id, cate_name, typesd ("0"), total and chapters, and later
 * reads chapters by child position on a click, so chapters must be non-null for any group whose
 * children can be clicked.
 */
package com.callatra.bean;

import java.util.List;

/**
 * A group row of the chapter and year lists: a subject (cate_p_id) or a year, with its question
 * count in total and its chapters or papers.
 */
public class oneTitleDb {

    private String cate_p_id;
    private String cate_name;
    private String year;
    /**
     * Kept as text: the fragment appends the question count to "", so a count of 12 is stored as
     * "12".
     */
    private String total;
    private String typesd;
    private int cate_user_count;
    private List<twoTitleDb> chapters;

    public String getCate_p_id() {
        return cate_p_id;
    }

    public void setCate_p_id(String cate_p_id) {
        this.cate_p_id = cate_p_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTypesd() {
        return typesd;
    }

    public void setTypesd(String typesd) {
        this.typesd = typesd;
    }

    public int getCate_user_count() {
        return cate_user_count;
    }

    public void setCate_user_count(int cate_user_count) {
        this.cate_user_count = cate_user_count;
    }

    public List<twoTitleDb> getChapters() {
        return chapters;
    }

    public void setChapters(List<twoTitleDb> chapters) {
        this.chapters = chapters;
    }

}
