/*
 * Collects server endpoint URLs and a response key name as static constants.
 */
package com.braredex.Utilize;

public class ServiceApi {
    private static final long TIMEOUTCONNECTION = 100;

    public static final class WEB_SERVICE_KEY
    {
        public static final String STATUS="status";
    }

    public static final class URL
    {
        public static final String BASE_URL="http://news-backend.example/db/product/";
        public static final String CAT_URL = "http://news-backend.example/db/product/getcatlist";
        public static final String SUB_CAT_URL = "http://news-backend.example/db/product/getsubcatlist";
        public static final String ADVERTISEMENT_URL="http://news-backend.example/ausnews/public/api/advertisement/1";
        /**
         * Built from BASE_URL when the class initialises; unlike the other URLs it is not final
         * and can be reassigned.
         */
        public static String GCM_REGISTRAION=BASE_URL+"AddUpdateGcmToken";
    }

}
