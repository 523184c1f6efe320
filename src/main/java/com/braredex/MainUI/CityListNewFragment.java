/*
 * Shows one city's pages for a given date as a two-column grid of thumbnails, filling a local
 * database from a server the first time that date is needed. init reads the date, cityId and
 * cityName arguments. If the database already has data for the date and category, or there is no
 * network, updateUI reads from the database. Otherwise displayList posts the date, stores each
 * returned sub-category plus one download-status row per comma-separated PDF address, then calls
 * updateUI. updateUI resolves the city's database id, and loadDataAsync probes thumbnail URLs off
 * the main thread before binding the adapter. callGetThreadMessages and parseJsonThreadConversion
 * form a separate Volley path that fetches a city list and binds a different adapter.
 */
package com.braredex.MainUI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.braredex.Database.DatabaseHandler;
import com.braredex.R;
import com.braredex.Utilize.ApplicationClass;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;
import com.braredex.adapter.CityListviewNewAdapter;
import com.braredex.adapter.CityRecyclerListAdapter;
import com.braredex.classess.CityListClass;
import com.braredex.classess.NewsPaperDownloadStatus;
import com.braredex.classess.Newspaperitem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views are built in init. Its network callbacks and AsyncTasks write to the shared
 * fields pb, rv_city, cityId and the item lists.
 */
public class CityListNewFragment extends Fragment {
    View rootView;
    private RecyclerView rv_city;
    private Context mContext;
    private Activity mActivity;
    ArrayList<CityListClass> cityListClassArrayList = new ArrayList<CityListClass>();
    private ProgressBar pb;
    CityListviewNewAdapter rcAdapter;
    private GridLayoutManager lLayout;
    private CityRecyclerListAdapter adapter;
    /**
     * curDate, cityId and cityName start as the fragment arguments. updateUI may replace cityId
     * with the database id of the row whose name matches cityName.
     */
    String curDate = "";
    String cityId = "";
    String cityName = "";
    DatabaseHandler db;

