/*
 * Serializable record of one contact's name and mobile, an int id and the passenger's mobile, read
 * and written only through plain accessors.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

public class ContactBean implements Serializable {
    /**
     * 联系人信息
     */
    String contacts;
    /**
     * Kept as a String; the setters do no format or null checks on either mobile field.
     */
    String contactsmobile;
    int id;
    /**
     * Stored alongside contactsmobile but set and read on its own; nothing links the two numbers.
     */
    String passengermobile;


    public String getContacts() {
        return contacts;
    }

    public String getContactsmobile() {
        return contactsmobile;
    }

    public int getId() {
        return id;
    }

    public String getPassengermobile() {
        return passengermobile;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContactsmobile(String contactsmobile) {
        this.contactsmobile = contactsmobile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassengermobile(String passengermobile) {
        this.passengermobile = passengermobile;
    }
}
