/*
 * A named group of comments; getList returns the stored list itself, so changes made through it
 * change this group, and it is null until set.
 */
package com.callatra.bean;

import java.util.List;

/**
 * A titled group of comments (hot or newest).
 */
public class CommentGroupsBean {

    private String name;
    private List<CommentListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CommentListBean> getList() {
        return list;
    }

    public void setList(List<CommentListBean> list) {
        this.list = list;
    }

}
