/*
 * Holds the user's VIP flag, which isIs_vip reads straight from the public field.
 */
package com.brimetia.qidu.bean;

public class UserBean {
    public boolean is_vip;

    public boolean isIs_vip() {
        return is_vip;
    }
}
