/*
 * Carries only the id of the pinned item to whoever receives the event.
 */
package com.melvenia.guokuai.bean;

public class SetTopEvent {
    private String id ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
