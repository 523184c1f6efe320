/*
 * Holds a news entry's id, category id and name; id is written through set_id and has no getter.
 */
package com.braredex.classess;

public class NewsList {

    private int id;
    private String catid;
    private String newsname;

    public void set_id(int id) {
        this.id = id;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getNewsname() {
        return newsname;
    }

    public void setNewsname(String newsname) {
        this.newsname = newsname;
    }
}
