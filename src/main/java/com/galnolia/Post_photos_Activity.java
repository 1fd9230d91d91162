/*
 * Lets the user compose a post of text, gallery photos, a camera picture, an embedded video link
 * or a place, and sends it to a server. The launching intent's "check" extra picks the starting
 * mode. After that, check_status, selected_Image, camera_bitmap and the video label together
 * decide the type sent. Posting takes two steps: Write_post_async creates the post and keeps the
 * returned id in post_id, then for photo posts Upload_post_photo_async sends the pictures against
 * that id, one request per picture. The location comes from shared preferences, which are cleared
 * once a post completes.
 */
package com.galnolia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ByteArrayBody;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;

import com.bumptech.glide.Glide;
import com.desmond.squarecamera.CameraActivity;
import com.desmond.squarecamera.ImageUtility;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

import galnolia_map.GPSTracker;
import dravalix.Comman_api_name;
import dravalix.Comman_url;

public class Post_photos_Activity extends ActionBarActivity implements OnClickListener, 
	EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{
	
	ImageView img_back,img_user,img_camera;
	TextView txt_post_to,txt_post,txt_gallery,txt_camera,txt_location,txt_video,txt_video_url;
	EmojiconEditText edt_post_status;
	LinearLayout linear_post_photos;
	/**
	 * File paths of the chosen gallery pictures; their order matches the rows in
	 * linear_post_photos and the upload order.
	 */
	ArrayList<String> selected_Image=new ArrayList<String>();
	/**
	 * Picture taken with the camera; when it is non-null and no gallery paths are held, posting
	 * takes the camera branch. Choosing gallery or video drops it.
	 */
	Bitmap camera_bitmap=null;
	SharedPrefs sharedPrefs;
	/**
	 * Screen size in pixels; only its width is used, as both target dimensions when decoding a
	 * camera picture.
	 */
	private Point mSize;
	EditText edt_video_url;
	AlertDialog alertDialog;
	/**
	 * Mode string: "multiphoto", "location", "status", "video", "camera", or "" once the last
	 * gallery row is removed. The upload task reads it to choose gallery files over the camera
	 * bitmap.
	 */
	String check_status="",post_id;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	/**
	 * Type sent with the last write request, checked afterwards to decide whether a camera picture
	 * must follow.
	 */
	String upload_photo="";
	/**
	 * True until a write request succeeds. After that, pressing post again with a camera picture
	 * skips the write and uploads against the stored post_id.
	 */
	Boolean flag_write_post=true;
	GPSTracker gps_track;
	TextView txt_location_at;
	FrameLayout emojicons;
	ImageView img_emjoi;
	/**
	 * Index of the next gallery picture to upload; it starts at zero and advances after each
	 * successful upload.
	 */
	int image_counter;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_photo);
		init();
	}
	
	
	
  /**
   * Binds views and helpers, applies the start mode from the intent, and wires the emoji panel and
   * the location label.
   */
  private void init() {
	  
	  flag_write_post = true;

	txt_location_at = (TextView) findViewById(R.id.txt_location_at);
	linear_post_photos=(LinearLayout)findViewById(R.id.linear_post_photos);
	sharedPrefs=new SharedPrefs(this);
	Loader=new Request_loader(this);
	Comman_dialog=new Comman_Dialog(this);
	gps_track = new GPSTracker(Post_photos_Activity.this);
	sharedPrefs.save_Page_name("Status Post Screen");

	
	img_user=(ImageView)findViewById(R.id.img_user);
	Glide.with(this).load(sharedPrefs.get_Profile_pic()).into(img_user);

	
	Intent intent=getIntent();
	check_status=intent.getStringExtra("check");

	// The mode extra is compared case-insensitively. "multiphoto" shows the passed paths,
	// "location" opens the place search at once, "video" opens the link dialog, and "status" only
	// logs.
	if(check_status.equalsIgnoreCase("multiphoto")){

		Log.e("status", check_status);
		Bundle bundle=intent.getExtras();
		
		  if(bundle!=null)
	            {

			        // Replaces the empty list with the caller's paths, so the rows and uploads
			        // follow the order the picker sent.
			        selected_Image = bundle.getStringArrayList("selectedItems"); 
	            }	
		 Image_array();
	}else if(check_status.equalsIgnoreCase("location")){
		Log.e("status", check_status);
		 
		Intent inte=new Intent(Post_photos_Activity.this,Search_location_Activity.class);
		startActivity(inte);
	}else if(check_status.equalsIgnoreCase("status")){
		Log.e("status", check_status);
	}else if(check_status.equalsIgnoreCase("video")){
		Video_url_popup();
		Log.e("status", check_status);
	}

	// Measured after the mode branches; the size is only read later, in onActivityResult.
	Display display = getWindowManager().getDefaultDisplay();
    mSize = new Point();
    display.getSize(mSize);

	img_back=(ImageView)findViewById(R.id.img_back);
	img_back.setOnClickListener(this);
	txt_post_to=(TextView)findViewById(R.id.txt_post_to);
	txt_post=(TextView)findViewById(R.id.txt_post);
	txt_post.setOnClickListener(this);
	txt_gallery=(TextView)findViewById(R.id.txt_gallery);
	txt_camera=(TextView)findViewById(R.id.txt_camera);
	txt_location=(TextView)findViewById(R.id.txt_location);
	txt_video=(TextView)findViewById(R.id.txt_video);
	txt_gallery.setOnClickListener(this);
	txt_camera.setOnClickListener(this);
	txt_location.setOnClickListener(this);
	txt_video.setOnClickListener(this);
	img_camera=(ImageView)findViewById(R.id.img_camera);
	txt_video_url=(TextView)findViewById(R.id.txt_video_url);
	edt_post_status=(EmojiconEditText)findViewById(R.id.edt_post_status);
	
	  emojicons = (FrameLayout)findViewById(R.id.emojicons);
	  img_emjoi=(ImageView)findViewById(R.id.img_emjoi);
	 
	  img_emjoi.setOnClickListener(new View.OnClickListener() {
		  
		  public void onClick(View v) {

			  // Toggles between the emoji grid and the soft keyboard. The icon shows whichever
			  // input the next tap will switch to.
			  if (emojicons.getVisibility() == View.GONE) {
				  emojicons.setVisibility(View.VISIBLE);
				  img_emjoi.setImageResource(R.drawable.keyboard);
				  hideKeyboard(v);
			  } else {
				 
				  img_emjoi.setImageResource(R.drawable.ic_smile);
					  InputMethodManager imm = 
					  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					  imm.showSoftInput(edt_post_status, InputMethodManager.SHOW_IMPLICIT);
				   
				  emojicons.setVisibility(View.GONE);
					
			}
		}
	});
	  
	  // The editor and the grid fragment both get false, so they draw emoji the same way.
	  edt_post_status.setUseSystemDefault(false);
	// Setting the fragment.
	  setEmojiconFragment(false);
	  
	  // Tapping the text field while the grid is open swaps back to the keyboard.
	  edt_post_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emojicons.getVisibility() == View.VISIBLE) {
					emojicons.setVisibility(View.GONE);
					InputMethodManager imm = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edt_post_status, InputMethodManager.SHOW_IMPLICIT);
				 }
			}
		});
	
		txt_location_at.setOnClickListener(new OnClickListener() {
			@Override	
			public void onClick(View v) {
				Intent inte=new Intent(Post_photos_Activity.this,Search_location_Activity.class);
				startActivity(inte);
			}
		});

  }

  
  /**
   * Appends one thumbnail row per path in selected_Image. It never removes existing rows, so the
   * close handler empties the container before calling it again.
   */
  private void Image_array(){
	  Log.e("image_size", selected_Image.size()+"");
	  
	  for (int i = 0; i < selected_Image.size(); i++) {
		  View view;
		  LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  view = vi.inflate(R.layout.post_photo_row, null,false);
		  ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		  ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		  
		  // Captured index of this row. Each removal rebuilds every row, so the indexes stay in
		  // step with the shrunk list: removing index 1 from [a,b,c] leaves [a,c], and the new
		  // rows carry 0 and 1.
		  final int finalI = i;
		  
		  img_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selected_Image.remove(finalI);
				linear_post_photos.removeAllViews();
				Log.e("image_size_after", selected_Image.size()+"new");
				
				if(selected_Image.size()==0){
					// With no pictures left, the mode is cleared, so a later post is no longer
					// treated as a gallery post.
					check_status="";
				}
				
				Image_array();
			} 
		});  
		
		File file = new File(selected_Image.get(i));
		Uri contentUri = Uri.fromFile(file);
		img_photo.setImageURI(contentUri);
		
		linear_post_photos.addView(view);
		
		
	} 
	
	  
}

	/**
	 * Shared click handler for the back icon, the media and location buttons, and the post button,
	 * dispatched by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.txt_gallery:
			sharedPrefs.save_Page_name("Post Photo Screen");
			// Any camera picture or video link is dropped before the picker opens, so a post
			// carries one kind of media. The current paths are passed along in every branch.
			if(camera_bitmap!=null){
				camera_bitmap=null;
				img_camera.setVisibility(View.GONE);
				linear_post_photos.setVisibility(View.VISIBLE);
				Intent intent=new Intent(Post_photos_Activity.this,MultiPhotoSelectActivity.class);
				Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedItems", selected_Image);
                intent.putExtras(bundle);
				startActivity(intent);
			}else if(txt_video_url.getVisibility()==View.VISIBLE){
				txt_video_url.setText("");
				txt_video_url.setVisibility(View.GONE);
				linear_post_photos.setVisibility(View.VISIBLE);
				Intent intent=new Intent(Post_photos_Activity.this,MultiPhotoSelectActivity.class);
				Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedItems", selected_Image);
                intent.putExtras(bundle);
				startActivity(intent);
			}else{
				linear_post_photos.setVisibility(View.VISIBLE);
				Intent intent=new Intent(Post_photos_Activity.this,MultiPhotoSelectActivity.class);
				Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedItems", selected_Image);
                intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
		
		case R.id.txt_video:
			Video_url_popup();
			break;
		
		case R.id.txt_location:
			
			sharedPrefs.save_Page_name("Location Search");
			Intent inte=new Intent(Post_photos_Activity.this,Search_location_Activity.class);
			startActivity(inte);
			break;
			
		case R.id.txt_post:
			Log.e("onclick",selected_Image.size()+"");
			// Picks the post type. Gallery paths give "photos". Otherwise a camera picture gives
			// "photos", or a direct upload if the write already succeeded. Otherwise a place gives
			// "location", then a video link gives "video", then text gives "status", and with none
			// of these an alert is shown.
			if(selected_Image.size()==0){
				
				if(camera_bitmap==null){
					
					// The location label is filled from preferences in onResume; when it is empty,
					// the post is judged by its text and video link.
					if(txt_location_at.getText().toString().equalsIgnoreCase("")){
					if(!edt_post_status.getText().toString().equalsIgnoreCase("")){
						if(txt_video_url.getText().toString().equalsIgnoreCase("")){
							if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
								Log.e("api_call", "status");
								new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"status");
							}else {
								Comman_dialog.Show_alert("You don't have internet connection.");
							}
						}else{
							if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
								Log.e("api_call", "video");
								new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"video");
							}else {
								Comman_dialog.Show_alert("You don't have internet connection.");
							}
						}
					}else{
						Comman_dialog.Show_alert("Please post something.");
					}
					}else{
						// A place always posts as "location"; the text is sent in both branches,
						// which differ only in the log tag.
						if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
							
							if(!edt_post_status.getText().toString().equalsIgnoreCase("")){
								Log.e("api_call", "location and status");
							new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"location");
							}else{
								Log.e("api_call","only_location");
								new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"location");
							}
						}else {
							Comman_dialog.Show_alert("You don't have internet connection.");
						}
						
					}
					
				}else{
					
					// The write may already have succeeded in an earlier attempt. In that case
					// post_id is reused and only the picture is sent again.
					if(flag_write_post){
						 if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
							 	Log.e("api_call", "camera");
							    new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"photos");
							}else {
								Comman_dialog.Show_alert("You don't have internet connection.");
							}
					}else{
						if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
							new Upload_post_photo_async().execute();
						}else {
							Comman_dialog.Show_alert("You don't have internet connection.");
						}
					}
				}
				
				
			}else if(selected_Image.size()!=0){
				
				if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
					Log.e("api_call", "gallery");
				new Write_post_async().execute(sharedPrefs.get_Latitude(),sharedPrefs.get_Longitude(),"photos");
				}else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
			
			break;
		case R.id.txt_camera:
			
			sharedPrefs.save_Page_name("Post Photo using Camera");
			
			// Both branches switch to camera mode, clear the gallery paths and hide the gallery
			// rows. The first also removes a pending video link.
			if(txt_video_url.getVisibility()==View.VISIBLE){
				check_status="camera";
				txt_video_url.setText("");
				txt_video_url.setVisibility(View.GONE);
				selected_Image.clear();
				Image_array();
				linear_post_photos.setVisibility(View.GONE);
				Intent startCustomCameraIntent = new Intent(Post_photos_Activity.this, CameraActivity.class);
    	        // Request code 0 is the one onActivityResult checks for.
    	        startActivityForResult(startCustomCameraIntent,0);
			}else{
				
				check_status="camera";
				selected_Image.clear();	
				Image_array();
				linear_post_photos.setVisibility(View.GONE);
				Intent startCustomCameraIntent = new Intent(Post_photos_Activity.this, CameraActivity.class);
    	        startActivityForResult(startCustomCameraIntent,0);
    	        
			}
			
			break;

		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Shows the video-link dialog. Submit needs non-empty text. It then switches to video mode,
	 * drops any camera picture and gallery paths, and puts the link in txt_video_url, which is
	 * what the write sends as "videourl" and what selects the "video" type.
	 */
	private void Video_url_popup() {

		sharedPrefs.save_Page_name("Post Video - Embed Video");
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.video_url_popup, null);
		dialogBuilder.setView(dialogView);

		edt_video_url = (EditText)dialogView.findViewById(R.id.edt_video_url);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);

		
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

		if(edt_video_url.getText().toString().equalsIgnoreCase("")){
			Comman_dialog.Show_alert("Please insert video url");
		}else{
			check_status="video";
			if(camera_bitmap!=null){
				
				camera_bitmap=null;
				img_camera.setVisibility(View.GONE);
				selected_Image.clear();
				Image_array();
				
				linear_post_photos.setVisibility(View.GONE);
				txt_video_url.setVisibility(View.VISIBLE);
				txt_video_url.setText(edt_video_url.getText().toString());
				alertDialog.dismiss();

				
			}else{
				
				selected_Image.clear();
				Image_array();
				linear_post_photos.setVisibility(View.GONE);
				txt_video_url.setVisibility(View.VISIBLE);
				txt_video_url.setText(edt_video_url.getText().toString());
				alertDialog.dismiss();
				
			}
			}
		
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// The dialog is stored in the field before it is shown, so both button listeners can
		// dismiss it.
		alertDialog = dialogBuilder.create();
		alertDialog.show();

	}

	
	/**
	 * Decodes the file at full size with default options; used for gallery uploads, one picture
	 * per request.
	 */
	private Bitmap get_bitmap(String Path){
		File sourceFile = new File(Path);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		return BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), bmOptions);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Image_result",requestCode+"");
		// Only the camera request (code 0) is handled. A cancelled result leaves camera_bitmap as
		// it was.
		if(requestCode==0){
			Log.e("Success", "camera_result");
			if(resultCode==RESULT_OK){
				
				Log.e("Success", "camera_result_ok");
				Uri photoUri = data.getData();
				
				// Decodes a sampled copy sized against the screen width for both dimensions, so a
				// portrait 1080-pixel screen gives a 1080 by 1080 target.
				camera_bitmap = ImageUtility.decodeSampledBitmapFromPath(photoUri.getPath(), mSize.x, mSize.x);
				
				if(camera_bitmap!=null){
					img_camera.setVisibility(View.VISIBLE);
					img_camera.setImageBitmap(camera_bitmap);
				}
				
			}
		}
		
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Refreshes the place from preferences each time the screen returns, so an address saved
		// while away shows up. A non-empty label then makes the post a "location" one.
		txt_location_at.setText(sharedPrefs.get_Address());
		
	}

	/**
	 * Creates the post. Its parameters are latitude, longitude and type, in that order.
	 */
	private class Write_post_async extends AsyncTask<String, Void, String>{
		
		String Responce_json="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}
		
		@Override
		protected String doInBackground(String... params) {
			try{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("text", escapeJavaString(edt_post_status.getText().toString())));
				nameValuePairs.add(new BasicNameValuePair("videourl", txt_video_url.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("latitude", params[0]));
				nameValuePairs.add(new BasicNameValuePair("longitude", params[1]));
				nameValuePairs.add(new BasicNameValuePair("place_name", sharedPrefs.get_Address()));
				nameValuePairs.add(new BasicNameValuePair("type", params[2]));
				
				// Keeps the type sent with this post; only a "photos" post has a camera picture to upload.
				upload_photo=params[2];
				
				Log.e("text", escapeJavaString(edt_post_status.getText().toString()));
				Log.e("videourl", txt_video_url.getText().toString().trim());
				Log.e("latitude", params[0]);
				Log.e("longitude", params[1]);
				Log.e("place_name", sharedPrefs.get_Address());
				Log.e("type", params[2]);
				
				// Any exception leaves the response as "", which makes the JSON parse in
				// onPostExecute throw, so the user sees the retry toast.
				Responce_json=CommanMethod.postStringResponse("post/write", nameValuePairs, Post_photos_Activity.this);
				
			}catch(Exception e){
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("post_", result);
			try{
			try{
				Log.e("json_response_post", result);
					JSONObject Responce=new JSONObject(result);
					
					// The status arrives as a string. "200" means created and "100" carries a
					// message to show.
					if(Responce.getString("status").equalsIgnoreCase("200")){
						
						post_id=Responce.getString("id");
						// Marks the write as done, so a repeated press with a camera picture goes
						// straight to the upload.
						flag_write_post=false;
						Loader.hidepDialog();
						// Gallery posts are checked first, by mode; camera posts are recognised by
						// the type sent in this request.
						if(check_status.equalsIgnoreCase("multiphoto")){
							Log.e("post_id_photos", post_id);
							if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
						
								new Upload_post_photo_async().execute();
							}else {
								Comman_dialog.Show_alert("You don't have internet connection.");
							}
						}else if(upload_photo.equalsIgnoreCase("photos")){
							post_id=Responce.getString("id");
							Log.e("post_id_camera", post_id);
						if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
							new Upload_post_photo_async().execute();
						}else {
							Comman_dialog.Show_alert("You don't have internet connection.");
						}
						
						}else{
						
							// Clearing the stored place means the next post does not reuse this
							// one's location.
							sharedPrefs.save_Latitude("");
							sharedPrefs.save_Longitude("");
							sharedPrefs.save_Address("");
							Log.e("post_id_else", post_id+" else");
							Toast.makeText(Post_photos_Activity.this,Responce.getString("message"),Toast.LENGTH_LONG).show();
							finish();
						}
					
					}else if(Responce.getString("status").equalsIgnoreCase("100")){
						Loader.hidepDialog();
						Comman_dialog.Show_alert(Responce.getString("message"));
					}
					
			}catch(Exception e){
				Log.e("Error_message_post", e.toString());
				Loader.hidepDialog();
				Toast.makeText(Post_photos_Activity.this,"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
			}
			}catch(Exception e){
				Loader.hidepDialog();
			}
		}
}
	
	
	/**
	 * Sends one picture for the post in post_id. For gallery posts it sends the path at
	 * image_counter and chains itself until every path is sent.
	 */
	private class Upload_post_photo_async extends AsyncTask<Void,Void,String>{
		
		String Responce_json="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			
			try{
				HttpClient httpClient = new DefaultHttpClient(); 
				HttpPost postRequest = new HttpPost(Comman_url.Galnolia_url + Comman_api_name.Upload_post_photo); 
						
				MultipartEntity reqEntity = new MultipartEntity(
				         HttpMultipartMode.BROWSER_COMPATIBLE); 
				
				reqEntity.addPart("token", new StringBody(sharedPrefs.get_login_token()));  
				// Ties this picture to the post created by the write request.
				reqEntity.addPart("postid", new StringBody(post_id));
				Log.e("postid", post_id);
				
				
				// The mode decides the source: the gallery file at the current index, or the
				// camera bitmap otherwise.
				if(check_status.equalsIgnoreCase("multiphoto")){
					Log.e("multiple_photo", "gallery");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					Bitmap mainPicBit = get_bitmap(selected_Image.get(image_counter));
					
					// JPEG at quality 100; each picture is compressed fully into memory before
					// sending.
					mainPicBit.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
		            byte[] data = bos.toByteArray();
		            // Every upload uses the same part file name, whatever the picture.
		            ByteArrayBody bab = new ByteArrayBody(data, "ic_launcher.jpg");
		           
		            reqEntity.addPart("picture", bab);
					
				}else{
					
					Log.e("camera", "camrea");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            camera_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
		            byte[] data = bos.toByteArray();
		            ByteArrayBody bab = new ByteArrayBody(data, "ic_launcher.jpg");
		            reqEntity.addPart("picture", bab);
				}
					
	            postRequest.setEntity(reqEntity);
	            HttpResponse responses = httpClient.execute(postRequest);
	            
	            BufferedReader reader = new BufferedReader(
	                 new InputStreamReader(responses.getEntity().getContent(), "UTF-8"));
	            String sResponse;
	            StringBuilder s = new StringBuilder();   
	            
	                  // Response lines are joined with no separator; an exception anywhere in the
	                  // request leaves the result as "".
	                  while ((sResponse = reader.readLine()) != null)
	                  {
	                      s = s.append(sResponse);
	                      Responce_json=s.toString();
	                  }
	            }catch(Exception e){
	            	 Log.e("Error_upload_photo", e.toString());
	            }
			return Responce_json;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			try{
			try{
				
				Log.e("json_photo_post", result+"");
				
				JSONObject Responce=new JSONObject(result);
				
				if(Responce.getString("status").equalsIgnoreCase("200")){
					
					Loader.hidepDialog();
					
					if(check_status.equalsIgnoreCase("multiphoto")){
						
						// Advances to the next picture. With 3 paths, uploads run at indexes 0, 1
						// and 2; after the third success the counter reaches 3, equal to the size,
						// and the screen finishes.
						image_counter++;
						
						if(image_counter<selected_Image.size()){
							
							if (CommanMethod.isInternetOn(Post_photos_Activity.this)) {
						        new Upload_post_photo_async().execute();
							}else{
								Comman_dialog.Show_alert("You don't have internet connection.");
							}
						}else{
							Log.e("checking", "else");
							finish();
							sharedPrefs.save_Latitude("");
							sharedPrefs.save_Longitude("");
							sharedPrefs.save_Address("");
							Toast.makeText(Post_photos_Activity.this,Responce.getString("message"),Toast.LENGTH_LONG).show();
						}
						
					}else{
						// A camera picture needs one upload, so the first success completes the
						// post.
						Log.e("checking", "if-else");
						
						sharedPrefs.save_Latitude("");
						sharedPrefs.save_Longitude("");
						sharedPrefs.save_Address("");
						
						Toast.makeText(Post_photos_Activity.this,Responce.getString("message"),Toast.LENGTH_LONG).show();
						finish();
					}
					
				}else if(Responce.getString("status").equalsIgnoreCase("100")){
					Loader.hidepDialog();
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
				
			}catch(Exception e){
				
				Log.e("Error_mesage_photo_post", e.toString());
				Loader.hidepDialog();
				Toast.makeText(Post_photos_Activity.this,"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
			
			}
			
			}catch(Exception e){
				Loader.hidepDialog();
			}

		}	
		
	}
	
	public static String escapeJavaString(final String st) { 
	    final StringBuilder builder = new StringBuilder(); 
	    try {
	        for (int i = 0; i < st.length(); i++) {
	            final char c     = st.charAt(i); // get next character
	 
	            if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || Character.isWhitespace(c)) { 
	                builder.append(c);// append letters, digits and whitespace unchanged
	                continue; 
	            } else {
	                String unicode   = String.valueOf(c); // convert to String 
	                final int code   = c;
	                if (code < 0 || code > 255) unicode = "\\u" + Integer.toHexString(c); 
	                builder.append(unicode); 
	            } 
	        }
	        // An empty input gives an empty result.
	        Log.i("Unicode Block", builder.toString());
	    }
	    catch (Exception e) {
	                e.printStackTrace();
	            }
	    return builder.toString();
	}
	

	
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Deletes from the text field, the same as a backspace key.
		EmojiconsFragment.backspace(edt_post_status);
		Log.e("onEmojiBackspaceClick", "true");
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
          // Inserts the chosen emoji into the text field.
          EmojiconsFragment.input(edt_post_status, emojicon);
	}

	/**
	 * Puts the emoji grid into the emojicons container, replacing any fragment already there.
	 */
	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
				.commit();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed. It closes the emoji grid if that is open, otherwise it finishes
		// the screen. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("KeyEvent", "true");
			if (emojicons.getVisibility() == View.VISIBLE) {
				emojicons.setVisibility(View.GONE);
				img_emjoi.setImageResource(R.drawable.ic_smile);
				handled = true;
			} else {
				
				handled = true;
				finish();
			}

		}

		return handled ? handled : super.onKeyDown(keyCode, event);
	}
	
	protected void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
		in.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
