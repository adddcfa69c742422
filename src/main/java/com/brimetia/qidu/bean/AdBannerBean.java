/*
 * Holds one ad banner; id, type and url line up with the parameters of AdClickManager.openAd.
 */
package com.brimetia.qidu.bean;

public class AdBannerBean {
    public int id;
    public int type;
    public String url;
    public String img_url_full;
    public String title;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
