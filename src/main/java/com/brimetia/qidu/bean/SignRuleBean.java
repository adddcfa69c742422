/*
 * Carries a sign page's data as public fields with getters. Each SignRewardBean is one entry of
 * sign_reward, and entries are read in list order.
 */
package com.brimetia.qidu.bean;

import java.util.List;

/**
 * The sign page of one type: its texts, the re-sign price and the entries in signing order.
 */
public class SignRuleBean {
    public String rule;
    public String reward;
    /**
     * This is the coin price of signing a missed entry, the case where HttpApi.sign is called with
     * isResign 1.
     */
    public int retroactive_sign_coins;
    public List<SignRewardBean> sign_reward;

    public String getRule() {
        return rule;
    }

    public String getReward() {
        return reward;
    }

    public int getRetroactive_sign_coins() {
        return retroactive_sign_coins;
    }

    public List<SignRewardBean> getSign_reward() {
        return sign_reward;
    }

    /**
     * One entry of the page, with the id that identifies it, its display texts, and is_sign and
     * can_resign as integers.
     */
    public static class SignRewardBean {
        public int id;
        public String title;
        public String icon;
        public String reward_str;
        public int is_sign;
        public int can_resign;

        public int getId() {
            return id;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getCan_resign() {
            return can_resign;
        }
    }
}
