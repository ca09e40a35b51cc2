/*
 * Tells listeners whether WeChat binding succeeded. The flag stays false until setBind(true).
 */
package com.melvenia.guokuai.bean;

public class BindWechatEvent {
    private boolean isBind ;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }
}
