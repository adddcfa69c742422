package com.brimetia.qidu.bean;

import java.util.List;

/**
 * An AI friend as the detail page shows it, with this user's pay state and counts.
 */
public class CharacterDetailBean {
    public int id;
    public String name;
    public String thumb;
    public List<String> user_thumbs;
    public int aff_ct;
    public String desc;
    public String intro;
    public int is_pay;
    public int free_unlock_num;
    public int free_chat_num;
    public int character_create_coins;
    public int character_chat_coins;
}
