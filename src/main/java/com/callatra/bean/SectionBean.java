/*
 * Holds one row of the section table: a Long id, a Long parent_id that links the row to another
 * row's id, and a title.
 */
package com.callatra.bean;

/**
 * A subject (parent_id 0) or one of its chapters (parent_id = the subject's id).
 */
public class SectionBean {

    /**
     * When this is left null before an insert, SectionBeanDao stores the row under a new rowid and
     * writes that rowid back here.
     */
    private Long id;
    private Long parent_id;
    private String title;

    public SectionBean() {
    }

    public SectionBean(Long id, Long parent_id, String title) {
        this.id = id;
        this.parent_id = parent_id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
