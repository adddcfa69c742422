package com.brimetia.qidu.bean;

/**
 * The envelope of every API reply: code 0 is success, msg tells why otherwise, data is the payload
 * as JSON text.
 */
public class RespJsonBean {
    public int code;
    public String msg;
    public String data;
}
