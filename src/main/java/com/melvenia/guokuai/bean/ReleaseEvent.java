package com.melvenia.guokuai.bean;

/**
 * Bundles a ResourceBean with a success flag, a status string and an int type, each with a getter
 * and setter. A new event has a null resource and status, false for the flag and 0 for the type.
 */
public class ReleaseEvent {
    public ResourceBean resource ;
    public boolean isSuccess ;
    public String status ;
    public int type ;
    public ResourceBean getResource() {
        return resource;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
