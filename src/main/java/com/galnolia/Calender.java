/*
 * An Android activity that shows one month as a grid of day cells and marks the days on which the
 * signed-in user has events, fetched from the server one month at a time. Start-up and the
 * previous/next buttons set the shown month and year, then run User_created_event_list_async. Its
 * onPostExecute parses the JSON reply into two parallel day and colour lists plus a full event
 * list, and builds a new GridCellAdapter that reads those lists while drawing each cell. Tapping a
 * cell filters the event list by that cell's date tag and hands the matches to Bind_event_list,
 * which opens a dialog whose rows lead to the event detail screen.
 */
package com.galnolia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Calender_item;
import pririlio.Event_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Also the click listener for the month arrows; the fields below are shared between the activity,
 * the AsyncTask and the inner adapter, which reads them directly rather than through arguments.
 */
public class Calender extends ActionBarActivity implements OnClickListener {
	ImageView img_back;
	private LinearLayout linear_color_btn;
    private Dialog actionneed_dialog, booked_dialog,
            pendingbooking_dialog;

    private ImageButton imgbtn_nextMonth, imgbtn_prevMonth;
    private TextView txt_currentMonth;
    private GridView calendar_grid;
    /**
     * Parallel to list_date_arrray: entry i holds the colour code and event id for the day stored
     * at index i there.
     */
    private ArrayList<Calender_item> list_calender_array;
    /**
     * list_date_arrray holds the day of the month of each fetched event with no leading zero ("5",
     * not "05"), so it matches the unpadded day text of a grid cell.
     */
    private ArrayList<String> list_date_arrray,list_selected_date;
    SharedPrefs sharedPrefs;
    Request_loader Loader;
    Comman_Dialog Comman_dialog;
    private Calendar _calendar;
    private LayoutInflater Main_inflater;
    private ViewGroup Main_viewgroup;
    /**
     * month is 1-based (1 to 12) and tracks the month on screen; Current_month keeps the month at
     * launch and is used only to decide whether today's cell is highlighted.
     */
    public int month, year,Current_month,Final_adapter_month;
 ArrayList<Event_item> event_created_list;

