/*
 * Shows the list of newspaper editions for the date passed in the fragment arguments, reading it
 * from the local database when possible and fetching it from the server otherwise. onCreateView
 * binds the views through init, then either calls updateUI directly or calls displayList.
 * displayList POSTs the date and category, writes one city row per returned entry plus one
 * download-status row per PDF path, and then calls updateUI. updateUI always renders from the
 * database, never from the response itself, so the list shows only what was stored. The fields db,
 * pb and rv_home are shared by all these steps, so init must run before any of them.
 */
package com.braredex.MainUI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.braredex.adapter.CityRecyclerListAdapter;
import com.braredex.classess.CityListClass;
import com.braredex.classess.NewsPaperDownloadStatus;
import com.braredex.classess.Newspaperitem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView before init runs, because init looks up pb and rv_home inside it.
     */
    View rootView;
    private ProgressBar pb;
    private RecyclerView rv_home;
    DatabaseHandler db;
    /**
     * Filled only by parseJsonThreadConversion and never cleared, so repeated calls keep adding to
     * the same list.
     */
    ArrayList<CityListClass> cityListClassArrayList = new ArrayList<>();
    /**
     * Holds the "date" fragment argument; it is both the database lookup key and the "date" POST
     * field.
     */
    String curDate = "";

    /**
     * Replaced as a whole by updateUI with the database result that the adapter displays.
     */
    ArrayList<Newspaperitem> citnewsitemArrayList = new ArrayList<>();

    private CityRecyclerListAdapter adapter;
    private Activity mActivity;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_activity, container, false);

        // Both references point to the same hosting activity; they are used interchangeably for
        // the adapter and the database handler.
        mContext = mActivity = getActivity();
        // Slides this screen in from the right; onPause applies the reverse slide.
        mActivity.overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);

        db = new DatabaseHandler(mActivity);

        init();

        // The fragment must be created with an argument bundle that holds a "date" string.
        curDate = getArguments().getString("date");

        // When the database already reports stored data for this date and category, the list is
        // built from it and no request is sent.
        if (db.checkCityDate(curDate,Constant.CAT_ID)){
            updateUI(curDate,Constant.CAT_ID);
        } else {
            // When online, the data is fetched and stored, and displayList then calls updateUI
            // itself. When offline with nothing stored, updateUI finds no rows and keeps the list
            // hidden.
            if (Common.isNetworkAvailable(mActivity)) {
                displayList("http://epaper-backend.example/db/product/getsubcatlist", curDate,Constant.CAT_ID);
            } else {
                updateUI(curDate,Constant.CAT_ID);
            }
        }
        return rootView;
    }

    private void init() {
        pb = (ProgressBar) rootView.findViewById(R.id.pb);
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        // The list stays hidden until updateUI finds at least one row.
        rv_home.setVisibility(View.GONE);

        rv_home.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Sends date and cat_id as form fields (see getParams), stores every returned entry, and then
     * redraws from the database. The cat argument is used only for the final updateUI call,
     * because the request always sends Constant.CAT_ID.
     */
    public void displayList(String url,final String date, final String cat) {

        // The spinner stays visible until the success listener or the error listener hides it.
        pb.setVisibility(View.VISIBLE);

        try {
            final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("response", response);

                    pb.setVisibility(View.GONE);

                    try {
                        JSONObject offerobj = new JSONObject(response);

                        // Only an integer status of 1 with a non-empty data array is processed;
                        // any other status, or an empty array, just hides the list.
                        if (offerobj.getInt("status") == 1) {

                            JSONArray paramarr = offerobj.getJSONArray("data");

                            if (paramarr.length() > 0) {
                                for (int k = 0; k < paramarr.length(); k++) {
                                    JSONObject innerjob = paramarr.getJSONObject(k);
                                    Newspaperitem newspaperitem = new Newspaperitem();
                                    newspaperitem.setCat_id(innerjob.getString("Cat_ID"));
                                    newspaperitem.setCity_date(date);
                                    newspaperitem.setCity_name(innerjob.getString("Sub_Cat_Name"));
                                    // The literal "localhost" in the image URL is replaced with a
                                    // fixed host before the row is stored, so the stored URL
                                    // differs from the server value.
                                    newspaperitem.setCity_img_url(innerjob.getString("cityimage").replace("localhost", "10.0.0.118"));

                                    // The row id returned by the insert becomes the city_id of
                                    // every download-status row below; this is what links the
                                    // pages to their city.
                                    long id = db.insertDataCityList(newspaperitem);

                                    String subCatPdfname = innerjob.getString("Sub_Cat_Pdfname");
                                    // Sub_Cat_Pdfname is a comma-separated list of paths. For
                                    // example, "x/a.pdf,x/b.pdf" yields two download-status rows
                                    // that share the same city id.
                                    String[] splitSubCatPdfname = subCatPdfname.split(",");

                                    for (int i2 = 0; i2 < splitSubCatPdfname.length; i2++) {
                                        NewsPaperDownloadStatus newsPaperDownloadStatus = new NewsPaperDownloadStatus();
                                        newsPaperDownloadStatus.setCity_id(id + "");
                                        newsPaperDownloadStatus.setCat_id(innerjob.getString("Cat_ID"));
                                        // Spaces are percent-encoded, so the stored URL is the
                                        // encoded form; the thumbnail path below is built from it.
                                        String url = splitSubCatPdfname[i2].replaceAll(" ", "%20");
                                        newsPaperDownloadStatus.setUrl(url);

                                        // The thumbnail URL takes the last two path segments with
                                        // the file name lowercased, then swaps ".pdf" for ".jpg".
                                        // For example, ".../folder/Page 1.PDF" becomes
                                        // "folder/page%201.jpg" after the base. A path with no "/"
                                        // throws here and lands in the catch below.
                                        String imgStr = "http://digitalimages.bhaskar.com/thumbnail/703x1096/epaperimages/";
                                        String[] split = url.split("/");
                                        imgStr += split[split.length - 2] + "/" + split[split.length - 1].toLowerCase();
                                        imgStr = imgStr.replace(".pdf", ".jpg");
                                        newsPaperDownloadStatus.setImgUrl(imgStr);

                                        // New pages start with both status fields set to "0".
                                        newsPaperDownloadStatus.setStatus("0");
                                        newsPaperDownloadStatus.setDownloadStatus("0");

                                        db.insertDownloadStatusData(newsPaperDownloadStatus);
                                    }
                                }

                                // Runs only after every entry and its pages are stored, so the
                                // list shows the complete data.
                                updateUI(date,cat);
                            } else {
                                rv_home.setVisibility(View.GONE);
                            }
                        } else {
                            rv_home.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // A missing key or malformed JSON ends up here. Rows inserted before the
                        // failure stay in the database, and the list is hidden.
                        Log.i("error", e.getMessage().toString());
                        pb.setVisibility(View.GONE);
                        rv_home.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // With the zero-retry policy below, a network failure comes straight here: the
                    // spinner and the list are hidden and nothing is resent.
                    pb.setVisibility(View.GONE);
                    rv_home.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The form body: "date" comes from the displayList argument, and "cat_id" is
                    // always Constant.CAT_ID.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("date", date);
                    params.put("cat_id", Constant.CAT_ID);

                    return params;
                }
            };

            // A zero initial timeout and zero retries mean the request is sent only once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request goes on the app-wide Volley queue under the tag "offerlist".
            ApplicationClass.getInstance().addToRequestQueue(stringRequest,
                    "offerlist");
        } catch (Exception e) {
            Log.i("error", e.getMessage().toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the slide-out animation to match the slide-in set in onCreateView.
        mActivity.overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    /**
     * Shows the rows for the given date and category, and hides the list when there are none.
     */
    public void updateUI(String date, String cat) {
        // The database is the single source for the list; the count is logged for each call.
        ArrayList<Newspaperitem> cities = db.getAllNewsCityList(date, cat);
        int count = cities.size();
        Log.i("count", "" + count);
        if (count > 0){
            rv_home.setVisibility(View.VISIBLE);

            citnewsitemArrayList = cities;

            // A new adapter is built on every call instead of updating the old one.
            adapter = new CityRecyclerListAdapter(mActivity, mContext, citnewsitemArrayList);

            // Attaching the adapter goes through runOnUiThread. When the caller is already on the
            // main thread, as in onCreateView or the Volley listener, it runs at once.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    rv_home.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            rv_home.setVisibility(View.GONE);
        }
    }

    private void callGetThreadMessages() {
        JsonObjectRequest request = new JsonObjectRequest(Constant.URL.CITY_LIST,
                null, new Response.Listener<JSONObject>() {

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

        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Parses a city-list response and succeeds only when the SUCCESS field is the string "true"; a
     * null response or any other value does nothing. A JSONException is printed and otherwise
     * ignored.
     */
    public void parseJsonThreadConversion(JSONObject jObjResponse) {
        try {
            if (jObjResponse != null && jObjResponse.getString(Constant.JSON_KEY.SUCCESS).equals("true")) {

                JSONArray data = new JSONArray(jObjResponse.getString(Constant.JSON_KEY.DATA));
                for (int i = 0; i < data.length(); i++) {
                    // Each array element is turned back into text and parsed again as a
                    // JSONObject.
                    JSONObject obj = new JSONObject("" + data.get(i));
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


                    // Entries with an empty imgs or citypages value are parsed but not kept.
                    if (obj.getString("imgs").length() != 0 && obj.getString("citypages").length() != 0) {
                        cityListClassArrayList.add(cityListClass);
                    }
                }

                if (cityListClassArrayList.size() > 0) {
                    String strDate = cityListClassArrayList.get(0).getCreated_at();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    try {
                        Date date1 = sdf.parse(strDate);
                        SimpleDateFormat format = new SimpleDateFormat("dd, MMMM yyyy");
                        format.format(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    adapter  = new CityRecyclerListAdapter(mActivity, mContext, citnewsitemArrayList);
                    rv_home.setVisibility(View.VISIBLE);
                    rv_home.setAdapter(adapter);
                    pb.setVisibility(View.GONE);
                } else {
                    // Runs when no entry survived the filter; in that case the spinner and list
                    // visibility are left unchanged.
                    Toast.makeText(mContext, "Data Not Found", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
