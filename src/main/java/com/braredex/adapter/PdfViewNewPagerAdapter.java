/*
 * Supplies ViewPager pages that each show one PDF, taking the URL from itemvalList at the page's
 * position. instantiateItem looks for a cache file named from that URL. If the file exists, it
 * opens it with MuPDFCore and places a MuPDFReaderView in the page; if not, it starts
 * DownloadPDFFile. That task saves the file to the cache, marks its status "1" in DatabaseHandler
 * and in the list, then opens it. On a download error it shows a bundled pagenotfound.pdf instead.
 * core, mDocView, mFilePath, viewHolder and pos are single fields shared by all pages, so each
 * open or bind overwrites what the previous page set.
 */
package com.braredex.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.braredex.Database.DatabaseHandler;
import com.braredex.R;
import com.braredex.classess.NewsPaperDownloadStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class PdfViewNewPagerAdapter extends PagerAdapter {

    Activity activity;
    /**
     * Only its length is used, as the page count, so itemvalList must hold at least as many
     * entries as this array or instantiateItem indexes past its end.
     */
    String[] citypages;
    LayoutInflater inflater;

    private MuPDFReaderView mDocView;

    private MuPDFCore core;

    private String mFilePath;

    ArrayList<NewsPaperDownloadStatus> itemvalList;

    DatabaseHandler db;

    ArrayList<ViewGroup> views;

    ViewHolder viewHolder = null;

    int pos = 0;

    public PdfViewNewPagerAdapter(Activity ctx, String[] citypages, ArrayList<NewsPaperDownloadStatus> itemvalList) {
        inflater = LayoutInflater.from(ctx);
        db = new DatabaseHandler(ctx);
        activity = ctx;
        views = new ArrayList<>(citypages.length);
        this.citypages = citypages;
        this.itemvalList = itemvalList;
    }

    /**
     * Must be the last call on the adapter, because instantiateItem reads views and would fail on
     * the null list left here.
     */
    public void release() {
        views.clear();
        views = null;
    }


    @Override
    public int getCount() {
        return citypages.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        pos = position;
        Log.e("MyViewPagerAdapter", "instantiateItem for " + position);

        ViewGroup currentView;
        // Reuses a page view stored at this position if there is one; otherwise it inflates a
        // fresh one.
        if (views.size() > position && views.get(position) != null) {
            Log.e("MyViewPagerAdapter", "instantiateItem views.get(position) " + views.get(position));
            currentView = views.get(position);
        } else {
            Log.e("MyViewPagerAdapter", "instantiateItem need to create the View");
            currentView = (ViewGroup) inflater.inflate(R.layout.viewpageritem, null);
        }

        // A new holder is built and stored as the view's tag on every instantiation, and the
        // shared viewHolder field points to it until the next page is instantiated.
        viewHolder = new ViewHolder();

        viewHolder.content_view = (RelativeLayout) currentView.findViewById(R.id.content_view);
        viewHolder.progressBar = (ProgressBar) currentView.findViewById(R.id.pb);
        currentView.setTag(viewHolder);


        String imgurl = itemvalList.get(position).getUrl();

        // Whether the page is already downloaded is decided only by the existence of the derived
        // cache file; its contents are not checked.
        if (getCacheFile(activity, imgurl).exists()) {

            Uri uri = Uri.parse(getCacheFile(activity, imgurl).getAbsolutePath());

            core = openFile(uri.getPath());

            // A document with zero pages is treated the same as one that failed to open, and no
            // reader view is added.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
            if (core == null || core.countPages() == 0 || core.countPages() == -1) {
                Log.e("", "Document Not Opening");
            }


            if (core != null) {
                // The override skips the base page-move handling while the shared core field is
                // null.
                mDocView = new MuPDFReaderView(activity) {
                    @Override
                    protected void onMoveToChild(int i) {
                        if (core == null)
                            return;
                        super.onMoveToChild(i);
                    }
                };
                // The picker callback is empty, so file-picking requests from the page adapter do
                // nothing.
                mDocView.setAdapter(new MuPDFPageAdapter(activity, new FilePicker.FilePickerSupport() {
                    @Override
                    public void performPickFor(FilePicker picker) {
                    }
                }, core));

                // The page's old content is cleared before the reader is added, so a reused page
                // view does not stack readers.
                viewHolder.content_view.removeAllViews();
                viewHolder.content_view.addView(mDocView);

            }

        } else {
            // On HONEYCOMB and later, plain execute() would run tasks one after another, so the
            // thread pool lets several pages download at once. The position travels as a string
            // and is parsed back in the task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new DownloadPDFFile(viewHolder.content_view, viewHolder.progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(position));
            } else {
                new DownloadPDFFile(viewHolder.content_view, viewHolder.progressBar).execute(String.valueOf(position));
            }

        }


        container.addView(currentView);
        return currentView;
    }

    /**
     * mFilePath gets the name after the last slash; for example "/data/cache/page1.pdf" gives
     * "page1.pdf". On an exception the message is logged and null is returned, and callers assign
     * the result to core, which clears it.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFilePath = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);

        try {
            core = new MuPDFCore(activity, path);
        } catch (Exception e) {
            Log.e("", e.getMessage());
            return null;
        }
        return core;
    }

    /**
     * Removes spaces from the URL's last path segment and lowercases it. For example, ".../Page
     * 1.PDF" becomes "page1.pdf" in the app cache dir. Two URLs ending in the same segment
     * therefore share one cache file.
     */
    public File getCacheFile(Context context, String url) {
        String filename = Uri.parse(url).getLastPathSegment().replaceAll(" ", "").toLowerCase();
        return new File(context.getCacheDir(), filename);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }


    class ViewHolder {
        RelativeLayout content_view;
        ProgressBar progressBar;
    }

    class DownloadPDFFile extends AsyncTask<String, Void, String> {
        String imgurl = "";
        RelativeLayout rview;
        ProgressBar progressBar;

        DownloadPDFFile(RelativeLayout rview, ProgressBar progressBar) {
            this.rview = rview;
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is shown before the
            // download starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Copies the asset into the external cache in 1024-byte chunks, only if it is not there
         * yet, then opens it like a downloaded page. Unlike the cached branch in instantiateItem,
         * the page's old content is not cleared before the reader is added.
         */
        public void loadNoFoundPDF(final RelativeLayout mContentView) {
            boolean exist = new File(activity.getExternalCacheDir() + "/pagenotfound.pdf").exists();

            if (!exist) {
                try {
                    InputStream ins = activity.getResources().getAssets().open("pagenotfound.pdf");
                    FileOutputStream fos = new FileOutputStream(new File(activity.getExternalCacheDir() + "/pagenotfound.pdf"));
                    int size = 0;
                    byte[] b = new byte[1024];
                    while ((size = ins.read(b)) != -1) {
                        fos.write(b, 0, size);
                    }
                    fos.flush();
                    fos.close();
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Uri uri = Uri.parse(activity.getExternalCacheDir() + "/pagenotfound.pdf");

            core = openFile(uri.getPath());

            if (core != null && core.countPages() == 0) {
                core = null;
            }
            if (core == null || core.countPages() == 0 || core.countPages() == -1) {
                Log.e("", "Document Not Opening");
            }

            if (core != null) {
                mDocView = new MuPDFReaderView(activity) {
                    @Override
                    protected void onMoveToChild(int i) {
                        if (core == null)
                            return;
                        super.onMoveToChild(i);
                    }
                };
                mDocView.setAdapter(new MuPDFPageAdapter(activity, new FilePicker.FilePickerSupport() {
                    @Override
                    public void performPickFor(FilePicker picker) {
                    }
                }, core));

                mContentView.addView(mDocView);

            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                imgurl = itemvalList.get(Integer.parseInt(params[0])).getUrl();
                Log.e("imgurl", " " + imgurl);
                URL url = new URL(imgurl);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // The whole response is held in memory before the cache file is created. A read
                // error therefore leaves no file, and instantiateItem will try the download again
                // next time.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();
                FileOutputStream fos = new FileOutputStream(getCacheFile(activity, imgurl));
                try {
                    fos.write(baf.toByteArray());
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // doInBackground runs off the UI thread, so hiding the spinner and adding the
                // placeholder reader are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        loadNoFoundPDF(rview);
                    }
                });
                // HttpURLConnection throws FileNotFoundException when the server answers 404. Only
                // that case marks both the image and download entries "1" in the database.
                if (e.toString().contains("java.io.FileNotFoundException")) {
                    db.updateStatus(itemvalList.get(Integer.parseInt(params[0])).getImgUrl(), "1");
                    db.updateDownloadStatus(itemvalList.get(Integer.parseInt(params[0])).getUrl(), "1");
                }
                e.printStackTrace();
            }


            // The position is returned even after a failure, so onPostExecute still runs and marks
            // the entry "1". It opens the PDF only if the cache file exists.
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            db.updateDownloadStatus(itemvalList.get(Integer.parseInt(result)).getUrl(), "1");
            itemvalList.get(Integer.parseInt(result)).setStatus("1");
            progressBar.setVisibility(View.GONE);

            // A failed download leaves no cache file, so only the placeholder from loadNoFoundPDF
            // is shown for that page.
            if (getCacheFile(activity, itemvalList.get(Integer.parseInt(result)).getUrl()).exists()) {
                if (itemvalList.get(Integer.parseInt(result)).getStatus().equals("1")) {
                    ButterKnife.bind(activity);

                    Uri uri = Uri.parse(getCacheFile(activity, itemvalList.get(Integer.parseInt(result)).getUrl()).getAbsolutePath());

                    core = openFile(uri.getPath());

                    if (core != null && core.countPages() == 0) {
                        core = null;
                    }
                    if (core == null || core.countPages() == 0 || core.countPages() == -1) {
                        Log.e("", "Document Not Opening");
                    }


                    if (core != null) {
                        mDocView = new MuPDFReaderView(activity) {
                            @Override
                            protected void onMoveToChild(int i) {
                                if (core == null)
                                    return;
                                super.onMoveToChild(i);
                            }
                        };
                        mDocView.setAdapter(new MuPDFPageAdapter(activity, new FilePicker.FilePickerSupport() {
                            @Override
                            public void performPickFor(FilePicker picker) {
                            }
                        }, core));

                        rview.addView(mDocView);

                    }

                }
            }

            // With PagerAdapter's default getItemPosition of POSITION_UNCHANGED, this makes the
            // ViewPager recheck its pages without recreating existing ones.
            notifyDataSetChanged();
        }
    }

}
