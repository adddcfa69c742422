/*
 * Nests ItemsBean, one option carrying an image URL and a title, inside an otherwise empty outer
 * class.
 */
package com.brimetia.qidu.bean;

public class CharacterOptBean {

    public static class ItemsBean {
        public String image_url;
        public String title;

        public String getImage_url() {
            return image_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
