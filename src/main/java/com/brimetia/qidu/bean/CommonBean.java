/*
 * Holds a message and a result string as plain public fields.
 */
package com.brimetia.qidu.bean;

public class CommonBean {
    public String msg;
    public String result;
}
