/*
 * Keeps a local SQLite store in three tables: news categories, dated city editions per category,
 * and per-city download records holding PDF and image URLs plus two flag columns. A city row's
 * auto-assigned primary key serves as its city id: getAllNewsCityList hands it out, and
 * deletePreviousData matches it against the city id of download records. updateStatus and
 * updateDownloadStatus write the flag columns, keyed by image URL and PDF URL, and getStatus and
 * getDownloadStatus read them back, treating "1" as set. onCreate builds the schema and onUpgrade
 * rebuilds it from scratch.
 */
package com.braredex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braredex.classess.NewsList;
import com.braredex.classess.NewsPaperDownloadStatus;
import com.braredex.classess.Newspaperitem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{

    private static final String DATABASE_NAME="BRAREDEX";
    /**
     * Raising this makes onUpgrade drop and recreate every table, discarding all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    public final String TABLE_NEWS_LIST="newslist";
    public final String TABLE_CITY_LIST="newscitylist";
    public final String TABLE_DOWNLOAD_STATUS="downloadstatus";

    /**
     * Column names shared by the three tables. KEY_ID and KEY_Cat_ID appear in all three, and the
     * column order in onCreate fixes the cursor indexes that the read methods use.
     */
    String KEY_ID="id";
    String KEY_Cat_ID="catid";
    String KEY_NEWSNAME="newsname";

    String KEY_NAME="name";
    String KEY_CITY_IMG_URL="cityimgurl";
    String KEY_DATE="date";
    String KEY_CITY_ID="cityid";

    String KEY_PDF_URL="pdfurl";
    String KEY_IMG_URL="imgurl";
    String KEY_STATUS="status";
    String KEY_DOWNLOAD_STATUS="download";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

         // KEY_ID is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
         // every insert method here does. Column indexes are 0 id, 1 catid, 2 newsname.
         String CREATE_NEWS_LIST="CREATE TABLE " + TABLE_NEWS_LIST + "("
                 +KEY_ID+" INTEGER PRIMARY KEY ,"+KEY_Cat_ID+" TEXT ,"
                 +KEY_NEWSNAME+" TEXT)";

        // Column indexes are 0 id, 1 name, 2 cityimgurl, 3 catid, 4 date.
        String CREATE_CITY_LIST="CREATE TABLE " + TABLE_CITY_LIST + "("
                +KEY_ID+" INTEGER PRIMARY KEY ,"+KEY_NAME+" TEXT ,"
                +KEY_CITY_IMG_URL+" TEXT ,"+KEY_Cat_ID+" TEXT ,"+KEY_DATE+" TEXT)";

        // Column indexes are 0 id, 1 cityid, 2 catid, 3 pdfurl, 4 imgurl, 5 status, 6 download.
        // Both flag columns are TEXT and are compared against the strings "0" and "1".
        String CREATE_DOWNLOAD_STATUS="CREATE TABLE " + TABLE_DOWNLOAD_STATUS + "("
                +KEY_ID+" INTEGER PRIMARY KEY ,"+KEY_CITY_ID+" TEXT ,"
                +KEY_Cat_ID+" TEXT ,"+KEY_PDF_URL+" TEXT ,"
                +KEY_IMG_URL+" TEXT ,"+KEY_STATUS+" TEXT ,"
                +KEY_DOWNLOAD_STATUS+" TEXT)";

        db.execSQL(CREATE_NEWS_LIST);
        db.execSQL(CREATE_CITY_LIST);
        db.execSQL(CREATE_DOWNLOAD_STATUS);
    }

    /**
     * Removes every city row dated testDate, together with the download records of each such city
     * in its category. Example: a city row with id 7, category "2" and that date deletes the city
     * rows with that date and category "2", plus the download rows with cityid "7" and catid "2".
     * Dates are compared as exact strings.
     */
    public void deletePreviousData(String testDate)
    {

        String selectQuery = "SELECT  * FROM " +TABLE_CITY_LIST+" WHERE "+KEY_DATE + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The matching city rows are read first, so each city's id and category are at hand when
        // its rows are deleted.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(testDate) });
        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
            do{
                // column 3 of the city list holds the category id
                String cityWhere = KEY_DATE + "=? AND "+KEY_Cat_ID + "=?";
                db.delete(TABLE_CITY_LIST, cityWhere , new String[] { String.valueOf(testDate), String.valueOf(cursor.getString(3)) });

                String downloadWhere = KEY_CITY_ID + "=? AND "+KEY_Cat_ID + "=?";
                // Column 0 of the city row is its primary key, which is what download records
                // store as their city id.
                db.delete(TABLE_DOWNLOAD_STATUS, downloadWhere , new String[] { String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(3)) });
            }
            while(cursor.moveToNext());
        }
        cursor.close();

    }

    /**
     * Drops all three tables and then calls onCreate, so the new schema starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NEWS_LIST);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CITY_LIST);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_DOWNLOAD_STATUS);
        onCreate(db);
    }

    /**
     * No column besides id is unique, so inserting the same category twice stores two rows.
     */
    public void insertData(NewsList newslist){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_Cat_ID, newslist.getCatid());
        values.put(KEY_NEWSNAME, newslist.getNewsname());
        db.insert(TABLE_NEWS_LIST, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Both flag columns take whatever the object holds. Later reads treat "1" as set, and
     * getAllNewsPaperDownloadStatus keeps only rows whose status is "0".
     */
    public void insertDownloadStatusData(NewsPaperDownloadStatus newspaperDownloadStatus){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_Cat_ID, newspaperDownloadStatus.getCat_id());
        values.put(KEY_CITY_ID, newspaperDownloadStatus.getCity_id());
        values.put(KEY_PDF_URL, newspaperDownloadStatus.getUrl());
        values.put(KEY_IMG_URL, newspaperDownloadStatus.getImgUrl());
        values.put(KEY_STATUS, newspaperDownloadStatus.getStatus());
        values.put(KEY_DOWNLOAD_STATUS, newspaperDownloadStatus.getDownloadStatus());
        db.insert(TABLE_DOWNLOAD_STATUS, null, values);
        db.close();
    }

    /**
     * Returns the download records for one city and category whose status column is "0", so
     * records already marked "1" through updateStatus are left out. The category is used only in
     * the query and is not copied into the items.
     */
    public ArrayList<NewsPaperDownloadStatus> getAllNewsPaperDownloadStatus(String cityID,String catId) {
        ArrayList<NewsPaperDownloadStatus> itemvalList = new ArrayList<NewsPaperDownloadStatus>();
        String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD_STATUS+" WHERE " + KEY_CITY_ID + "=? AND "+KEY_Cat_ID+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(cityID), String.valueOf(catId) });
        // looping through all rows and keeping those with status "0"


        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
            do{
                NewsPaperDownloadStatus item=new NewsPaperDownloadStatus();

                item.setId(cursor.getString(0));
                item.setCity_id(cursor.getString(1));
                item.setUrl(cursor.getString(3));
                item.setImgUrl(cursor.getString(4));
                item.setStatus(cursor.getString(5));
                item.setDownloadStatus(cursor.getString(6));
                System.out.println(cursor.getInt(0) + " |" +cursor.getString(1) + " | " +cursor.getString(2));
                // An item is built for every row but added only when column 5 is exactly "0"; any
                // other value, including "1", is dropped.
                if(cursor.getString(5).equals("0"))
                {
                    itemvalList.add(item);
                }

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return itemvalList;
    }

    /**
     * Returns every row with no filter; an empty table yields an empty list.
     */
    public List<NewsList> getAllNewsList() {
        List<NewsList> itemvalList = new ArrayList<NewsList>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NEWS_LIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list


        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
            do{
                NewsList item=new NewsList();

                item.set_id(cursor.getInt(0));
                item.setCatid(cursor.getString(1));
                item.setNewsname(cursor.getString(2));
                System.out.println(cursor.getInt(0) + " |" +cursor.getString(1) + " | " +cursor.getString(2));
                itemvalList.add(item);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return itemvalList;
    }

    /**
     * Deletes all rows but keeps the table. Because tablename is spliced into the SQL text, it is
     * expected to be one of the TABLE_ constants.
     */
    public void deleteItem(String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete From "+tablename);
        db.close(); // Closing database connection
    }

    /**
     * Counts rows by running a SELECT * and reading the cursor's size, so 0 means an empty table.
     */
    public int getTableCount(String tablename) {
        String countQuery = "SELECT  * FROM " + tablename;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * True when at least one city row exists for this exact date string and category.
     */
    public boolean checkCityDate(String date,String cat_id) {
        String countQuery = "SELECT  * FROM " + TABLE_CITY_LIST+" WHERE "+KEY_DATE+"=? AND "+KEY_Cat_ID+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(date), String.valueOf(cat_id) });
        int count = cursor.getCount();
        cursor.close();
        return count>0;
    }



    /**
     * Returns the new row id, which later becomes the city id in getAllNewsCityList and the key
     * deletePreviousData matches in download records; SQLiteDatabase.insert returns -1 if the
     * insert fails.
     */
    public long insertDataCityList(Newspaperitem item){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Cat_ID, item.getCat_id());
        values.put(KEY_NAME, item.getCity_name());
        values.put(KEY_CITY_IMG_URL, item.getCity_Img_Url());
        values.put(KEY_DATE, item.getCity_date());
        long id = db.insert(TABLE_CITY_LIST, null, values);
         db.close(); // Closing database connection
        return id;
    }

    /**
     * Maps each matching city row, by column index, into a Newspaperitem whose city id is the
     * row's primary key; no match gives an empty list.
     */
    public ArrayList<Newspaperitem> getAllNewsCityList(String date,String cat_id) {
        ArrayList<Newspaperitem> itemvalList = new ArrayList<Newspaperitem>();

        String selectQuery = "SELECT  * FROM " + TABLE_CITY_LIST +" WHERE "+KEY_DATE+"=? AND "+KEY_Cat_ID+"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date), String.valueOf(cat_id) });
        // looping through all rows and adding to list
        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
            do{
                Newspaperitem item=new Newspaperitem();

                item.setCity_id(cursor.getString(0));
                item.setCity_name(cursor.getString(1));
                item.setCity_img_url(cursor.getString(2));
                item.setCat_id(cursor.getString(3));
                item.setCity_date(cursor.getString(4));
                System.out.println(cursor.getInt(0) + " |" +cursor.getString(1) + " | " +cursor.getString(2));
                itemvalList.add(item);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return itemvalList;
    }

    /**
     * Sets the download column on every record with this PDF URL and returns the number of rows
     * changed; 0 means no record had that URL.
     */
    public int updateDownloadStatus(String pdfUrl, String status){
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOAD_STATUS, status);
        SQLiteDatabase db = this.getWritableDatabase();
        return  db.update(TABLE_DOWNLOAD_STATUS, values, KEY_PDF_URL+ " = ? ", new String[] { String.valueOf(pdfUrl) });

    }

    /**
     * Only the first matching row is examined. The result is false when no row matches or when its
     * download column holds anything other than "1", including null.
     */
    public boolean getDownloadStatus(String pdfUrl){
        boolean value = false;

        String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD_STATUS+" WHERE " + KEY_PDF_URL + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pdfUrl) });

        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
            // column 6 holds the download status
            if("1".equals(cursor.getString(6)))
            {
                value=true;
            }
        }
        cursor.close();
        return value;
    }

    /**
     * Works like updateDownloadStatus but writes the status column, matching records by image URL.
     */
    public int updateStatus(String imgurl, String status){
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, status);
        SQLiteDatabase db = this.getWritableDatabase();
        return  db.update(TABLE_DOWNLOAD_STATUS, values, KEY_IMG_URL+ " = ? ", new String[] { String.valueOf(imgurl) });

    }

    /**
     * Examines only the first row with this image URL and returns false when no such row exists.
     */
    public boolean getStatus(String imgurl){
        boolean value = false;
        String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD_STATUS+" WHERE " + KEY_IMG_URL + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(imgurl) });

        if(cursor.moveToFirst()){
            System.out.println("Id  | Catid | Newsname ");
             if(cursor.getString(5).equals("1"))
             {
                 value=true;
              }
        }
        cursor.close();
        return value;
        }



}
