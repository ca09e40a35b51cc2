/*
 * Pairs a contact name with a phone number as two public string fields, each also reachable
 * through a plain getter and setter.
 */
package com.melvenia.guokuai.bean;

public class MerchantContactBean {
    public String contactname ;//联系人
    public String mobileno ;//联系电话

    public String getContactname() {
        return contactname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
