/*
 * Holds one cached city entry for a date: category id, city id, city name, thumbnail URL and date,
 * all as strings with paired getters and setters.
 */
package com.braredex.classess;

public class Newspaperitem {

    private String cat_id;
    private String city_id;
    private String city_name;
    private String city_img_url;
    private String city_date;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * The getter is spelled getCity_Img_Url while its setter is setCity_img_url; callers have to
     * use these exact names.
     */
    public String getCity_Img_Url() {
        return city_img_url;
    }

    public void setCity_img_url(String city_img_url) {
        this.city_img_url = city_img_url;
    }

    public String getCity_date() {
        return city_date;
    }

    public void setCity_date(String city_date) {
        this.city_date = city_date;
    }
}
