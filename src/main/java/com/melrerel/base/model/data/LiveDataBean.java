/*
 * Pairs an event key from LiveDataParam with an untyped payload that is read back through
 * getValue; the no-arg constructor leaves both null.
 */
package com.melrerel.base.model.data;

public class LiveDataBean {
    public enum LiveDataParam {
        smsFaild,//获取验证码失败
        smsSuccess,//获取验证码成功
        smsTiming,//获取验证码倒计时

        loginAuthFaild,
        loginAuthSuccess,
        bindFaild,
        bindSuccess,

        loadExeclFiles,
        loadExeclContent,
        disposeExeclContent,
    }

    private LiveDataParam id;
    /**
     * Untyped; the reader casts it to whatever the sender stored.
     */
    private Object object;

    public LiveDataBean() {
    }

    public LiveDataBean(LiveDataParam id, Object object) {
        this.id = id;
        this.object = object;
    }

    public LiveDataParam getId() {
        return id;
    }

    public Object getValue() {
        return object;
    }


}