    private static final String dateTemplate = "MMMM yyyy";
    /**
     * The month and year sent to the server, kept equal to month and year after each change.
     */
    int User_Month = 0,User_Year = 0;
    /**
     * Holds the shown month as "yyyy-MM", e.g. "2024-03"; it is rebuilt on every month change.
     */
    private String Today_date="";
    private String User_id = "";
    private String Multipal_selected_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender);
        Get_init_calender();
    }

    /**
     * Must run after setContentView, since it looks up the views; it also fixes the starting month
     * and fires the first fetch.
     */
    private void Get_init_calender(){
    	sharedPrefs = new SharedPrefs(this);
        Loader = new Request_loader(this);
        Comman_dialog = new Comman_Dialog(this);
        list_calender_array = new ArrayList<Calender_item>();
        list_date_arrray = new ArrayList<String>();
        list_selected_date = new ArrayList<String>();
        sharedPrefs.save_Page_name("Event Calendar");
    	
    	linear_color_btn = (LinearLayout)findViewById(R.id.linear_color_btn);
        img_back = (ImageView) findViewById(R.id.img_back);
        imgbtn_prevMonth = (ImageButton) findViewById(R.id.imgbtn_prevMonth);
        imgbtn_nextMonth = (ImageButton) findViewById(R.id.imgbtn_nextMonth);
        txt_currentMonth = (TextView) findViewById(R.id.txt_currentMonth);
        calendar_grid = (GridView) findViewById(R.id.calendar_grid);
        
        
        imgbtn_prevMonth.setOnClickListener(this);
        imgbtn_nextMonth.setOnClickListener(this);

        img_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // A single Calendar instance is reused and reset to day 1 of each newly shown month, so
        // the header text follows the arrows.
        _calendar = Calendar.getInstance(Locale.getDefault());

        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12; March yields month = 3.
        Current_month = month = _calendar.get(_calendar.MONTH) + 1;
        year = _calendar.get(_calendar.YEAR);
        
        User_Month = month;
        User_Year = year;
        
        txt_currentMonth.setText(DateFormat.format(dateTemplate,
                _calendar.getTime()));
         
         // Pads single-digit months with a zero so Today_date reads "2024-03" rather than
         // "2024-3".
         String Months ;
         if(month < 10){
        	 Months = "0"+String.valueOf(month);
         }else{
        	 Months = String.valueOf(month);
         }
         
         Today_date = String.valueOf(year)+"-"+Months;
         Log.e("Today_date", Today_date);
         
       String formattedDate_today = String.valueOf(year);
        // Without a connection no request is made, so the grid stays empty until a later month
        // change succeeds.
        if (CommanMethod.isInternetOn(this)) {
            new User_created_event_list_async().execute();
            
        } else {
            Comman_dialog.Show_alert("You don't have internet connection.");
           }


    }

    
    @Override
    public void onClick(View v) {
    	 
        // Steps back one month, wrapping January to December of the previous year: month 1, year
        // 2024 becomes month 12, year 2023.
        if (v == imgbtn_prevMonth) {
            if (month <= 1) {
                month = 12;
                year--;

            } else {
                month--;
            }
            
            User_Month = month;
            User_Year = year;
            // Calendar months are zero-based, so month - 1 is passed; the day is set to 1 so the
            // header shows the start of that month.
            _calendar.set(year, month - 1, 1);
            txt_currentMonth.setText(DateFormat.format(dateTemplate,
                    _calendar.getTime()));
            String Months ;
            if(month < 10){
           	 Months = "0"+String.valueOf(month);
            }else{
           	 Months = String.valueOf(month);
            }
            
            Today_date = String.valueOf(year)+"-"+Months;
            Log.e("Today_date_prek", Today_date);
            // Each navigation triggers a fresh fetch; the grid is rebuilt only when that fetch
            // returns.
            if (CommanMethod.isInternetOn(this)) {
                new User_created_event_list_async().execute();
            } else {
                Comman_dialog.Show_alert("You don't have internet connection.");
               }

        }
        if (v == imgbtn_nextMonth) {
            // Wraps December to January of the next year: month 12, year 2024 becomes month 1,
            // year 2025.
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
         
            User_Month = month;
            User_Year = year;
            _calendar.set(year, month - 1, 1);
            txt_currentMonth.setText(DateFormat.format(dateTemplate,
                    _calendar.getTime()));
            String Months ;
            if(month < 10){
           	 Months = "0"+String.valueOf(month);
            }else{
           	 Months = String.valueOf(month);
            }
            Today_date = String.valueOf(year)+"-"+Months;
            Log.e("Today_date_nextv", Today_date);
            if (CommanMethod.isInternetOn(this)) {
                new User_created_event_list_async().execute();
            } else {
                Comman_dialog.Show_alert("You don't have internet connection.");
               }

        }
        
    }
 
    /**
     * Sizes the GridView to fit every row by measuring the first cell and multiplying its height
     * by the row count. getView(0, …) needs at least one item; printMonth always adds at least 28
     * cells.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        BaseAdapter listAdapter = (BaseAdapter) gridView.getAdapter();
        if (listAdapter != null) {

            int items = listAdapter.getCount();
            int rows = 0;

            View listItem = listAdapter.getView(0, null, gridView);
            listItem.measure(0, 0);
            int totalHeight = listItem.getMeasuredHeight();
            
            float x = 1;

            if( items > columns ){
                // items/columns is integer division done before the float assignment, so 35 cells
                // over 7 columns give x = 5 and rows = 6, while 31 cells give 4 and 5.
                x = items/columns;
                rows = (int) (x + 1);
                totalHeight *= rows;
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // With 35 cells and a 60 px cell this sets 6 × 60 − 30 = 330; with 7 cells or fewer no
            // multiplication happens, so the height is one cell minus 30.
            params.height = totalHeight-30;
            gridView.setLayoutParams(params);

        }

    }

    /**
     * The OK button finishes the whole activity, not just the dialog.
     */
    public void showAlertDialog(Context context, String title, String message,
            Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
           // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Builds a full-width dialog listing the given events, one inflated row each; it is shown even
     * when the list is empty, giving an empty popup.
     */
    public void Bind_event_list(ArrayList<Event_item> event_list){
    	 Dialog dialog = new Dialog(Calender.this);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.event_popup);
         WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
         lp.copyFrom(dialog.getWindow().getAttributes());
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
         lp.gravity = Gravity.CENTER;
         dialog.getWindow().setAttributes(lp);
         LinearLayout linear_comment_list = (LinearLayout) dialog.findViewById(R.id.linearcomment);
         for(int i= 0; i < event_list.size();i++){
             final Event_item item = event_list.get(i);
        	 LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             View view_joined_event = inflater_co.inflate(R.layout.events_joined_row, null);
             CircleImageView img_event = (CircleImageView)view_joined_event.findViewById(R.id.img_event);
             final TextView txt_evnt_name = (TextView) view_joined_event.findViewById(R.id.txt_evnt_name);
             TextView txt_posted_by  = (TextView) view_joined_event.findViewById(R.id.txt_posted_by);
             TextView txt_date = (TextView) view_joined_event.findViewById(R.id.txt_date);
             
             // event_date is "yyyy-MM-dd HH:mm:ss", so the first space-separated token is the date
             // part; a blank date would make nextToken throw.
             StringTokenizer tokens = new StringTokenizer(item.getEvent_date()," ");
             String first_date = tokens.nextToken();
             
            txt_posted_by.setVisibility(View.GONE);
             
             txt_evnt_name.setText(item.getEvent_name());
             txt_date.setText(first_date+" at "+item.getStreet_address()+" "+item.getCityName());
             
             // An image is loaded only when imgname is non-empty, so rows without one keep the
             // layout's default picture.
             if( !item.getImgname().equalsIgnoreCase("")){
           	  Glide.with(this)
               .load(item.getImgname())
               .into(img_event);
             }
             
             
         // item is final so each row's listener opens the detail screen for its own event id.
         view_joined_event.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   Intent int_joined_event = new Intent(Calender.this,Event_Detail_Activity.class);
				   int_joined_event.putExtra("check_type", "joined");
				   int_joined_event.putExtra("event_id", item.getId());
				   startActivity(int_joined_event);				
			}
		});
             
             
             linear_comment_list.addView(view_joined_event);	 
         }
         
         
       
         dialog.show();
   }

     /**
      * Shows the loader, fetches the month's events off the main thread, then rebuilds the grid on
      * the main thread.
      */
     private class User_created_event_list_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... arg0) {
           try{	    	
           
        	// The query carries the stored login token and User_Year/User_Month, so the reply
        	// covers the month those fields named when the task ran.
        	Responce_json= CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.calenderlist + "?token="+sharedPrefs.get_login_token()+"&year="+User_Year+"&month="+User_Month);
            		
            }catch(Exception e){
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // Fresh lists drop the previous month's markers before parsing, so stale days
                // never stay coloured once a reply arrives.
                list_calender_array= new ArrayList<Calender_item>();
                list_date_arrray= new ArrayList<String>();
                list_selected_date= new ArrayList<String>();
                
                Log.e("Rspne_created_evnt_list", result);
                JSONObject Responce = new JSONObject(result);
                
                // "200" means events came back; "100" draws the grid with no markers; any other
                // status leaves the current adapter in place.
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                	
                	event_created_list = new  ArrayList<>();
                    JSONArray events_array = Responce.getJSONArray("events");
                    for(int i = 0 ; i < events_array.length();i++){
                    	JSONObject object_events	=	events_array.getJSONObject(i);
                    	
                    	// getString and getInt throw when a key is missing, which aborts the whole
                    	// loop and lands in the catch below, leaving the lists half filled and the
                    	// grid not rebuilt.
                    	String event_id	= object_events.getString("id");
                    	String user_id = object_events.getString("user_id");
                    	String event_name = object_events.getString("event_name");
                    	String street_address = object_events.getString("street_address"); 
                    	String event_date = object_events.getString("event_date");
                    	String event_time = object_events.getString("event_time"); 
                    	String event_description = object_events.getString("event_description"); 
                    	String imgname = object_events.getString("imgname"); 
                    	String event_category_id = object_events.getString("event_category"); 
                    	
                    	int total_coming = object_events.getInt("total_coming");  
                    	int total_maybe = object_events.getInt("total_maybe"); 
                    	int total_notcoming = object_events.getInt("total_notcoming"); 
                    	String total_views = object_events.getString("total_views");   
                    	
                    	
                    	String status = object_events.getString("status");
                    	
                      // The date is parsed only to extract the day of the month; a date in another
                      // format throws ParseException and is handled like a JSON error.
                      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  	  Date date = format.parse(event_date);
                  	  String day = (String) DateFormat.format("dd", date);
                  	  String temp  = day.substring(0, 1);
                  	  Log.e("temp",""+temp);
                  	  String temp2  = day.substring(1);
                  	  Log.e("temp2",""+temp2);
                  	  
                  	  // Strips a leading zero so "05" becomes "5", matching the cell text; "15" is
                  	  // left as it is.
                  	  if(day.substring(0, 1).equalsIgnoreCase("0")){
                  		  day = day.substring(1);
                  	  }
                  	  Log.e("day",""+day);
                  	  
                    	// The colour encodes the user's reply; any other status leaves the code
                    	// empty, and such days keep the default cell drawable.
                    	String colorcode="";
                    	
                    	// Day cell colour follows the user's response to the event
                    	if(status.equalsIgnoreCase("maybe")){
                    		colorcode = "#d6132a";
                    	}else if(status.equalsIgnoreCase("notcoming")){
                    		colorcode = "#666a6e";
                    	}else if(status.equalsIgnoreCase("coming")){
                    		colorcode = "#FFA500";
                    	}
                    	
                    	
                    	
						
                    	// Both lists get one entry per event in the same order, keeping their
                    	// indexes aligned for getView.
                    	list_date_arrray.add(day) ;
                    	list_calender_array.add(new Calender_item(day,"",colorcode,event_id));	
                    	// The full event_date is kept so that a tapped cell's tag can be compared
                    	// against it.
                    	event_created_list.add(new Event_item("", "", event_id, user_id, event_name, street_address, "", "", "", "", event_date, 
								 event_time, event_description, imgname, event_category_id, total_views, "", "", total_coming, total_maybe, total_notcoming));
                    }
                    
                    
                    
                    Log.e("size_created_list",event_created_list.size()+"");
                    // A new adapter is built for every reply, taking month and year from the outer
                    // fields at this moment and rebuilding its cell list from scratch.
                    adapter = new GridCellAdapter(Calender.this, R.layout.calender_item,
            				month, year);
            		adapter.notifyDataSetChanged();
            		calendar_grid.setAdapter(adapter);
            		setGridViewHeightBasedOnChildren(calendar_grid, 7);
                }else if (Responce.getString("status").equalsIgnoreCase("100")) {
                	adapter = new GridCellAdapter(Calender.this, R.layout.calender_item,
            				month, year);
            		adapter.notifyDataSetChanged();
            		calendar_grid.setAdapter(adapter);
            		setGridViewHeightBasedOnChildren(calendar_grid, 7);
                    
                }

            } catch (Exception e) {
            	// The nested try makes sure the loader is hidden even if showing the toast throws.
            	try {

            		 Log.e("Error_created_evnt_list", e.toString());
            		 Toast.makeText(Calender.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
            		   
                } catch (Exception e1) {
                	Loader.hidepDialog();
                }
               
            }
            // Reached after both success and handled errors, so the progress dialog shown in
            // onPreExecute is always closed.
            Loader.hidepDialog();
            }

        }
    
    
    
    private GridCellAdapter adapter;
    
    /**
     * Produces one entry per grid cell, as strings such as "7-March-2024", and colours each cell
     * from the activity's event lists; it is also the click listener for every cell.
     */
    public class GridCellAdapter extends BaseAdapter implements OnClickListener {
        private static final String tag = "GridCellAdapter";
        private final Context _context;

        private final List<String> list;
        /**
         * Added to the start value so leading cells end exactly on the last day of the previous
         * month.
         */
        private static final int DAY_OFFSET = 1;
        private final String[] months = { "January", "February", "March",
                "April", "May", "June", "July", "August", "September",
                "October", "November", "December" };
        /**
         * Non-leap lengths, indexed 0 to 11; printMonth adds the leap day for February itself.
         */
        private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
                31, 30, 31 };
        private int daysInMonth;
        /**
         * Today's day of the month from the device clock, taken when the adapter is built and
         * compared with cell days to highlight today.
         */
        private int currentDayOfMonth;
        private int currentWeekDay;
        private Button gridcell;
        boolean is_current_month = false;
        private int Adapter_month;
        

        /**
         * month is 1-based; printMonth fills list before any getView call, so getCount is final
         * once construction ends.
         */
        public GridCellAdapter(Context context, int textViewResourceId,
                int month, int year) {
            super();
            this._context = context;
            this.list = new ArrayList<String>();

            Calendar calendar = Calendar.getInstance();
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

            printMonth(month, year);
            findNumberOfEventsPerMonth(year, month);
            Final_adapter_month = month;
            Adapter_month = month;
            		
            // Compares only month numbers against the launch month; this flag gates the today
            // highlight.
            if (month == Current_month) {
                is_current_month = true;
            }else{
            	is_current_month = false;
            }
        }

        private String getMonthAsString(int i) {
            return months[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Fills the cell list for the given month (1-based) and year.
         * 
         * @param mm
         * @param yy
         */
        private void printMonth(int mm, int yy) {
        	
        	
        	
            int trailingSpaces = 0;
            int daysInPrevMonth = 0;
            int prevMonth = 0;
            int prevYear = 0;
            int nextMonth = 0;
            int nextYear = 0;

            // Converts to the zero-based index used by the months and daysOfMonth arrays and by
            // GregorianCalendar.
            int currentMonth = mm - 1;
            String currentMonthName = getMonthAsString(currentMonth);
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);

            // Day 1 of the shown month, used to find the weekday the month starts on and whether
            // the year is a leap year.
            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

            // December: the next month wraps to January (index 0) of yy + 1, while the previous
            // month is November of the same year.
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
                
            } else if (currentMonth == 0) {
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;
            } else {
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            }

            // Compute how much to leave before the first day of the
            // month; DAY_OF_WEEK - 1 is 0 for Sunday.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK − 1 is the number of cells before day 1; a month starting on Wednesday
            // gives 4 − 1 = 3 leading cells.
            trailingSpaces = currentWeekDay;

            // In a leap year February gets 29 days, and for March the previous month's 29 days
            // shift the leading cells by one.
            if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
                if (mm == 2)
                    ++daysInMonth;
                else if (mm == 3)
                    ++daysInPrevMonth;
            }

            // Days of the previous month
            for (int i = 0; i < trailingSpaces; i++) {
                // With 30 days in the previous month and 3 leading cells this adds 28, 29 and 30.
                // The "GREY" marker lands in the month slot when getView splits on "-", so these
                // cells never match the header month and are drawn disabled.
                list.add(String
                        .valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
                                + i)
                        + "-GREY" + "-" + getMonthAsString(prevMonth) + "-"
                        + prevYear);
            }

            // Current Month Days
            for (int i = 1; i <= daysInMonth; i++) {
                Log.d(currentMonthName, String.valueOf(i) + " "
                        + getMonthAsString(currentMonth) + " " + yy);
                if (i == getCurrentDayOfMonth()) {
                    list.add(String.valueOf(i) + "-"
                            + getMonthAsString(currentMonth) + "-" + yy);
                } else {
                    list.add(String.valueOf(i) + "-"
                            + getMonthAsString(currentMonth) + "-" + yy);
                }
            }

            // Days of the next month
            for (int i = 0; i < list.size() % 7; i++) {

                Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
                // Next-month cells carry a plain month name; getView tells them apart from current
                // days only because that name differs from the header's.
                list.add(String.valueOf(i + 1) + "-"
                        + getMonthAsString(nextMonth) + "-" + nextYear);
            }
        }

        /**
         * Returns an empty map; events per day are not counted here.
         * 
         * @param year
         * @param month
         * @return
         */
        private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
                int month) {
            // The map is built empty and returned as is; event markers come from the activity's
            // lists, not from here.
            HashMap<String, Integer> map = new HashMap<String, Integer>();

            return map;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row when given; each call looks up the button again, rebinds this adapter as its
         * listener and styles it from the cell string and the event lists.
         */
        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.calender_item, parent, false);
            }

            // Get a reference to the Day gridcell
            gridcell = ((Button) row.findViewById(R.id.btn_cal_day));
            gridcell.setOnClickListener(this);

            String todaydate = String.valueOf(getCurrentDayOfMonth());
            // Splitting "7-March-2024" gives day, month name and year; for a previous-month cell
            // the second part is "GREY".
            String[] day_color = list.get(position).split("-");
            String theday = day_color[0];
            String themonth = day_color[1];
            String theyear = day_color[2];

            // The header reads "MMMM yyyy", so Months[0] is the shown month's name, compared below
            // with each cell's month name.
            String[] Months = txt_currentMonth.getText().toString().trim()
                    .split(" ");

            gridcell.setText(theday);
            
            String selected_month,selected_day;
            if(Adapter_month < 10 ){
            	selected_month = "0"+Adapter_month;
            }else{
            	selected_month = String.valueOf(Adapter_month);
            }
            if(Integer.parseInt(theday) < 10){
            	selected_day = "0"+theday;
            }else{
            	selected_day = theday;
            }
            
            // The tag always uses the adapter's month and midnight: day "7" in month 3 of "2024"
            // gives "2024-03-07 00:00:00", the string onClick matches against event dates.
            gridcell.setTag(theyear+"-"+selected_month+"-"+selected_day+" 00:00:00");
            String check_date;
            if(Integer.parseInt(theday) < 10){
            	check_date = "0"+theday;
            }else{
            	check_date = theday;
            }
            
            // The match is on the day number alone, so adjacent-month cells with the same number
            // also enter this branch and are then disabled by the month check below.
            if (list_date_arrray.contains(theday)) {

            	// indexOf takes the first event stored for that day, so when several events share
            	// a day the first one's colour decides the cell.
            	int pos = list_date_arrray.indexOf(theday);
            	Log.e("Position", pos+"----"+pos);
            	
            	Log.e("list_calender_array", list_calender_array.size()+"");
                 gridcell.setBackgroundResource(R.drawable.calender_button_default);
            	  Calender_item items = list_calender_array.get(pos);
            	 
                  // The cast assumes calender_button_default is a shape drawable; a non-empty code
                  // tints it, and the known codes below then swap in their own drawable.
                  GradientDrawable sd = (GradientDrawable) gridcell.getBackground();
                  Log.e("items.getColorcode()",""+items.getColorcode());
                  if (!items.getColorcode().equals("")) {
                      sd.setColor(Color.parseColor(items.getColorcode()));
                  }
                  
                  // Each of the three colour codes set in onPostExecute has its own drawable,
                  // replacing the tinted default.
                  if(items.getColorcode().equalsIgnoreCase("#d6132a")){
                	  gridcell.setBackgroundResource(R.drawable.calender_free_red);
                  }else if(items.getColorcode().equalsIgnoreCase("#666a6e")){
                	  gridcell.setBackgroundResource(R.drawable.calender_notavailable);
                  }else if(items.getColorcode().equalsIgnoreCase("#FFA500")){
                	  gridcell.setBackgroundResource(R.drawable.calender_button_other);
                  }
                  
                 
                  // Only cells of the shown month stay clickable; others get the plain grey
                  // background and are disabled, so taps on them do nothing.
                  if (Months[0].equals(themonth)) {
                      gridcell.setVisibility(View.VISIBLE);
                  } else {
                      gridcell.setTextColor(getResources().getColor(R.color.black));
                      gridcell.setBackgroundColor(getResources().getColor(
                              R.color.cal_back));
                      gridcell.setEnabled(false);
                  }
            } else { 	
                if (Months[0].equals(themonth)) {
                    gridcell.setVisibility(View.VISIBLE);
                    gridcell.setEnabled(true);
                    // Today's cell gets the white drawable tinted with cal_back, and only while
                    // the launch month is shown.
                    if (is_current_month) {
                        if (todaydate.equalsIgnoreCase(theday)) {
                            gridcell.setBackgroundResource(R.drawable.calender_button_white);
                            GradientDrawable sds = (GradientDrawable) gridcell.getBackground();
                            sds.setColor(getResources().getColor(R.color.cal_back));
                            Log.e("flag", "flag");
                        } 

                    } 

                } else {
                    // Cells from the previous or next month are drawn as inactive filler.
                    gridcell.setTextColor(getResources().getColor(R.color.black));
                    gridcell.setBackgroundColor(getResources().getColor(
                            R.color.cal_back));
                    gridcell.setEnabled(false);
                }

            }

            return row;
        }

        /**
         * Collects every event whose full date string equals the tapped cell's tag, ignoring case,
         * and shows them in the popup; a day without a match still opens an empty dialog.
         */
        @Override
        public void onClick(View view) {
            
        	String date_month_year = (String) view.getTag();
        	ArrayList<Event_item> event_lsit = new ArrayList<>();
        	// event_created_list is null until a "200" reply has been parsed, so taps before the
        	// first load give an empty list.
        	if (event_created_list != null) {
        	for(int i = 0; i < event_created_list.size(); i++){
        		if(event_created_list.get(i).getEvent_date().equalsIgnoreCase(date_month_year)){
        			event_lsit.add(event_created_list.get(i));
        			
        		}
        	}
        	}
        	Bind_event_list(event_lsit);
        	 
        }

        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }

        public int getCurrentWeekDay() {
            return currentWeekDay;
        }
    }



}
