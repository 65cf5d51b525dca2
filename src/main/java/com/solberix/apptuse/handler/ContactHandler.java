package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.DataContent;

/**
 * Stores the data of a contact module in preferences, where InfoFragmentSlide reads it. Null
 * values remove the key, which then reads back as "".
 */
public class ContactHandler {
    private PreferenceHelper preferenceHelper;
    private DataContent contact;

    public ContactHandler(Context context, DataContent contact) {
        preferenceHelper = new PreferenceHelper(context);
        this.contact = contact;
    }

    /**
     * Saves phone, email, address, location and marker title; 1 tells SlidingActivity to show
     * InfoFragmentSlide.
     */
    public int init() {
        preferenceHelper.savePrefernce("contact_phone", contact.getPhone_number());
        preferenceHelper.savePrefernce("contact_email", contact.getEmail());
        preferenceHelper.savePrefernce("contact_address", contact.getAddress());
        preferenceHelper.savePrefernce("contact_lat", contact.getLatitude());
        preferenceHelper.savePrefernce("contact_long", contact.getLongitude());
        preferenceHelper.savePrefernce("contact_marker", contact.getMarkerTitle());
        return 1;
    }
}
