/*
 * Holds one server reply: a payload of type T plus a return code and message, with isSuccess
 * testing the code.
 */
package com.rennevan.read.classic.http;

import java.io.Serializable;

public class PMJSONBean<T> implements Serializable {
    /**
     * 执行成功的标志，表示获取数据正确
     */
    private static final String SUCCESS_CODE = "Y";

    private T data;
    private String returnCode;

    private String returnInfo;
    public void setData(T data) {
        this.data = data;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }
    /**
     * The no-arg constructor and setters let code fill the fields one at a time.
     */
    public PMJSONBean() {
    }

    public PMJSONBean(T data, String returnCode, String returnInfo) {
        this.data = data;
        this.returnCode = returnCode;
        this.returnInfo = returnInfo;
    }

    public T getData() {
        return data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnInfo() {
        return returnInfo;
    }

    public boolean isSuccess() {
        // Calling equals on the constant keeps a null returnCode from throwing; null or any code
        // other than exactly Y, case-sensitive, gives false.
        return SUCCESS_CODE.equals(returnCode);
    }

    @Override
    public String toString() {
        // data prints through its own toString, and null fields print as null.
        return "PMJSONBean{" +
                "data='" + data + '\'' +
                ", returnCode='" + returnCode + '\'' +
                ", returnInfo='" + returnInfo + '\'' +
                '}';
    }
}
