/*
 * Wraps one private Android preferences file and gives a getter and a saver for each stored user
 * field, sign-in value and flag. Every getter reads straight from the SharedPreferences object
 * fetched in the constructor. Every saver writes through the single editor made there and then
 * calls commit(), so the value is written to storage before the saver returns. String fields read
 * back as an empty string, flags as false and the month as 0 when nothing was saved. Each key is a
 * distinct string, so no two getter and saver pairs touch the same entry.
 */
package dravalix;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * Name of the preferences file; every SharedPrefs opens this same file whatever Context it
     * gets, so changing the name means values saved under the old name are no longer found.
     */
    private static final String SHARED = "Galnolia";

    /**
     * Created once in the constructor and reused by every saver; each saver puts one value and
     * commits at once, so no change is left pending in it between calls.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;


/// user information

    public final static String User_id = "User_id";
    /**
     * The stored key is the string value, not the field name: this one is "User_email" with a
     * lower-case e. Changing a key value means entries saved under the old key are no longer read.
     */
    public final static String User_Email = "User_email";
    public final static String login_token = "login_token";

    public final static String First_name = "First_name";
    public final static String Last_name = "Last_name";
    public final static String  Nick_name = "Nick_name";
    public final static String Profile_pic = "Profile_pic";
    public final static String Gender = "Gender";
    public final static String Country_id = "Country_id";
    public final static String Country_name = "Country_name";
    public final static String State_id = "State_id";
    public final static String State_name = "State_name";
    public final static String City_id = "City_id";
    public final static String City_name = "City_name";
    public final static String Dob = "Dob";

    public final static String Show_name = "Show_name";
    public final static String Page_name = "Page_name";
    public final static String About_me = "About_me";
    public final static String Interest = "Interest";
    public final static String Books = "Books";

    /**
     * Latitude and Longitude are kept as strings, so a caller must parse them before using them as
     * numbers, and an unset one reads back as an empty string, which does not parse.
     */
    public final static String Latitude = "Latitude";
    public final static String Longitude = "Longitude";
    public final static String Address = "Address";

    public final static String User_name = "User_name";

    // default values of the stored flags

    public final static boolean contact_done = false;
    public final static boolean user_live_done = false;
    public final static boolean rate_popp_done = false;
    public final static boolean first_time_payment = false;


    /**
     * getSharedPreferences returns the same object for the same file name within a process, so
     * separate SharedPrefs instances see each other's saved values. MODE_PRIVATE limits the file
     * to this app. edit() is called only here, so every save from this instance goes through one
     * editor.
     */
    public SharedPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * Returns an empty string when no id was saved, so an unset id and a saved empty one read the
     * same. If a non-string value were stored under this key, getString would throw
     * ClassCastException.
     */
    public String getUser_id() {
        return sharedPreferences.getString(User_id, "");
    }

    /**
     * commit() writes the file before returning, so the write happens on the calling thread. Under
     * Android's editor rules, passing null removes the key, so the next getUser_id returns an
     * empty string.
     */
    public void saveUser_id(String Id_value) {
        this.editor.putString(User_id, Id_value);
        this.editor.commit();

    }


    public String get_User_email() {
        return sharedPreferences.getString(User_Email, "");
    }

    public void save_User_email(String Email_value) {
        this.editor.putString(User_Email, Email_value);
        this.editor.commit();

    }


    public String get_login_token() {
        return sharedPreferences.getString(login_token, "");
    }

    /**
     * A later call overwrites the stored token, and saving null clears it, after which
     * get_login_token returns an empty string.
     */
    public void save_login_token(String token_value) {
        this.editor.putString(login_token, token_value);
        this.editor.commit();

    }


    public String get_First_name() {
        return sharedPreferences.getString(First_name, "");
    }

    public void save_First_name(String Fname_value) {
        this.editor.putString(First_name, Fname_value);
        this.editor.commit();

    }


    public String get_Last_name() {
        return sharedPreferences.getString(Last_name, "");
    }

    public void save_Last_name(String Lname_value) {
        this.editor.putString(Last_name, Lname_value);
        this.editor.commit();

    }


    public String get_Nick_name() {
        return sharedPreferences.getString(Nick_name, "");
    }

    public void save_Nick_name(String Nick_name_value) {
        this.editor.putString(Nick_name, Nick_name_value);
        this.editor.commit();

    }


    public String get_Profile_pic() {
        return sharedPreferences.getString(Profile_pic, "");
    }

    public void save_Profile_pic(String Pic_value) {
        this.editor.putString(Profile_pic, Pic_value);
        this.editor.commit();

    }


    public String get_Gender() {
        return sharedPreferences.getString(Gender, "");
    }

    public void save_Gender(String Gender_value) {
        this.editor.putString(Gender, Gender_value);
        this.editor.commit();

    }


    public String get_Country_id() {
        return sharedPreferences.getString(Country_id, "");
    }

    public void save_Country_id(String country_id_value) {
        this.editor.putString(Country_id, country_id_value);
        this.editor.commit();

    }


    public String get_Country_name() {
        return sharedPreferences.getString(Country_name, "");
    }

    public void save_Country_name(String country_name_value) {
        this.editor.putString(Country_name, country_name_value);
        this.editor.commit();

    }


    public String get_State_id() {
        return sharedPreferences.getString(State_id, "");
    }

    public void save_State_id(String state_id_value) {
        this.editor.putString(State_id, state_id_value);
        this.editor.commit();

    }


    public String get_State_name() {
        return sharedPreferences.getString(State_name, "");
    }

    public void save_State_name(String state_name_value) {
        this.editor.putString(State_name, state_name_value);
        this.editor.commit();

    }


    public String get_City_id() {
        return sharedPreferences.getString(City_id, "");
    }

    public void save_City_id(String city_id_value) {
        this.editor.putString(City_id, city_id_value);
        this.editor.commit();

    }


    public String get_City_name() {
        return sharedPreferences.getString(City_name, "");
    }

    public void save_City_name(String city_name_value) {
        this.editor.putString(City_name, city_name_value);
        this.editor.commit();

    }


    /**
     * Reads the "Dob" key; the birthdate is kept as whatever string the caller saved, with no date
     * parsing or format check here.
     */
    public String get_User_birthdate() {
        return sharedPreferences.getString(Dob, "");
    }

    public void save_User_birthdate(String Dob_value) {
        this.editor.putString(Dob, Dob_value);
        this.editor.commit();

    }


    public String get_Show_name() {
        return sharedPreferences.getString(Show_name, "");
    }

    public void save_Show_name(String show_name_value) {
        this.editor.putString(Show_name, show_name_value);
        this.editor.commit();

    }


    public String get_Page_name() {
        return sharedPreferences.getString(Page_name, "");
    }

    public void save_Page_name(String page_name_value) {
        this.editor.putString(Page_name, page_name_value);
        this.editor.commit();

    }


    public String get_User_About_me() {
        return sharedPreferences.getString(About_me, "");
    }

    public void save_User_About_me(String about_me_value) {
        this.editor.putString(About_me, about_me_value);
        this.editor.commit();

    }


    public String get_User_Interest() {
        return sharedPreferences.getString(Interest, "");
    }

    public void save_User_Interest(String interest_value) {
        this.editor.putString(Interest, interest_value);
        this.editor.commit();

    }


    public String get_User_Books() {
        return sharedPreferences.getString(Books, "");
    }

    public void save_User_Books(String books_value) {
        this.editor.putString(Books, books_value);
        this.editor.commit();

    }


    public String get_Latitude() {
        return sharedPreferences.getString(Latitude, "");
    }

    public void save_Latitude(String Latitude_value) {
        this.editor.putString(Latitude, Latitude_value);
        this.editor.commit();

    }


    public String get_Longitude() {
        return sharedPreferences.getString(Longitude, "");
    }

    public void save_Longitude(String Longitude_value) {
        this.editor.putString(Longitude, Longitude_value);
        this.editor.commit();

    }


    public String get_Address() {
        return sharedPreferences.getString(Address, "");
    }

    public void save_Address(String Address_value) {
        this.editor.putString(Address, Address_value);
        this.editor.commit();

    }


    /**
     * Reads the "User_name" key, separate from the first, last, nick and show names stored above.
     */
    public String get_username() {
        return sharedPreferences.getString(User_name, "");
    }

    public void save_username(String username_value) {
        this.editor.putString(User_name, username_value);
        this.editor.commit();

    }


    /**
     * The key here is the literal "contact_done", not the contact_done field; that field only
     * supplies the false default, and the other three flags follow the same pattern.
     */
    public boolean get_contact_done() {
        return sharedPreferences.getBoolean("contact_done", contact_done);
    }

    public void save_contact_done(boolean done_value) {
        this.editor.putBoolean("contact_done", done_value);
        this.editor.commit();

    }


    public boolean get_user_live_done() {
        return sharedPreferences.getBoolean("user_live_done", user_live_done);
    }

    public void save_user_live_done(boolean done_value) {
        this.editor.putBoolean("user_live_done", done_value);
        this.editor.commit();

    }


    public boolean get_rate_popp_done() {
        return sharedPreferences.getBoolean("rate_popp_done", rate_popp_done);
    }

    public void save_rate_popp_done(boolean done_value) {
        this.editor.putBoolean("rate_popp_done", done_value);
        this.editor.commit();

    }


    /**
     * Returns false until save_first_time_payment stores a value; the key is the literal
     * "first_time_payment".
     */
    public boolean get_first_time_payment() {
        return sharedPreferences.getBoolean("first_time_payment", first_time_payment);
    }

    public void save_first_time_payment(boolean done_value) {
        this.editor.putBoolean("first_time_payment", done_value);
        this.editor.commit();
    }


    /**
     * Returns 0 when no month was saved; since Savemonth can also store 0, an unset month and a
     * saved 0 read the same.
     */
    public int getmonth() {
        return sharedPreferences.getInt("month", 0);
    }

    /**
     * Stores the int under the literal key "month" with the same put-then-commit steps as the
     * string savers; any int is accepted, with no range check.
     */
    public void Savemonth(int month_value) {
        this.editor.putInt("month", month_value);
        this.editor.commit();
    }

}
