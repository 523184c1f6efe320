/*
 * Holds shared constants for the app: JSON field names for parsing server responses, endpoint
 * URLs, user-facing messages and ad unit ids. It also has two helpers, one that formats a date
 * offset from today and one that reads the device's Android id.
 */
package com.braredex.Utilize;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Constant {

    /**
     * Key names looked up in JSON responses; they are plain static fields, not final, so any code
     * can reassign them.
     */
    public static final class JSON_KEY {
        public static String SUCCESS = "success";
        public static String ERRORS = "errors";
        public static String DATA = "data";
        public static String ID = "id";
        public static String STATE_ID = "state_id";
        public static String CITY = "city";
        public static String CITYURL="cityurl";
        public static String CITYPAGE="citypages";
        public static String IMAGEURL="imageurl";
        public static String IMGS="imgs";
        public static String CREATED_AT="created_at";
        public static String UPDATE_AT="updated_at";
        public static String MEDIA="media";
        public static String STATUS="status";

        public static String BANNER_ID="Banner_Id";
        public static String INTERSTITIAL_ID="Interstitial_Id";
    }

    public static final class URL {

        public static String CITY_LIST="http://news-backend.example/news/api/divyabhaskar.php?task=divyabhaskarcity&state=13";
    }

    public static final class MESSAGE {
        public static final String WIFI_NOT_CONNECTED = "Wifi Not Connected";
        public static final String INTERNET_NOT_AVAILABLE = "Internet Not Available";
        public static final String CONNECTION_TIMEOUT = "Connection timeout";
        public static final String PROGRESS_PLEASE_WAIT_MSG = "Please Wait...";
        public static final String PROGRESS_AUTHENTICATION_MSG = "Authenticating...";
    }

    public static final String CAT_ID="2";
    public static String pushNotificationURL = "http://news-backend.example/news/api/divyabhaskar.php?";
    public static String network_error="Check your network connectivity.";
    public  static  String position="";
    /**
     * Ad unit ids; INTERSTITIAL_ID is the one AdsViewClass passes to setAdUnitId.
     */
    public static String BANNER_ID ="YOUR_BANNER_AD_UNIT_ID" ;
    public static String INTERSTITIAL_ID ="YOUR_INTERSTITIAL_AD_UNIT_ID" ;

    /**
     * Moves the current date by the given number of days and formats it with the SimpleDateFormat
     * pattern in the default locale. For example, days = -1 with pattern yyyy-MM-dd gives
     * yesterday, and Calendar rolls the month and year when the offset crosses them.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    /**
     * Returns the Settings.Secure.ANDROID_ID string for this device.
     */
    public static String getDeviceId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
