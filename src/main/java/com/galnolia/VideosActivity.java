/*
 * Shows one user's videos in a grid that loads ten at a time from the server as the user scrolls.
 * init reads the user id from the intent and, when online, starts the first User_videos_async for
 * page 0. onScroll starts each later page once the last cell is visible. The task appends the
 * parsed items to video_items_list, keeps the server's timestamp for the next request, rebuilds
 * the grid adapter and scrolls to the first new item. page_count, time_stamp and flag_video are
 * shared by onScroll and the task, and together decide which page is requested and whether another
 * request may start.
 */
package com.galnolia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sellania.Grid_adapter_videos;

import pririlio.Videos_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class VideosActivity extends ActionBarActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    TextView txt_no_videos, txt_videos;

    //Grid
    GridView grid_videos;
    Grid_adapter_videos grid_adapter_videos;
    ArrayList<Videos_item> video_items_list;
    ImageView img_back;
    Request_loader Loader;
    SharedPrefs sharedPrefs;


    String user_id;

    //Page Scroll
    String time_stamp = "";
    /**
     * Page index sent to the server: 0 for the first load, raised by one before each
     * scroll-triggered load.
     */
    int page_count = 0;
    /**
     * True while a request is running or after a short page arrived; while true, onScroll starts
     * no new request.
     */
    boolean flag_video = false;
    Comman_Dialog Comman_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_grid);
        init();
    }

    private void init() {
        // Id of the user whose videos are listed, taken from the "user_id" extra and sent as the
        // userid parameter on every page request.
        user_id = getIntent().getStringExtra("user_id");
        sharedPrefs = new SharedPrefs(VideosActivity.this);
        Loader = new Request_loader(VideosActivity.this);
        Comman_dialog = new Comman_Dialog(VideosActivity.this);

        sharedPrefs.save_Page_name("User’s Videos");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        txt_no_videos = (TextView) findViewById(R.id.txt_no_videos);
        txt_videos = (TextView) findViewById(R.id.txt_videos);

        //select grid
        grid_videos = (GridView) findViewById(R.id.grid_videos);
        grid_videos.setOnScrollListener(this);
        if (CommanMethod.isInternetOn(VideosActivity.this)) {
            // Created once here; every later page is appended to this same list and nothing clears
            // it.
            video_items_list = new ArrayList<>();
            new User_videos_async().execute();
        } else {
            Comman_dialog.Show_alert("You don't have internet connection.");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("oncscroll", "onscroll");
        // Fires when the last cell is on screen: with first visible 3, 6 visible and 9 in total, 3
        // + 6 = 9. The non-zero check keeps an empty grid from triggering a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            if (flag_video == false) {
                // Set before execute, so the repeated onScroll calls that arrive while the page
                // loads cannot start duplicate requests.
                flag_video = true;
                page_count++;
                new User_videos_async().execute();
            }
        }
    }

    private class User_videos_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";
        /**
         * Count of items in the page just received, used to pick the scroll position.
         */
        int page_item_count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the request throws, Responce_json stays "" and is returned, so parsing in
                // onPostExecute fails and goes to the catch branch.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Get_User_videos_list + "?token=" + sharedPrefs.get_login_token() + "&perpage=10&page=" + page_count + "&timestamp=" + time_stamp + "&userid=" + user_id);
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Responce_video_list", result);
            try {
                JSONObject Responce = new JSONObject(result);

                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    JSONArray video = Responce.getJSONArray("videos");
                    page_item_count = video.length();

                    // A page with fewer than 10 items is taken as the last one, so the flag stays
                    // true and no more pages are requested. Exactly 10 reopens loading.
                    if(video.length() < 10){
                        flag_video = true;
                    }else{
                        flag_video = false;
                    }
                    for (int i = 0; i < video.length(); i++) {

                        JSONObject js = video.getJSONObject(i);
                        String post_id = js.getString("post_id");
                        String videourl = js.getString("videourl");
                        video_items_list.add(new Videos_item(post_id, videourl));
                    }


                    // Returned with the next page request and replaced only on status 200.
                    time_stamp = Responce.getString("timestamp");
                    if (video_items_list.size() > 0) {
                        txt_no_videos.setVisibility(View.GONE);
                    } else {
                        txt_no_videos.setVisibility(View.VISIBLE);
                    }

                }else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    // Status 100 adds nothing; the empty-state text depends only on what was
                    // already loaded, and flag_video is left as it was.
                    if (video_items_list.size()> 0) {
                        txt_no_videos.setVisibility(View.GONE);
                    } else {
                        txt_no_videos.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is rebuilt over the whole list after each response, which resets the
                // grid's position; setSelection below restores it.
                grid_adapter_videos = new Grid_adapter_videos(VideosActivity.this, R.layout.video_grid_item, video_items_list );
                grid_videos.setAdapter(grid_adapter_videos);

                // After a second full page the list holds 20, so selection 10 is the first new
                // item. A short page of 4 after 20 gives 24 - 4 = 20.
                if(page_item_count == 10){
                    grid_videos.setSelection(video_items_list.size()-10);
                    Log.e("if",""+(video_items_list.size()-10));
                }else{
                    grid_videos.setSelection(video_items_list.size()-page_item_count);
                    Log.e("else",""+(video_items_list.size()-page_item_count));
                }

            } catch (Exception e) {
                // The page did not come, so the next scroll to the end asks for it again
                if (page_count > 0) page_count--;
                flag_video = false;
                try {
                    Log.e("Error_msg_video_list", e.toString());
                    Toast.makeText(VideosActivity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    // Reached only if logging or the toast throws; the dialog is hidden again
                    // below anyway.
                    Loader.hidepDialog();
                }
            }
            // Hides the dialog opened in onPreExecute on every path, both success and failure.
            Loader.hidepDialog();
        }
    }
}