    Typeface typeFaceGujarati;
    ArrayList<Newspaperitem> citnewsitemArrayList = new ArrayList<>();
    ArrayList<NewsPaperDownloadStatus> itemvalList = new ArrayList<>();
    private ArrayList<String> arrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.city_list_new_fragment, container, false);
        // Both fields hold the hosting activity, and it is used right away, so the fragment must
        // be attached when its view is created.
        mContext = mActivity = getActivity();
        mActivity.overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        // The handler is created before init because init queries it at once.
        db = new DatabaseHandler(mActivity);
        init();
        return rootView;
    }

    /**
     * Sends a HEAD request and returns true only for 200 or 301. Any exception, such as a
     * malformed URL or an I/O failure, yields false. The call blocks on the network, so
     * loadDataAsync calls it from its background thread.
     */
    private boolean getCheckUrlStatus(String urlstr) {
        boolean blnStatus = false;
        try {
            URL url = new URL(urlstr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            // This static call changes the redirect default for every HttpURLConnection in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            conn.setRequestMethod("HEAD");
            int status = conn.getResponseCode();
            conn.disconnect();
            Log.i("", "Status : " + status);
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_MOVED_PERM) {
                blnStatus = true;
            }
        } catch (Exception e) {
        }
        return blnStatus;
    }

    private void init() {
        pb = (ProgressBar) rootView.findViewById(R.id.pb);
        rv_city = (RecyclerView) rootView.findViewById(R.id.rv_city_list_new);
        // The linear manager set here is replaced at once by the two-column grid set below; only
        // the last setLayoutManager call takes effect.
        rv_city.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        lLayout = new GridLayoutManager(getActivity(), 2);
        rv_city.setHasFixedSize(true);
        rv_city.setLayoutManager(lLayout);
        typeFaceGujarati = Typeface.createFromAsset(getActivity().getAssets(), "shruti.ttf");
        // getArguments must be non-null and should carry date, cityId and cityName; a missing key
        // leaves the field null.
        curDate = getArguments().getString("date");
        cityId = getArguments().getString("cityId");
        cityName = getArguments().getString("cityName");
        // When the database already reports data for this date and category, no request is sent.
        // Without a network connection, the database is still read, and it may return nothing.
        if (db.checkCityDate(curDate, Constant.CAT_ID)) {
            updateUI(curDate, Constant.CAT_ID);
        } else {
            if (Common.isNetworkAvailable(mActivity)) {
                displayList("http://api.example/db/product/getsubcatlist", curDate, Constant.CAT_ID);
            } else {
                updateUI(curDate, Constant.CAT_ID);
            }
        }
    }

    /**
     * Shows the spinner and queues a POST. Volley delivers both listeners on the main thread, so
     * they can touch views directly.
     */
    public void displayList(final String url, final String date, final String cat) {
        pb.setVisibility(View.VISIBLE);
        try {
            StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("response", response);
                    JSONArray paramarr;
                    JSONObject offerobj;
                    try {
                        offerobj = new JSONObject(response);
                        // Any status other than 1, an empty data array, a JSON error or a network
                        // error all end the same way: spinner and list both hidden.
                        if (offerobj.getInt("status") == 1) {
                            paramarr = offerobj.getJSONArray("data");
                            if (paramarr.length() > 0) {
                                for (int k = 0; k < paramarr.length(); k++) {
                                    JSONObject innerjob = paramarr.getJSONObject(k);
                                    Newspaperitem newspaperitem = new Newspaperitem();
                                    newspaperitem.setCat_id(innerjob.getString("Cat_ID"));
                                    newspaperitem.setCity_date(date);
                                    newspaperitem.setCity_name(innerjob.getString("Sub_Cat_Name"));
                                    // The row id returned for the inserted city is stored on every
                                    // page row below, which is how updateUI and loadDataAsync
                                    // later find the pages of one city.
                                    long id = db.insertDataCityList(newspaperitem);
                                    String subCatPdfname = innerjob.getString("Sub_Cat_Pdfname");
                                    // Each comma-separated address becomes its own page row, so
                                    // "a.pdf,b.pdf" gives two rows.
                                    String[] splitSubCatPdfname = subCatPdfname.split(",");
                                    for (int j = 0; j < splitSubCatPdfname.length; j++) {
                                        NewsPaperDownloadStatus newsPaperDownloadStatus = new NewsPaperDownloadStatus();
                                        newsPaperDownloadStatus.setCity_id(id + "");
                                        newsPaperDownloadStatus.setCat_id(innerjob.getString("Cat_ID"));
                                        String url = splitSubCatPdfname[j];
                                        // Spaces are encoded as %20 so the stored address can be
                                        // requested as a URL.
                                        url = url.replaceAll(" ", "%20");
                                        newsPaperDownloadStatus.setUrl(url);
                                        String imgStr = "http://digitalimages.bhaskar.com/thumbnail/703x1096/epaperimages/";
                                        String[] split = url.split("/");
                                        // The thumbnail path keeps only the last two path segments
                                        // and lowercases the file name. For example, ".../x/y/Page
                                        // 1.pdf" becomes ".../x/y/Page%201.pdf", and the prefix
                                        // gets "y/page%201.pdf". An address with fewer than two
                                        // segments makes index length-2 throw, which lands in the
                                        // catch below.
                                        imgStr = imgStr + split[split.length - 2] + "/" + split[split.length - 1].toLowerCase();
                                        // Because the name was lowercased first, ".PDF" endings
                                        // also turn into ".jpg" here.
                                        imgStr = imgStr.replace(".pdf", ".jpg");
                                        newsPaperDownloadStatus.setImgUrl(imgStr);
                                        // Both flags start at "0"; loadDataAsync may later set the
                                        // status of an unreachable thumbnail to "1".
                                        newsPaperDownloadStatus.setStatus("0");
                                        newsPaperDownloadStatus.setDownloadStatus("0");
                                        db.insertDownloadStatusData(newsPaperDownloadStatus);
                                    }
                                }
                                // Runs only after all rows are inserted, so the database read in
                                // updateUI sees them.
                                updateUI(date, cat);
                                pb.setVisibility(View.GONE);
                            } else {
                                pb.setVisibility(View.GONE);
                                rv_city.setVisibility(View.GONE);
                            }
                        } else {
                            pb.setVisibility(View.GONE);
                            rv_city.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("error", e.getMessage().toString());
                        pb.setVisibility(View.GONE);
                        rv_city.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pb.setVisibility(View.GONE);
                    rv_city.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("date", date);
                    // The category is sent as Constant.CAT_ID rather than the cat argument. Every
                    // caller in this class passes it.
                    params.put("cat_id", Constant.CAT_ID);
                    return params;
                }
            };
            // With zero retries, a single timeout or failure goes straight to the error listener.
            stringReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationClass.getInstance().addToRequestQueue(stringReq, "offerlist");
        } catch (Exception e) {
            Log.i("error", e.getMessage().toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the reverse of the slide transition set in onCreateView.
        mActivity.overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);

    }

    /**
     * Loads the city rows for the date and category. A row with a null name is skipped, and if
     * several names equal cityName, the last match sets cityId. If none match, cityId keeps its
     * argument value. loadDataAsync then reads cityId, so the id must be resolved before the task
     * starts.
     */
    public void updateUI(String date, String cat) {
        citnewsitemArrayList = db.getAllNewsCityList(date, cat);
        for (Newspaperitem d : citnewsitemArrayList) {
            if (d.getCity_name() != null) {
                if (d.getCity_name().equals(cityName)) {
                    cityId = d.getCity_id() + "";
                }
            }
        }

        new loadDataAsync().execute();
    }

    /*Call Api*/
    private void callGetThreadMessages() {
        // GET on the city-list URL. Network errors are ignored, and exceptions thrown while
        // parsing are only printed.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, Constant.URL.CITY_LIST, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            parseJsonThreadConversion(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The timeout and retry settings come from the shared Common helper, not from this class.
        Common.setVolleyConnectionTimeout(jsObjRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsObjRequest);
    }

    public void parseJsonThreadConversion(JSONObject jObjResponse) {
        try {
            // Proceeds only when the success value is the string "true"; a null response or any
            // other value does nothing.
            if (jObjResponse != null && (jObjResponse.getString(Constant.JSON_KEY.SUCCESS).equals("true"))) {
                // The data field is read as a string and then parsed, and each element is
                // re-parsed from its string form. A non-array value throws JSONException, which is
                // caught below.
                JSONArray data = new JSONArray(jObjResponse.getString(Constant.JSON_KEY.DATA));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = new JSONObject(data.get(i) + "");
                    CityListClass cityListClass = new CityListClass();
                    cityListClass.setId(obj.getString("id"));
                    cityListClass.setState_id(obj.getString("state_id"));
                    cityListClass.setCityName(obj.getString("city"));
                    cityListClass.setCityurl(obj.getString("cityurl"));
                    cityListClass.setCitypages(obj.getString("citypages"));
                    cityListClass.setImageurl(obj.getString("imageurl"));
                    cityListClass.setImgs(obj.getString("imgs"));
                    cityListClass.setCreated_at(obj.getString("created_at"));
                    cityListClass.setUpdated_at(obj.getString("updated_at"));
                    cityListClass.setStatus(obj.getString("status"));
                    // Cities with an empty imgs or citypages value are dropped. The list is never
                    // cleared, so repeated calls append to it.
                    if (obj.getString("imgs").length() != 0 && obj.getString("citypages").length() != 0) {
                        cityListClassArrayList.add(cityListClass);
                    }
                }
                if (cityListClassArrayList.size() > 0) {
                    String strDate = cityListClassArrayList.get(0).getCreated_at();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    Date date = null;
                    try {
                        // A parse failure is only printed; the adapter is still bound below.
                        date = sdf.parse(strDate);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd, MMMM yyyy");
                        String dateStr = formatter.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The adapter is built from citnewsitemArrayList, which updateUI fills from
                    // the database; cityListClassArrayList only decides whether to bind it or show
                    // the toast.
                    adapter = new CityRecyclerListAdapter(mActivity, mContext, citnewsitemArrayList);
                    rv_city.setVisibility(View.VISIBLE);
                    rv_city.setAdapter(adapter);
                    pb.setVisibility(View.GONE);
                } else {
                    Toast.makeText(mContext, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, then hands callGetThreadMessages back to the UI thread, so the background
     * thread does no work of its own. onPostExecute does not hide the spinner;
     * parseJsonThreadConversion hides it only when it finds cities.
     */
    public class MyAyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callGetThreadMessages();
                }
            });
            return null;
        }
    }

    /**
     * Reads the page rows and probes thumbnails on a background thread, then binds the grid on the
     * main thread in onPostExecute.
     */
    class loadDataAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Pages are looked up by the city id resolved in updateUI together with the fixed
            // category.
            itemvalList = db.getAllNewsPaperDownloadStatus(cityId, Constant.CAT_ID);
            Log.i("lenght", itemvalList.size() + "");
            String statusStr = "0";
            int count = 0;
            // Walk pages from the last one back, marking unreachable images until a known or reachable one is found
            for (int i = itemvalList.size() - 1; i > 0; i--) {
                // Stops at the first page the database already reports on. With five pages,
                // indexes 4, 3, 2 and 1 are visited at most, and index 0 is never examined.
                if (db.getStatus(itemvalList.get(i).getImgUrl())) {
                    break;
                }
                if (getCheckUrlStatus(itemvalList.get(i).getImgUrl())) {
                    // statusStr starts at "0" and is only ever set to "0", so the adapter always
                    // receives "0" as the result.
                    statusStr = "0";
                    break;
                } else {
                    // The thumbnail did not answer with 200 or 301, so its status is set to "1" in
                    // the database before moving to the previous page.
                    db.updateStatus(itemvalList.get(i).getImgUrl(), "1");
                }
                count = count + 1;
            }
            return statusStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The adapter receives the page list together with the category, city and date context
            // it needs for its own actions.
            rcAdapter = new CityListviewNewAdapter(mActivity, mContext, itemvalList, result, Constant.CAT_ID, cityId, cityName, curDate);
            rv_city.setAdapter(rcAdapter);
            rv_city.setVisibility(View.VISIBLE);
            rcAdapter.notifyDataSetChanged();
            // Hidden only after the adapter is bound, so the spinner covers the whole probing
            // pass.
            pb.setVisibility(View.GONE);
        }
    }
}
