/*
 * Shows one user's photos in a grid and pulls further pages from the server as the grid is
 * scrolled to its end. init reads the user id, wires the views and starts the request for page 0,
 * and onScroll starts each later page. User_photo_details_async builds its request from the shared
 * fields page_count, time_stamp and user_id. On the UI thread it appends the parsed items to
 * photo_detail_items_list, rebuilds the grid adapter over the whole list and stores the server
 * timestamp for the next request. flag_loading stops onScroll from starting another request until
 * the current one finishes, and stays set once a page shorter than 10 arrives.
 */
package com.galnolia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sellania.Grid_adapter_photoes;

import pririlio.User_photo_detail_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class PhotosActivity extends ActionBarActivity implements View.OnClickListener,AbsListView.OnScrollListener {

    ImageView img_back;
    TextView txt_photos,txt_no_photos;
    GridView grid_photos;
    SharedPrefs sharedPrefs;
    Comman_Dialog Comman_dialog;
    Request_loader Loader;
    /**
     * time_stamp is empty for the first request and afterwards holds the "timestamp" value from
     * the last successful response, which is sent back with the next page.
     */
    String user_id,time_stamp="";

    /**
     * Page index sent as "page": 0 for the first load, raised by onScroll before each later load,
     * and lowered again when a load fails.
     */
    int page_count=0;
    /**
     * True while a scroll-triggered request is running or after the last page has arrived; only
     * while it is false can onScroll start a load.
     */
    boolean flag_loading=false;
    Grid_adapter_photoes grid_adapterPhotoes;
    /**
     * Created only when init finds a connection; every page is appended to it, and both the
     * adapter and the item click handler index into it by grid position.
     */
    ArrayList<User_photo_detail_item> photo_detail_items_list;

    // Shows all photos of the user passed in the "user_id" extra as a grid with infinite scroll,
    // loading 10 photos per page.
    // Response status:
    // 100 → No more photoes avaiable
    // 200 → Success, "photoes" array with
    //    id
    //    post_id
    //    imgurl
    //    caption
    //    like_count
    //    comments_count
    //    created_datetime
    //    user_id
    //    created_timestamp
    //    isPhotoLike
    // and "timestamp" for the next page

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_grid);
        init();
    }

    private void init() {

        user_id=getIntent().getStringExtra("user_id");
        sharedPrefs=new SharedPrefs(PhotosActivity.this);
        Loader=new Request_loader(PhotosActivity.this);
        Comman_dialog=new Comman_Dialog(PhotosActivity.this);
        sharedPrefs.save_Page_name("User’s Photos");
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_photos=(TextView)findViewById(R.id.txt_photos);
        txt_no_photos=(TextView)findViewById(R.id.txt_no_photos);
        grid_photos=(GridView)findViewById(R.id.grid_photos);
        grid_photos.setOnScrollListener(this);
        // The grid position is used directly as a list index because the adapter is always built
        // over photo_detail_items_list itself.
        grid_photos.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent int_photo_detail=new Intent(PhotosActivity.this,Photo_Details_Activity.class);
                int_photo_detail.putExtra("id",photo_detail_items_list.get(position).getId());
                int_photo_detail.putExtra("imgurl",photo_detail_items_list.get(position).getImgurl());
                int_photo_detail.putExtra("like_count", photo_detail_items_list.get(position).getLike_count());
                int_photo_detail.putExtra("comment_count",photo_detail_items_list.get(position).getComment_count());
                int_photo_detail.putExtra("is_like",photo_detail_items_list.get(position).getIs_like());
                startActivity(int_photo_detail);
            }
        });

        // Without a connection no request is made and photo_detail_items_list is never created.
        if(CommanMethod.isInternetOn(PhotosActivity.this))
        {
            photo_detail_items_list=new ArrayList<>();
            new User_photo_details_async().execute();
        }else {
            Comman_dialog.Show_alert("You don't have internet connection.");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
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
        Log.d("oncscroll","onscroll");
        // Load the next page once the last item becomes visible
        if(firstVisibleItem+visibleItemCount==totalItemCount && totalItemCount!=0 )
        {
            if(!flag_loading)
            {
                // Set before the task starts so scroll events during the request do nothing; it is
                // cleared only by a full page of 10 or by the failure path.
                flag_loading=true;
                page_count++;
                new User_photo_details_async().execute();
            }
        }
    }

    private class User_photo_details_async extends AsyncTask<String,Void,String>{

        String Responce_json="";
        /**
         * Count of photos in this task's response; it stays 0 unless the status is 200, and it
         * drives the scroll position after the adapter is rebuilt.
         */
        int page_item_count=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is hidden at the end of onPostExecute on every path.
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The fields are read when the background thread builds the URL, so the page and
                // timestamp are the values current at that moment; each page asks for 10 photos.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.User_photo_detail + "?" + "token=" + sharedPrefs.get_login_token() + "&perpage=" + 10 + "&page=" + page_count + "&" + "timestamp=" + time_stamp + "&user_id=" + user_id);

            }catch (Exception e)
            {
                Log.e("Error",e.toString());
            }
            // On failure this returns the empty string, so the JSONObject constructor in
            // onPostExecute throws and the catch path runs.
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Responce_photo_list",result);
            try {
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200"))
                {
                    JSONArray jsonArray=Responce.getJSONArray("photoes");
                     page_item_count=jsonArray.length();
                    // A short page means there is nothing more to load
                    if(jsonArray.length()<10)
                    {
                        // Example: a page of 7 photos sets the flag, so no later scroll starts
                        // another request.
                        flag_loading=true;
                    }else {
                        flag_loading=false;
                    }
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        String post_id=jsonObject.getString("post_id");
                        String imgurl=jsonObject.getString("imgurl");
                        String caption=jsonObject.getString("caption");
                        String like_count=jsonObject.getString("like_count");
                        String comments_count=jsonObject.getString("comments_count");
                        String created_datetime=jsonObject.getString("created_datetime");
                        // This local user_id shadows the field, so the field used in the request
                        // URL is not changed.
                        String user_id=jsonObject.getString("user_id");
                        String created_timestamp=jsonObject.getString("created_timestamp");
                        String isPhotoLike=jsonObject.getString("isPhotoLike");
                        String  id=jsonObject.getString("id");

                        photo_detail_items_list.add(new User_photo_detail_item(id, post_id, imgurl, caption, like_count, comments_count, created_datetime, created_timestamp , user_id, isPhotoLike));
                    }
                            if(photo_detail_items_list.size()>0)
                            {
                          txt_no_photos.setVisibility(View.GONE);

                      }else {
                          txt_no_photos.setVisibility(View.VISIBLE);
                      }

                        // Read after the items are added; if the key is missing the exception goes
                        // to the catch path after the items are already in the list.
                        time_stamp=Responce.getString("timestamp");
                }else if(Responce.getString("status").equalsIgnoreCase("100"))
                {
                    if(photo_detail_items_list.size()>0)
                    {
                        txt_no_photos.setVisibility(View.GONE);

                    }else {
                        txt_no_photos.setVisibility(View.VISIBLE);
                    }
                }
                // A new adapter over the full list is made on every response, which resets the
                // grid's position; setSelection below restores it.
                grid_adapterPhotoes=new Grid_adapter_photoes(PhotosActivity.this,R.layout.photo_grid_item,photo_detail_items_list);
                grid_photos.setAdapter(grid_adapterPhotoes);
                // Scroll to the first item of the page just loaded
                if(page_item_count==10) {
                    // Example: after page 1 the list holds 20 photos, so the grid selects item 10,
                    // the first photo of the new page.
                    grid_photos.setSelection(photo_detail_items_list.size() - 10);
                    Log.e("if",""+(photo_detail_items_list.size() - 10));
                }else {
                    // Example: a last page of 4 photos makes the list 24 long, so the grid selects
                    // item 20.
                    grid_photos.setSelection(photo_detail_items_list.size() - page_item_count);
                    Log.e("else",""+(photo_detail_items_list.size() - page_item_count));
                }
            }catch (Exception e)
            {
                // The page did not come, so the next scroll to the end asks for it again
                if(page_count>0) page_count--;
                flag_loading=false;
                try {
                    Log.e("Error_msg_photo_list", e.toString());
                    // Nested try so that if the toast fails the dialog is still hidden; it is
                    // hidden again after the catch in any case.
                    Toast.makeText(PhotosActivity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                }catch (Exception ex)
                {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }
}
