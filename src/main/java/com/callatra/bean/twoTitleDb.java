/*
 * Holds one child row under a oneTitleDb group, with getters and setters only.
 * QuestionDatabaseFragment sets just cate_id and cate_name for each chapter. It later uses cate_id
 * both as the chapter_id filter in the question query and as an Intent extra, so cate_id must hold
 * the section id as decimal text.
 */
package com.callatra.bean;

/**
 * A child row of the chapter and year lists: a chapter (cate_id) or a year's paper (unit, unit_txt;
 * unit_year "year"), with its count in total and, in the wrong/favourite/note lists, its question ids.
 */
public class twoTitleDb {

    private String cate_id;
    private String cate_name;
    private String year;
    private String unit;
    private String unit_txt;
    private String unit_year;
    private String total;
    /**
     * Null unless a caller sets it; the getter returns the stored array itself, so changes made
     * through it are seen by this object.
     */
    private long[] list_questionid;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_txt() {
        return unit_txt;
    }

    public void setUnit_txt(String unit_txt) {
        this.unit_txt = unit_txt;
    }

    public String getUnit_year() {
        return unit_year;
    }

    public void setUnit_year(String unit_year) {
        this.unit_year = unit_year;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long[] getList_questionid() {
        return list_questionid;
    }

    public void setList_questionid(long[] list_questionid) {
        this.list_questionid = list_questionid;
    }

}
