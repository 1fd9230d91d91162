package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static apistub.ApiServer.*;

/**
 * The API stand-in's accounts area: the intro video, accounts and their sessions, the places an
 * account can be from, the terms and privacy pages, feedback and invitations.
 */
class Accounts {

    static final Pattern EMAIL = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
    /** The loosest of the app's password rules (its change-password dialog): six characters or
     *  more, with a digit, a letter and one of @#$%^&+=. */
    static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[@#$%^&+=]).{6,}$", Pattern.CASE_INSENSITIVE);

    /** Passwords by user id, kept apart from the user records that other areas answer with. */
    static final Map<String, String> passwords = new LinkedHashMap<>();
    /** Feedback sent: user_id, subject, feedback, page, time. */
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Invitations sent: from (user id), email, time. */
    static final List<Map<String, Object>> invitations = new ArrayList<>();

    /** The places: id to name, and each state or city by the id of what holds it. */
    static final Map<String, String> countries = new LinkedHashMap<>(), states = new LinkedHashMap<>(), cities = new LinkedHashMap<>();
    static final Map<String, String> stateCountry = new LinkedHashMap<>(), cityState = new LinkedHashMap<>();

    static void place(String countryId, String country, Object... statesAndCities) {
        countries.put(countryId, country);
        int n = 0;
        for (Object item : statesAndCities) {
            String stateId = countryId + (++n);
            states.put(stateId, (String) ((Object[]) item)[0]);
            stateCountry.put(stateId, countryId);
            int m = 0;
            for (Object city : (Object[]) ((Object[]) item)[1]) {
                String cityId = stateId + (++m);
                cities.put(cityId, (String) city);
                cityState.put(cityId, stateId);
            }
        }
    }

    static Object[] state(String name, String... cities) {
        return new Object[]{name, cities};
    }

    static void register() {
        FILES.put("producttour.mp4", new byte[0]);
        route("producttour/video", req -> {
            Map<String, Object> answer = ok("Product tour video.");
            answer.put("id", "1");
            answer.put("path", host + "files/producttour.mp4");
            return answer;
        });

        place("1", "India", state("Maharashtra", "Mumbai", "Pune", "Nagpur"), state("Karnataka", "Bengaluru", "Mysuru"));
        place("2", "United States", state("California", "Los Angeles", "San Francisco"), state("New York", "New York City", "Buffalo"));
        place("3", "Australia", state("Victoria", "Melbourne", "Geelong"), state("Queensland", "Brisbane", "Cairns"));

        route("country", req -> list("country", countries, null, null));
        route("state", req -> list("state", states, stateCountry, req.get("country_id")));
        route("city", req -> list("city", cities, cityState, req.get("state_id")));

        page("front/index/terms", "<html><body><h1>Terms of use</h1><p>Be kind to other members, post only what is yours"
                + " to share, and keep your password to yourself.</p></body></html>");
        page("front/index/privacy", "<html><body><h1>Privacy policy</h1><p>We keep what you tell us in your profile and"
                + " show it only as your settings allow. We never sell it.</p></body></html>");

        route("user/checkemail", req -> {
            if (!EMAIL.matcher(req.get("email").trim()).matches()) return fail("Please enter valid email id.");
            if (byEmail(req.get("email")) != null) return fail("This email address is already registered.");
            return ok("This email address is available.");
        });

        route("user/register", req -> {
            String email = req.get("email").trim();
            if (!EMAIL.matcher(email).matches()) return fail("Please enter valid email id.");
            if (byEmail(email) != null) return fail("This email address is already registered.");
            if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty() || req.get("nick_name").isEmpty())
                return fail("Please enter your first, last and nick names.");
            if (!PASSWORD.matcher(req.get("password")).matches())
                return fail("Please enter a password of at least 6 characters with a letter, a number and a symbol.");
            if (!cities.containsKey(req.get("city")) || !cityState.get(req.get("city")).equals(req.get("state"))
                    || !stateCountry.get(req.get("state")).equals(req.get("country")))
                return fail("Please select your country, state and city.");
            Map<String, Object> user = new LinkedHashMap<>();
            String id = Data.nextId();
            user.put("user_id", id);
            user.put("email_address", email);
            user.put("profile_picture", req.files.containsKey("profile_picture")
                    ? storeFile(req.files.get("profile_picture"), "jpg") : "");
            user.put("about_me", "");
            user.put("books", "");
            user.put("interest", "");
            user.put("from_app", req.get("from_app"));
            user.put("device_id", req.get("device_id"));
            Data.users.put(id, user);
            passwords.put(id, req.get("password"));
            update(user, req);
            return ok("You have registered successfully. Please verify your email address.");
        });

        route("user/login", req -> {
            Map<String, Object> user = byEmail(req.get("email_id"));
            if (user == null || !passwords.get(user.get("user_id")).equals(req.get("password")))
                return fail("Invalid email id or password.");
            String token = UUID.randomUUID().toString();
            Data.tokens.put(token, (String) user.get("user_id"));
            user.put("device_id", req.get("token"));
            Map<String, Object> answer = ok("You have logged in successfully.");
            Map<String, Object> copy = new LinkedHashMap<>(user);
            copy.put("token", token);
            answer.put("user", copy);
            return answer;
        });

        route("user/forgotpassword", req -> {
            if (byEmail(req.get("email")) == null) return fail("This email address is not registered with us.");
            return ok("A link to reset your password has been sent to your email address.");
        });

        route("user/editprofile", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String email = req.get("email").trim();
            Map<String, Object> other = byEmail(email);
            if (!EMAIL.matcher(email).matches()) return fail("Please enter valid email id.");
            if (other != null && other != user) return fail("This email address is already registered.");
            if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty() || req.get("nick_name").isEmpty())
                return fail("Please enter your first, last and nick names.");
            user.put("email_address", email);
            for (String field : new String[]{"about_me", "interest", "books"}) user.put(field, req.get(field));
            update(user, req);
            Map<String, Object> answer = ok("Your profile has been updated.");
            answer.put("user", user);
            return answer;
        });

        route("user/editprofilepicture", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            byte[] picture = req.files.get("profile_picture");
            user.put("profile_picture", picture == null ? "" : storeFile(picture, "jpg"));
            Map<String, Object> answer = ok(picture == null ? "Your profile picture has been removed." : "Your profile picture has been changed.");
            answer.put("user", user);
            return answer;
        });

        route("user/changepassword", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String id = (String) user.get("user_id");
            if (!passwords.get(id).equals(req.get("old_password"))) return fail("Your current password is wrong.");
            if (!PASSWORD.matcher(req.get("new_password")).matches())
                return fail("Please enter a password of at least 6 characters with a letter, a number and a symbol.");
            passwords.put(id, req.get("new_password"));
            return ok("Your password has been changed.");
        });

        route("user/addfeedback", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            if (req.get("subject").trim().isEmpty() || req.get("feedback").trim().isEmpty())
                return fail("Please enter the subject and your feedback.");
            feedback.add(obj("user_id", user.get("user_id"), "subject", req.get("subject"), "feedback", req.get("feedback"),
                    "page", req.get("page"), "time", Data.now()));
            return ok("Thank you for your feedback.");
        });

        route("user/invite", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            List<String> emails = new ArrayList<>();
            for (String email : req.get("email").split(",")) {
                if (email.trim().isEmpty()) continue;
                if (!EMAIL.matcher(email.trim()).matches()) return fail("Not a valid email address: " + email.trim());
                emails.add(email.trim());
            }
            if (emails.isEmpty()) return fail("Please enter at least one email address.");
            for (String email : emails)
                invitations.add(obj("from", user.get("user_id"), "email", email, "time", Data.now()));
            return ok(emails.size() == 1 ? "Your invitation has been sent." : emails.size() + " invitations have been sent.");
        });
    }

    /** The countries, or the states of a country, or the cities of a state, as {status, name: [{id, name}]}. */
    static Map<String, Object> list(String name, Map<String, String> items, Map<String, String> parents, String parent) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> item : items.entrySet()) {
            if (parents == null || parents.get(item.getKey()).equals(parent)) list.add(obj("id", item.getKey(), "name", item.getValue()));
        }
        Map<String, Object> answer = ok("List of " + name + ".");
        answer.put(name, list);
        return answer;
    }

    static Map<String, Object> byEmail(String email) {
        for (Map<String, Object> user : Data.users.values()) {
            if (((String) user.get("email_address")).equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    /** Sets the fields that sign-up and profile editing both send, and the name shown for the user. */
    static void update(Map<String, Object> user, Req req) {
        for (String field : new String[]{"first_name", "last_name", "nick_name", "show_name", "gender", "dob"})
            user.put(field, req.get(field).trim());
        String city = req.get("city"), state = req.get("state"), country = req.get("country");
        if (cities.containsKey(city)) {
            user.put("city_id", city);
            user.put("city", cities.get(city));
        }
        if (states.containsKey(state)) {
            user.put("state_id", state);
            user.put("state", states.get(state));
        }
        if (countries.containsKey(country)) {
            user.put("country_id", country);
            user.put("country", countries.get(country));
        }
        user.put("username", "nick".equals(user.get("show_name")) ? user.get("nick_name")
                : user.get("first_name") + " " + user.get("last_name"));
    }
}
