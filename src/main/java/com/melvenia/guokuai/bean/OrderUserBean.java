/*
 * Holds a person's company, head, phone number, name and type as public strings with matching
 * getters and setters; all five are null in a new instance.
 */
package com.melvenia.guokuai.bean;

public class OrderUserBean {
    public String company ;
    public String head ;
    public String mobileno ;
    public String name ;
    /**
     * Kept as free text, and nothing here restricts its values.
     */
    public String type ;

    public String getCompany() {
        return company;
    }

    public String getHead() {
        return head;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
