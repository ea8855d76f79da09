/*
 * Holds one row of the notes table as a plain mutable record keyed by question_id. NotesBeanDao
 * builds it through the eight-argument constructor when reading a row, and fills an existing
 * instance through the setters when reading into it. All numeric fields are boxed, so every
 * column, the key included, can be null. The DAO skips binding null fields, so they are stored as
 * SQL NULL.
 */
package com.callatra.bean;

/**
 * A note on a question, with the chapter and paper position that its lists group and sort by.
 */
public class NotesBean {

    /**
     * Primary key; it can be null before an insert, and is then replaced by the row id SQLite
     * assigns.
     */
    private Long question_id;
    private String chapter_parent_id;
    private String chapter_id;
    private String year;
    private Integer cate_num;
    private Integer year_num;
    private String content;
    private String unit;

    public NotesBean() {
    }

    /**
     * Argument order is the table's column order, which NotesBeanDao.readEntity relies on
     * positionally, so swapping two same-typed parameters would silently swap their values.
     */
    public NotesBean(Long question_id, String chapter_parent_id, String chapter_id, String year, Integer cate_num, Integer year_num, String content, String unit) {
        this.question_id = question_id;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_id = chapter_id;
        this.year = year;
        this.cate_num = cate_num;
        this.year_num = year_num;
        this.content = content;
        this.unit = unit;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getChapter_parent_id() {
        return chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getCate_num() {
        return cate_num;
    }

    public void setCate_num(Integer cate_num) {
        this.cate_num = cate_num;
    }

    public Integer getYear_num() {
        return year_num;
    }

    public void setYear_num(Integer year_num) {
        this.year_num = year_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
