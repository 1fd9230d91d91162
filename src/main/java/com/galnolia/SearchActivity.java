/*
 * Runs a keyword search over users and events and lists each hit as a tappable row, asking for 25
 * results per page. Every new search (the first load, each text change, the Enter key and the
 * search button) resets time_stamp and page_count and puts a new list in search_item_list.
 * Reaching the bottom of scroll_search requests the next page into the current list.
 * User_search_async remembers the list that was current when it was created and drops its response
 * if a newer search has replaced it, so rows only ever show the latest search. On a usable
 * response it appends results, clears linear_search_row and has Bind_search_list rebuild every row
 * from the list.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Search_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class SearchActivity extends ActionBarActivity implements View.OnClickListener{

    ImageView img_back,img_search_all;
    LinearLayout linear_search_row;
    EditText edt_search_main;
    TextView txt_search,txt_no_item;
    SharedPrefs sharedPrefs;
    Comman_Dialog Comman_dialog;
    Request_loader Loader;
    ScrollView scroll_search;

    Typeface d_bold;

    /**
     * Server timestamp from the last status-200 response, sent back with the next page; it is
     * reset to empty at the start of every new search.
     */
    String time_stamp="";
    /**
     * Page number sent with the request; 0 for a new search and raised by one for each scroll
     * load.
     */
    int page_count=0;
    /**
     * Replaced, never cleared, when a new search starts; User_search_async compares this reference
     * with the one it captured to tell whether its response is still wanted.
     */
    ArrayList<Search_item> search_item_list=new ArrayList<>();
    /**
     * While true, reaching the bottom of the scroll view starts the next page; a short page or
     * status 100 sets it false.
     */
    boolean flag_scroll=true;
    String check="";
    // When check is "true", event results are skipped
    // and only users are listed

    // This class deals with both event and user search.
    // API request parameters:
    // token={get_login_token token}
    // page
    // timestamp for pagination
    // perpage=25
    // keyword
    // Each result is shown in a row with a circular image and its name,
    // with infinite scroll for further pages.

    //    RESPONSE-
    //    if(100) it means no more data found
    //    if(200) "result" array with
    //    id
    //    createdTimestamp
    //    type
    //    name
    //    img

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);
        init();
    }

    private void init() {

        check=getIntent().getStringExtra("check");
        time_stamp="";
        page_count=0;
        search_item_list=new ArrayList<>();
        // Loaded once here and applied to both text views of every row built by Bind_search_list.
        d_bold=Typeface.createFromAsset(this.getAssets(), "Dosis_Bold.ttf");
        sharedPrefs=new SharedPrefs(SearchActivity.this);
        Loader=new Request_loader(SearchActivity.this);
        Comman_dialog=new Comman_Dialog(SearchActivity.this);
        sharedPrefs.save_Page_name("User and Event Search");
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        linear_search_row=(LinearLayout)findViewById(R.id.linear_search_row);
        edt_search_main=(EditText)findViewById(R.id.edt_search_main);
        txt_search=(TextView)findViewById(R.id.txt_search);
        txt_no_item=(TextView)findViewById(R.id.txt_no_item);
        img_search_all=(ImageView)findViewById(R.id.img_search_all);
        img_search_all.setOnClickListener(this);

        edt_search_main.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press of Enter starts one search, and
                // returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if(CommanMethod.isInternetOn(SearchActivity.this))
                            {
                                // Besides clearing the rows, this path sets flag_scroll back to
                                // true, so scroll paging works again for the new keyword.
                                linear_search_row.removeAllViewsInLayout();
                                time_stamp="";
                                page_count=0;
                                flag_scroll=true;
                                search_item_list=new ArrayList<>();
                                new User_search_async().execute();
                            } else
                            {
                                Comman_dialog.Show_alert("You don't have internet connection.");
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        scroll_search=(ScrollView)findViewById(R.id.scroll_search);
        // Load the next page when the scroll view reaches its bottom
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child of the scroll view is its content; with no child, getChildAt
                // returns null and the NullPointerException below is caught and ignored.
                View view = scroll_search.getChildAt(scroll_search.getChildCount() - 1);
                try {
                    // diff is 0 only when the content's bottom edge meets the visible bottom.
                    // Example: bottom 1800, height 1200, scrollY 600 gives 1800 - 1800 = 0.
                    int diff = (view.getBottom() - (scroll_search.getHeight() + scroll_search.getScrollY()));
                    if (diff == 0 && flag_scroll) {
                        // Cleared before the task starts so the scroll events that follow do not
                        // start the same page again.
                        flag_scroll=false;
                        page_count++;
                        // The task is created after the list is in place, so it captures the
                        // current list and its results are appended to it.
                        new User_search_async().execute();
                    }
                }catch (NullPointerException e)
                {

                }
            }
        };
        // The scroll listener is attached lazily on the first touch, through the scroll view's
        // current ViewTreeObserver.
        scroll_search.setOnTouchListener(new View.OnTouchListener() {
            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (null == observer) {
                    observer = scroll_search.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }
                else if (!observer.isAlive()) {
                    observer.removeOnScrollChangedListener(onScrollChangedListener);
                    observer = scroll_search.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling keeps
                // working.
                return false;
            }
        });
        edt_search_main.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged","onTextChanged");
                // Each keystroke starts a full new search with a new list; tasks from earlier
                // keystrokes see a different list when they finish and drop their results.
                if (CommanMethod.isInternetOn(SearchActivity.this)) {
                    time_stamp="";
                    page_count=0;
                    search_item_list=new ArrayList<>();
                new User_search_async().execute();
                }else {
                    Comman_dialog.Show_alert("You don't have internet connection.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // First search when the screen opens, run with whatever the search box holds at that
        // point.
        if (CommanMethod.isInternetOn(SearchActivity.this)) {
            time_stamp="";
            page_count=0;
            search_item_list=new ArrayList<>();
            new User_search_async().execute();
        }else {
            Comman_dialog.Show_alert("You don't have internet connection.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back:
                // The list is cleared before finishing; a task still running compares against this
                // same list object, so it is still treated as current.
                search_item_list.clear();
                finish();
                break;
            case R.id.img_search_all:
                // An empty keyword shows an alert and sends no request.
                if(edt_search_main.getText().toString().equalsIgnoreCase(""))
                {
                    Comman_dialog.Show_alert("Please insert some keyword.");
                }else {
                    if (CommanMethod.isInternetOn(SearchActivity.this)) {
                        time_stamp="";
                        page_count=0;
                        search_item_list=new ArrayList<>();
                        new User_search_async().execute();
                    }else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }
                break;
        }
    }

    /**
     * Appends one inflated row per list item to linear_search_row; callers clear the container
     * first, because rows for the whole list are added on every call.
     */
    private void Bind_search_list() {

        for (int j=0;j<search_item_list.size();j++)
        {
            final Search_item item=search_item_list.get(j);
            final View view_search_row=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_row, null, false);
            CircleImageView img_event_user=(CircleImageView)view_search_row.findViewById(R.id.img_event_user);
            TextView txt_type=(TextView)view_search_row.findViewById(R.id.txt_type);
            TextView txt_event_user_name=(TextView)view_search_row.findViewById(R.id.txt_event_user_name);

            // Types other than "event" or "user" keep the label text from the row layout.
            if(item.getType().equalsIgnoreCase("event")){
                txt_type.setText("Event");
            }else if(item.getType().equalsIgnoreCase("user"))
            {
                txt_type.setText("User");
            }
            txt_event_user_name.setText(item.getName());
            txt_type.setTypeface(d_bold);
            txt_event_user_name.setTypeface(d_bold);

            // The image is loaded only when the item has a non-empty URL; otherwise the circle
            // view keeps its layout default.
            if(!item.getImg().equalsIgnoreCase(""))
            {
                Glide.with(SearchActivity.this).load(item.getImg()) .asBitmap().imageDecoder(new StreamBitmapDecoder(this, DecodeFormat.PREFER_ARGB_8888)).into(img_event_user);
            }
            linear_search_row.addView(view_search_row);

            // Each row's listener uses its own final item, so a tap opens the event or profile for
            // that row; a row of any other type does nothing.
            view_search_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getType().equalsIgnoreCase("event"))
                    {
                        Intent int_event_detail=new Intent(SearchActivity.this,Event_Detail_Activity.class);
                        int_event_detail.putExtra("check_type","search");
                        int_event_detail.putExtra("event_id",item.getId());
                        startActivity(int_event_detail);
                    }else if(item.getType().equalsIgnoreCase("user"))
                    {
                        Intent int_profile_detail=new Intent(SearchActivity.this,Profile_other_Activity.class);
                        int_profile_detail.putExtra("user_id",item.getId());
                        startActivity(int_profile_detail);
                    }
                }
            });
        }
    }

    /**
     * One request for the current keyword, page and timestamp; its onPostExecute runs on the UI
     * thread and updates the shared paging fields and the rows.
     */
    private class User_search_async  extends AsyncTask<String,Void,String> {

        String Responce_json="";
        // the search this task belongs to; a newer keyword makes a new list
        ArrayList<Search_item> list=search_item_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The keyword is URL-encoded as UTF-8, so a space is sent as "+"; the keyword,
                // page and timestamp are read when this runs, not when the task was created.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.User_search + "?"+"token="+sharedPrefs.get_login_token()+"&page="+page_count+"&timestamp="+time_stamp+"&"+"perpage="+25+"&keyword="+URLEncoder.encode(edt_search_main.getText().toString(),"UTF-8"));

            }catch (Exception e)
            {
                Log.e("Error",e.toString());
            }
            // The empty string returned after a failure makes the JSON parse throw, so the catch
            // path shows the toast.
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Reference comparison. Example: typing "a" then "ab" creates two lists; when the "a"
            // response arrives, search_item_list already holds the "ab" list, so it is dropped.
            if(list!=search_item_list)
                return;
            try {
                Log.e("Rspne_search",result);
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200"))
                {
                    // Stored before the results are parsed, so the next page uses this response's
                    // timestamp.
                    time_stamp=Responce.getString("timestamp");
                    JSONArray result_array=Responce.getJSONArray("result");
                    // Paging is decided on the raw result count, before the check filter, so a
                    // page of 25 still allows the next page even if event rows are left out.
                    if(result_array.length()<25)
                    {
                        flag_scroll=false;
                    }else {
                        flag_scroll=true;
                    }
                    for(int i=0;i<result_array.length();i++)
                    {
                        JSONObject object_result=result_array.getJSONObject(i);
                        String id=object_result.getString("id");
                        String createdTimestamp=object_result.getString("createdTimestamp");
                        String type=object_result.getString("type");
                        String name=object_result.getString("name");
                        String img=object_result.getString("img");
                        // With check "true", only results whose type is not "event" are added.
                        if(check.equalsIgnoreCase("true"))
                        {
                            if(!type.equalsIgnoreCase("event"))
                           search_item_list.add(new Search_item(id,createdTimestamp,type,name,img));
                        }else {
                            search_item_list.add(new Search_item(id,createdTimestamp,type,name,img));
                        }
                    }
                    Log.e("size_search", "" + search_item_list.size());
                    if(search_item_list.size()>0)
                    {
                        // Rows are rebuilt for the whole list on every page. Example: a second
                        // page of 25 after a first of 25 rebuilds 50 rows.
                        linear_search_row.removeAllViews();
                        Bind_search_list();
                        txt_no_item.setVisibility(View.GONE);

                    }else {
                        linear_search_row.removeAllViews();
                        txt_no_item.setVisibility(View.VISIBLE);
                    }
                }else if(Responce.getString("status").equalsIgnoreCase("100"))
                {
                    // Status 100 ends scroll paging and redraws the rows already in the list,
                    // showing the empty label only when nothing was found.
                    flag_scroll=false;
                    linear_search_row.removeAllViews();
                    Bind_search_list();
                    if(search_item_list.size()==0)
                        txt_no_item.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex)
            {
                // Nested try so that a failure in the toast itself is ignored.
                try {
                    Log.e("Error_search_list",ex.toString());
                    Toast.makeText(SearchActivity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                }catch (Exception e)
                {

                }
            }

        }
    }

}
