/*
 * Holds one newspaper page row: its city and category, the PDF URL, the thumbnail URL and two
 * status strings. In DatabaseHandlerTest the statuses are stored as "0" or "1"; the download
 * status is looked up by url and the other status by imgUrl.
 */
package com.braredex.classess;

public class NewsPaperDownloadStatus {

    /**
     * id has a setter but no getter.
     */
    private String id;
    private String city_id;
    private String cat_id;
    private String url;
    private String imgUrl;
    /**
     * status "0" is the value the page-list query keeps; a row marked "1" drops out of that list.
     */
    private String status;
    private String downloadStatus;

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
