/*
 * Plain holder for a server reply's result code, message and JSON body.
 */
package com.fenbetor.sxmsy.base.api;

import org.json.JSONObject;

/**
 * 服务器应答：resultCode 1 为成功，其他为失败（resultMsg 为提示信息）。
 */
public class Result {
    public int resultCode;
    public String resultMsg;
    public JSONObject resultBody;
}
