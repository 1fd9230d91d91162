/*
 * A fragment with two panels, a paged list of message threads and a compose form, switched by
 * tapping two tabs so that one shows at a time. Thread pages come from a GET request in
 * Message_list_async and are appended to message_list. The whole list is then redrawn into
 * linear_message_row, and scrolling to the bottom asks for the next page. Typing in the search box
 * starts Search_message_async on each keystroke, and its results are drawn into the same row
 * container. Deleting a thread posts the other party's id and reloads from page zero, while
 * sending posts the comma-joined recipient ids that onResume builds from the static selection
 * lists.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Messages_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class Messages extends Fragment {

    /**
     * Recipient ids and display names chosen for a new message. They are public static, so they
     * outlive this fragment instance and can be read and written from outside it. init and Reset
     * replace both with new empty lists, and onResume joins them into friend_id and friend_name.
     */
    public static ArrayList<String> selected_id_message = new ArrayList<String>();
    public static ArrayList<String> selected_name_message = new ArrayList<String>();
    LayoutInflater inflater;

    LinearLayout linear_compose_message, linear_compose_msg_content, linear_messages, linear_message_row, linear_msg_list_content;
    Typeface d_bold, d_medium, d_book, d_light;
    TextView txt_msgs_blue, txt_compose_blue, txt_friend_name, txt_no_search;
    EditText edt_msg_description, edt_to, edt_search_message;
    Button btn_send, btn_cancel;
    SharedPrefs sharedPrefs;
    Request_loader Loader;
    Comman_Dialog Comman_dialog;
    ImageView img_search_msg;
    /**
     * Comma-joined recipient ids, sent as the to field, and comma-space-joined names, shown on
     * screen. Both are rebuilt in onResume and start empty.
     */
    String friend_id = "", friend_name = "";

    ScrollView scroll_messages;
    /**
     * message_list gathers every thread page loaded since the last reset. message_search_list
     * holds the results of the current search and gets a new list for each new search, which
     * Search_message_async uses to spot stale results.
     */
    ArrayList<Messages_item> message_list, message_search_list;
    /**
     * Paging state for the thread list: the server timestamp from the last 200 response, the
     * zero-based page sent next, and a flag. While the flag is true, scrolling cannot start
     * another load; it is set while a load runs, after a short page, and on status 100.
     */
    String time_stamp_message_list = "";
    int page_count_message_list = 0;
    boolean message_flag_scroll = false;

    View rootView;
    /**
     * Search counterpart of the thread paging state. Typing resets the page to 0 and the timestamp
     * to empty before each search, and a 200 response stores its timestamp here.
     */
    String time_stamp_message_search = "";
    int page_count_message_search = 0;
    boolean message_srarch_flag = false;
    /**
     * Held in a field so the same instance can be registered on the scroll view's observer in the
     * touch listener and removed again in onDestroyView.
     */
    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    /**
     * Inflates the messages layout into rootView before init runs, since init finds every child
     * view through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.messages, container, false);
        init();
        return rootView;
    }

    /**
     * Wires up the whole screen: loads fonts, resets list paging state, finds views and attaches
     * listeners. Last, it starts the first thread page when the device is online and shows an
     * alert otherwise. It runs on each view creation, so the static selection lists start empty
     * every time.
     */
    private void init() {
        selected_id_message = new ArrayList<String>();
        selected_name_message = new ArrayList<String>();

        Log.e("msg", "init");

        // Fonts are loaded from assets each time init runs and are applied to rows in the bind
        // methods: bold for names, medium for message text and time.
        d_bold = Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Bold.ttf");
        d_book = Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Book.ttf");
        d_light = Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Light.ttf");
        d_medium = Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Medium.ttf");

        // Fresh paging state for the thread list on every view creation: an empty list, page 0, an
        // empty timestamp, and scrolling allowed to load.
        message_list = new ArrayList<Messages_item>();
        time_stamp_message_list = "";
        page_count_message_list = 0;
        message_flag_scroll = false;

        sharedPrefs = new SharedPrefs(getActivity());
        Loader = new Request_loader(getActivity());
        Comman_dialog = new Comman_Dialog(getActivity());
        // Records the current page name in shared preferences. The two tab listeners overwrite it
        // with Message Threads or Compose Message.
        sharedPrefs.save_Page_name("Message Threads");

        linear_message_row = (LinearLayout) rootView.findViewById(R.id.linear_message_row);
        linear_msg_list_content = (LinearLayout) rootView.findViewById(R.id.linear_msg_list_content);
        linear_compose_msg_content = (LinearLayout) rootView.findViewById(R.id.linear_compose_msg_content);
        linear_messages = (LinearLayout) rootView.findViewById(R.id.linear_messages);
        linear_compose_message = (LinearLayout) rootView.findViewById(R.id.linear_compose_message);

        txt_msgs_blue = (TextView) rootView.findViewById(R.id.txt_msgs_blue);
        txt_compose_blue = (TextView) rootView.findViewById(R.id.txt_compose_blue);
        txt_friend_name = (TextView) rootView.findViewById(R.id.txt_friend_name);
        txt_no_search = (TextView) rootView.findViewById(R.id.txt_no_search);

        edt_msg_description = (EditText) rootView.findViewById(R.id.edt_msg_description);
        edt_to = (EditText) rootView.findViewById(R.id.edt_to);
        edt_search_message = (EditText) rootView.findViewById(R.id.edt_search_message);

        img_search_msg = (ImageView) rootView.findViewById(R.id.img_search_msg);
        btn_send = (Button) rootView.findViewById(R.id.btn_send);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

        scroll_messages = (ScrollView) rootView.findViewById(R.id.scroll_messages);


        // Loads the next page of threads once the list is scrolled to the bottom
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            // Fires on every scroll change once registered. The last child's bottom minus the
            // visible bottom edge gives the distance left to scroll. With a child bottom of 2000,
            // a view height of 800 and a scrollY of 1200, diff is 0 and the next page is
            // requested. Paging happens only while the list panel is visible and the flag is
            // false. Setting the flag first stops repeated callbacks at the bottom from starting
            // extra loads.
            @Override
            public void onScrollChanged() {
                // With no children, getChildAt gets index -1 and returns null, which leads to the
                // NullPointerException caught below.
                View view = scroll_messages.getChildAt(scroll_messages.getChildCount() - 1);

                try {
                    int diff = (view.getBottom() - (scroll_messages.getHeight() + scroll_messages.getScrollY()));

                    if (diff == 0) {
                        if (linear_msg_list_content.getVisibility() == View.VISIBLE) {
                            Log.e("message_list", "yes++++");
                            if (!message_flag_scroll) {
                                message_flag_scroll = true;
                                page_count_message_list = page_count_message_list + 1;
                                // Rows are cleared here because Message_list_async appends the new
                                // page to message_list and then redraws the whole list. Keeping
                                // the old rows would show earlier threads twice.
                                linear_message_row.removeAllViews();
                                new Message_list_async().execute();
                            }

                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("exception", "" + e.toString());
                }
            }
        };

        // The scroll listener is attached on the first touch rather than in init. The observer is
        // cached, and once it is no longer alive the listener is moved to the scroll view's
        // current observer, so scrolling keeps reaching onScrollChanged. Returning false leaves
        // the touch itself to the scroll view.
        scroll_messages.setOnTouchListener(new View.OnTouchListener() {

            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {
                    observer = scroll_messages.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);

                } else if (!observer.isAlive()) {
                    observer.removeOnScrollChangedListener(onScrollChangedListener);
                    observer = scroll_messages.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }
                return false;
            }
        });


        // Returns to the list panel. A fetch starts only when message_list is empty; otherwise the
        // rows already drawn stay as they are.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (message_list.size() > 0) {

                } else {
                    if (CommanMethod.isInternetOn(getActivity())) {
                        new Message_list_async().execute();
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }

                txt_msgs_blue.setVisibility(View.VISIBLE);
                txt_compose_blue.setVisibility(View.GONE);
                linear_msg_list_content.setVisibility(View.VISIBLE);
                linear_compose_msg_content.setVisibility(View.GONE);
            }
        });


        // The same switch to the list panel as the cancel button, plus recording Message Threads
        // as the current page name.
        linear_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharedPrefs.save_Page_name("Message Threads");

                if (message_list.size() > 0) {

                } else {
                    if (CommanMethod.isInternetOn(getActivity())) {
                        new Message_list_async().execute();
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }

                txt_msgs_blue.setVisibility(View.VISIBLE);
                txt_compose_blue.setVisibility(View.GONE);
                linear_msg_list_content.setVisibility(View.VISIBLE);
                linear_compose_msg_content.setVisibility(View.GONE);
            }
        });

        // Shows the compose panel without touching list data or the recipient selection.
        linear_compose_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefs.save_Page_name("Compose Message");
                txt_msgs_blue.setVisibility(View.GONE);
                txt_compose_blue.setVisibility(View.VISIBLE);
                linear_msg_list_content.setVisibility(View.GONE);
                linear_compose_msg_content.setVisibility(View.VISIBLE);
            }
        });

        // Opens the friend picker with check_type set to message. When this fragment resumes,
        // onResume builds the recipient text from the static selection lists.
        edt_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent int_select_friend_message = new Intent(getActivity(), Select_friend_Activity.class);
                int_select_friend_message.putExtra("check_type", "message");
                startActivity(int_select_friend_message);
            }
        });

        // Checks in order for at least one selected id, then a non-empty description, then
        // connectivity. The compose request is sent only when all three pass, and the first
        // failing check picks the alert text.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selected_id_message.size() == 0) {
                    Comman_dialog.Show_alert("Please select friends.");
                } else if (edt_msg_description.getText().toString().equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please insert message description.");
                } else {
                    if (CommanMethod.isInternetOn(getActivity())) {
                        new Compose_message_async().execute();
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }
            }
        });

        // On each keystroke while online, clears the rows, resets the search page and timestamp,
        // and swaps in a new empty result list before starting a search. The new list is what lets
        // older searches still in flight see that they are stale and drop their results.
        edt_search_message.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (edt_search_message.getText().toString().equalsIgnoreCase("")) {

                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Log.e("onTextChanged", "onTextChanged");
                if (CommanMethod.isInternetOn(getActivity())) {

                    // Clears thread rows as well as earlier search rows, since both kinds are
                    // drawn into linear_message_row.
                    linear_message_row.removeAllViewsInLayout();
                    page_count_message_search = 0;
                    time_stamp_message_search = "";

                    message_search_list = new ArrayList<Messages_item>();
                    new Search_message_async().execute();
                }

            }

        });

        // Searching by button requires a non-empty query. Unlike typing, it keeps the current
        // search page and timestamp values and only clears the rows and the result list.
        img_search_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_search_message.getText().toString().equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please enter user name.");
                } else {
                    if (CommanMethod.isInternetOn(getActivity())) {
                        linear_message_row.removeAllViews();
                        message_search_list = new ArrayList<Messages_item>();
                        new Search_message_async().execute();

                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }
            }
        });


        // First load of the thread list. message_list is replaced here again, so the task starts
        // appending to an empty list.
        if (CommanMethod.isInternetOn(getActivity())) {
            message_list = new ArrayList<Messages_item>();
            new Message_list_async().execute();
        } else {
            Comman_dialog.Show_alert("You don't have internet connection.");
            Log.e("msg", "msg");
        }
    }

    /**
     * Clears the compose form after a successful send: empties the description, hides the
     * recipient text and gives both selection lists new empty instances. friend_id and friend_name
     * are left for onResume to rebuild.
     */
    private void Reset() {
        edt_msg_description.setText("");
        txt_friend_name.setVisibility(View.GONE);
        selected_id_message.clear();
        selected_name_message.clear();
        selected_id_message = new ArrayList<String>();
        selected_name_message = new ArrayList<String>();
    }

    /**
     * Inflates one messages_row per entry of message_list and appends it to linear_message_row, so
     * callers clear the container before a redraw. Each row shows the username, the message text
     * and the date part of created_date. It loads the profile picture with Glide, or a placeholder
     * when the URL is empty, and carries its own delete and open-conversation handlers bound to
     * that row's item.
     */
    private void Bind_message_list() {

        for (int j = 0; j < message_list.size(); j++) {
            final Messages_item item = message_list.get(j);
            View view_message_list = null;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view_message_list = inflater.inflate(R.layout.messages_row, null, false);

            CircleImageView img_user = (CircleImageView) view_message_list.findViewById(R.id.img_user);
            TextView txt_user_name = (TextView) view_message_list.findViewById(R.id.txt_user_name);
            TextView txt_message = (TextView) view_message_list.findViewById(R.id.txt_message);
            TextView txt_time = (TextView) view_message_list.findViewById(R.id.txt_time);
            ImageView img_delete = (ImageView) view_message_list.findViewById(R.id.img_delete);

            txt_user_name.setTypeface(d_bold);
            txt_message.setTypeface(d_medium);
            txt_time.setTypeface(d_medium);

            String date = item.getCreated_date();
            // Only the first space-separated token is shown: a created_date of the form D T
            // displays D.
            StringTokenizer tokens = new StringTokenizer(date, " ");
            String first_date = tokens.nextToken();

            txt_user_name.setText(item.getUsername());
            txt_message.setText(item.getMessage());
            txt_time.setText(first_date);

            if (!item.getProfile_picture().equalsIgnoreCase("")) {
                Glide.with(getActivity())
                        .load(item.getProfile_picture())
                        .into(img_user);
            } else {
                img_user.setImageResource(R.drawable.no_images2);
            }


            // Asks for confirmation in a dialog that cannot be dismissed by tapping outside,
            // before deleting; Cancel just closes it.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                            .title("Aru you sure you want to delete the message thread?")
                            .positiveText("Ok")
                            .negativeText("Cancel")
                            .cancelable(false)
                            .positiveColor(Color.parseColor("#3DD9FF"))
                            .negativeColor(Color.parseColor("#2DE99F"))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    if (CommanMethod.isInternetOn(getActivity())) {
                                        // Picks the other party in the thread by comparing to with
                                        // the logged-in user id. For user id 7, a thread with to 7
                                        // and from 3 sends 3, and one with to 3 and from 7 also
                                        // sends 3.
                                        if (item.getTo().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                                            Log.e("api_from_id", "yes");
                                            Log.e("api_id+++++", item.getFrom());
                                            new Delete_message().execute(item.getFrom());
                                        } else {
                                            Log.e("api_TO_id", "yes_to---");
                                            Log.e("api_id+++++", item.getTo());
                                            new Delete_message().execute(item.getTo());
                                        }
                                    } else {
                                        Comman_dialog.Show_alert("You don't have internet connection.");
                                    }
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });


            linear_message_row.addView(view_message_list);

            // Tapping a row opens the conversation screen, passing the username along with the
            // item's user and to values as from and to.
            view_message_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int_msg = new Intent(getActivity(), Message_Conversation_Activity.class);

                    int_msg.putExtra("user_name", item.getUsername());
                    int_msg.putExtra("from", item.getUser());
                    int_msg.putExtra("to", item.getTo());
                    startActivity(int_msg);
                }
            });
        }
    }

    /**
     * Builds rows the same way as Bind_message_list but from message_search_list. The title uses
     * the name field instead of username, the profile picture goes to Glide without the empty
     * check, and the delete dialog uses a different negative color. Opening a conversation still
     * passes username.
     */
    private void Bind_message_search_list() {

        for (int j = 0; j < message_search_list.size(); j++) {
            final Messages_item item = message_search_list.get(j);
            View view_message_list = null;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view_message_list = inflater.inflate(R.layout.messages_row, null, false);

            CircleImageView img_user = (CircleImageView) view_message_list.findViewById(R.id.img_user);
            TextView txt_user_name = (TextView) view_message_list.findViewById(R.id.txt_user_name);
            TextView txt_message = (TextView) view_message_list.findViewById(R.id.txt_message);
            TextView txt_time = (TextView) view_message_list.findViewById(R.id.txt_time);
            ImageView img_delete = (ImageView) view_message_list.findViewById(R.id.img_delete);

            txt_user_name.setTypeface(d_bold);
            txt_message.setTypeface(d_medium);
            txt_time.setTypeface(d_medium);

            String date = item.getCreated_date();
            StringTokenizer tokens = new StringTokenizer(date, " ");
            String first_date = tokens.nextToken();

            txt_user_name.setText(item.getName());
            txt_message.setText(item.getMessage());
            txt_time.setText(first_date);
            Glide.with(getActivity())
                    .load(item.getProfile_picture())
                    .into(img_user);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                            .title("Are you sure you want to delete the messsage thread?")
                            .positiveText("Ok")
                            .negativeText("Cancel")
                            .cancelable(false)
                            .positiveColor(Color.parseColor("#3DD9FF"))
                            .negativeColor(Color.parseColor("#BA2723"))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    if (CommanMethod.isInternetOn(getActivity())) {
                                        // Same choice of other party as in the thread list. On
                                        // success, Delete_message reloads the thread list from
                                        // page zero, which replaces these search rows.
                                        if (item.getTo().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                                            Log.e("api_from_id", "yes");
                                            Log.e("api_id+++++", item.getFrom());
                                            new Delete_message().execute(item.getFrom());
                                        } else {
                                            Log.e("api_TO_id", "yes_to---");
                                            Log.e("api_id+++++", item.getTo());
                                            new Delete_message().execute(item.getTo());
                                        }
                                    } else {
                                        Comman_dialog.Show_alert("You don't have internet connection.");
                                    }
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });


            linear_message_row.addView(view_message_list);

            view_message_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int_msg = new Intent(getActivity(), Message_Conversation_Activity.class);

                    int_msg.putExtra("user_name", item.getUsername());
                    int_msg.putExtra("from", item.getUser());
                    int_msg.putExtra("to", item.getTo());
                    startActivity(int_msg);
                }
            });
        }
    }

    /**
     * Unregisters the scroll listener from the scroll view's current observer, so it is not left
     * attached after the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scroll_messages.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
    }

    /**
     * Rebuilds friend_id and friend_name from the static selection lists on each resume, joining
     * ids with a comma and names with a comma and space; ids 4 and 9 give 4,9. When both lists are
     * empty, the loops leave the previous values in place, and sending still checks
     * selected_id_message rather than friend_id. The recipient text is made visible on every
     * resume, even with no selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("frgment_message_resume", "yes");
        for (int i = 0; i < selected_id_message.size(); i++) {
            if (i == 0) {
                friend_id = selected_id_message.get(i);
            } else {
                friend_id = friend_id + "," + selected_id_message.get(i);
            }
        }
        Log.e("name_size", "" + selected_name_message.size());
        for (int j = 0; j < selected_name_message.size(); j++) {
            if (j == 0) {
                friend_name = selected_name_message.get(j);
            } else {
                friend_name = friend_name + ", " + selected_name_message.get(j);
            }
        }

        txt_friend_name.setVisibility(View.VISIBLE);
        txt_friend_name.setText("Selected Friends:- " + friend_name);
    }


    /**
     * Posts a new message to the compose endpoint with the joined recipient ids, the trimmed
     * description and the login token, showing the loader while it runs.
     */
    private class Compose_message_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        /**
         * Reads the description straight from the EditText. Any exception is logged and leaves
         * Responce_json empty, which then fails to parse in onPostExecute and shows the retry
         * toast.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("to", friend_id));
                nameValuePairs.add(new BasicNameValuePair("message", edt_msg_description.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));

                Log.e("to", friend_id);
                Log.e("message", edt_msg_description.getText().toString().trim());

                Responce_json = CommanMethod.postStringResponse("message/compose", nameValuePairs, getActivity());


            } catch (Exception e) {
                Log.e("Error", "" + e.toString());
            }
            return Responce_json;
        }

        /**
         * Status 200 shows the server message and resets the form. Status 100 shows the message
         * and leaves the form as it is. Any other status only hides the loader, which is hidden
         * after the try block in every case.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("post_login", result);
            try {
                JSONObject Responce = new JSONObject(result);
                Log.e("json_response_login", result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    Comman_dialog.Show_alert(Responce.getString("message"));
                    Reset();
                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    Comman_dialog.Show_alert(Responce.getString("message"));
                }

            } catch (Exception e) {
                try {
                    Log.e("Error_message", "" + e.toString());
                    Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();

                } catch (Exception e_inner) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Removes a whole thread by posting the token, the current user id as deleted_by, and the
     * other party's id, passed as params[0], as messge_by.
     */
    private class Delete_message extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
                nameValuePairs.add(new BasicNameValuePair("deleted_by", sharedPrefs.getUser_id()));
                nameValuePairs.add(new BasicNameValuePair("messge_by", params[0]));

                Log.e("deleted_by", sharedPrefs.getUser_id());
                Log.e("messge_by", params[0]);


                Responce_json = CommanMethod.postStringResponse("message/remove", nameValuePairs, getActivity());


            } catch (Exception e) {
                Log.e("Error", "" + e.toString());
            }
            return Responce_json;
        }

        /**
         * On status 200 the thread list is rebuilt from scratch. The list, timestamp, page and
         * flag are reset and the rows cleared before a fresh first page is fetched, so the deleted
         * thread disappears. Other statuses show nothing.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("post_msg_delete", result);
            try {
                JSONObject Responce = new JSONObject(result);
                Log.e("json_message_delete", result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    if (CommanMethod.isInternetOn(getActivity())) {
                        message_list = new ArrayList<Messages_item>();
                        time_stamp_message_list = "";
                        page_count_message_list = 0;
                        message_flag_scroll = false;
                        linear_message_row.removeAllViews();
                        new Message_list_async().execute();
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }

                    Toast.makeText(getActivity(), Responce.getString("message"), Toast.LENGTH_LONG).show();


                }

            } catch (Exception e) {
                try {
                    Log.e("Error_message_delete", "" + e.toString());
                    Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();

                } catch (Exception e_inner) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Fetches one page of threads, ten per page, and appends it to message_list.
     */
    private class Message_list_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        /**
         * The query sends page_count_message_list and the timestamp saved from the previous 200
         * response, so the first request sends page 0 with an empty timestamp. The same fixed
         * perpage of 10 is what the short-page check in onPostExecute compares against.
         */
        @Override
        protected String doInBackground(String... params) {
            try {


                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Messages_list + "?token=" + sharedPrefs.get_login_token() + "&perpage=10&page=" + page_count_message_list + "&timestamp=" + time_stamp_message_list);


            } catch (Exception e) {
                Log.e("Error", "" + e.toString());
            }
            return Responce_json;
        }

        /**
         * On status 200, saves the new timestamp, parses every entry into a Messages_item, and
         * redraws all of message_list if it holds anything. Status 100 marks the end of the list.
         * An empty list leaves txt_no_search as it was.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                Log.e("Rspne_message_list", result);
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    time_stamp_message_list = Responce.getString("timestamp");

                    JSONArray messages_array = Responce.getJSONArray("messages");

                    // A short page means there is nothing more to load on scroll
                    if (messages_array.length() < 10) {
                        // With ten per page, a page of 7 entries sets the flag and stops further
                        // scroll loads. Exactly 10 clears it, so one more request is made, which
                        // may come back with fewer entries or none.
                        message_flag_scroll = true;
                    } else {
                        message_flag_scroll = false;
                    }
                    for (int i = 0; i < messages_array.length(); i++) {
                        JSONObject object_message = messages_array.getJSONObject(i);
                        String id = object_message.getString("id");
                        String message = object_message.getString("message");
                        String to = object_message.getString("to");
                        String from = object_message.getString("from");
                        String created_date = object_message.getString("created_date");
                        String created_timestamp = object_message.getString("created_timestamp");
                        String user = object_message.getString("user");
                        String name = object_message.getString("name");
                        String username = object_message.getString("username");
                        String profile_picture = object_message.getString("profile_picture");
                        // The constructor takes profile_picture before username, unlike the order
                        // in which the fields are read above.
                        message_list.add(new Messages_item(id, message, to, from, created_date, created_timestamp, user, name, profile_picture, username));
                    }


                    Log.e("messagelist_size", "" + message_list.size());
                    if (message_list.size() > 0) {
                        Bind_message_list();
                        txt_no_search.setVisibility(View.GONE);
                    }
                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    message_flag_scroll = true;
                }


            } catch (Exception e) {
                try {
                    Log.e("Error_message_list", "" + e.toString());
                    Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();

                } catch (Exception e_inner) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Runs one user search without the loader dialog. Several can be in flight at once, because
     * typing starts one per keystroke.
     */
    private class Search_message_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";
        // the search this task belongs to; each keystroke makes a new list
        ArrayList<Messages_item> search_list = message_search_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * URLEncoder encodes the query as UTF-8 so that spaces and symbols survive in the user
         * parameter. The text is read when the background work runs, not when the task was
         * created.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Message_search + "?token=" + sharedPrefs.get_login_token() + "&perpage=10&page=" + page_count_message_search + "&timestamp=" + time_stamp_message_search + "&user=" + URLEncoder.encode(edt_search_message.getText().toString(), "UTF-8"));


            } catch (Exception e) {
                Log.e("Error", "" + e.toString());
            }
            return Responce_json;
        }

        /**
         * Results are dropped when message_search_list is no longer the list captured at
         * construction. Typing a and then ab starts task A with list L1 and task B with L2; when A
         * finishes after B has started, A sees L2 and returns without drawing. Otherwise, status
         * 200 appends the entries and draws them.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Rspne_message_search", result);
            if (search_list != message_search_list) {
                return;
            }

            try {
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    time_stamp_message_search = Responce.getString("timestamp");

                    JSONArray messages_array = Responce.getJSONArray("messages");


                    for (int i = 0; i < messages_array.length(); i++) {
                        JSONObject object_message = messages_array.getJSONObject(i);
                        String id = object_message.getString("id");
                        String message = object_message.getString("message");
                        String to = object_message.getString("to");
                        String from = object_message.getString("from");
                        String created_date = object_message.getString("created_date");
                        String created_timestamp = object_message.getString("created_timestamp");
                        String user = object_message.getString("user");
                        String name = object_message.getString("name");
                        String username = object_message.getString("username");
                        String profile_picture = object_message.getString("profile_picture");

                        message_search_list.add(new Messages_item(id, message, to, from, created_date, created_timestamp, user, name, profile_picture, username));
                    }


                    Log.e("message_search_size", "" + message_search_list.size());
                    // Results hide the no-results text, while a 200 with no entries leaves it
                    // unchanged.
                    if (message_search_list.size() > 0) {
                        Bind_message_search_list();
                        txt_no_search.setVisibility(View.GONE);
                    }
                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    // Rows were already cleared when this search started, so only the no-results
                    // text remains visible.
                    txt_no_search.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // No loader is shown for searches, so unlike the other tasks, nothing needs hiding
                // on failure.
                try {
                    Log.e("Error_message_search", "" + e.toString());
                    Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();

                } catch (Exception e_inner) {
                }
            }
        }
    }

}
