/*
 * Reads and writes values in the app's private SharedPreferences files: a string getter that takes
 * any file name and key, plus setters that store a registration id and a notification flag in the
 * PREF_NAME file under the PREF_KEY names.
 */
package com.braredex.Utilize;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unchecked")
public class AppPreference {

    public static final String PREF_NAME = "epaperrajasthan";
    public static final String PREF_NAME_REGISTRATION = "registration";
    public static final String PREF_NAME_LOGIN = "prefName";
    public static final String REGISTRATION_COMPLETE = "registrationcomplete";
    public static final class PREF_KEY
    {
        public static final String REG_ID = "regId";
        public static final String NOTIFICATION = "notification";
    }

    public final static String getStringPref(Context contexts,String prefData,String key_id)
    {
        SharedPreferences pref=contexts.getSharedPreferences(prefData,Context.MODE_PRIVATE);
        // Returns null when the key has never been written to that file.
        return pref.getString(key_id,null);
    }

    public static final void setGCMRegId(Context context,String regId)
    {
        SharedPreferences sp=context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(PREF_KEY.REG_ID,regId);
        // commit writes synchronously, so the value is on disk before the method returns.
        ed.commit();
    }
    public static final void setNotificationStatus(Context context,int flag_notification)
    {
        SharedPreferences sp=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Stored as an int, so it has to be read back with getInt rather than getStringPref.
        ed.putInt(PREF_KEY.NOTIFICATION,flag_notification);
        ed.commit();
    }
}
