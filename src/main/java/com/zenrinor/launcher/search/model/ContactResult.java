package com.zenrinor.launcher.search.model;

import android.graphics.Bitmap;

/**
 * A contact phone row found by a search. Two results with the same name and number are equal, so
 * a contact listed twice with one number shows once.
 */
public class ContactResult implements SearchResult {
    public String name;
    public String phoneNumber;
    public Bitmap icon;
    public String contactId;

    public ContactResult(String name, String phoneNumber, Bitmap icon, String contactId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.icon = icon;
        this.contactId = contactId;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactResult)) {
            return false;
        }
        ContactResult other = (ContactResult) o;
        return String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(phoneNumber).equals(String.valueOf(other.phoneNumber));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode() * 31 + String.valueOf(phoneNumber).hashCode();
    }
}
