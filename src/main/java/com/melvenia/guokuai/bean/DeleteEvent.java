/*
 * Pairs the id of the item a deletion concerned with whether that deletion succeeded. Both values
 * stay unset until the sender fills them in.
 */
package com.melvenia.guokuai.bean;

public class DeleteEvent {
    private String id ;
    private boolean isSuccess ;

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
