package com.brimetia.qidu.bean;

import com.brimetia.qidu.view.list.BaseListViewAdapter;

/**
 * A prize that a sign has won.
 */
public class SignRewardedBean implements BaseListViewAdapter.ViewRenderType {
    public String title;
    public String reward_str;
}
