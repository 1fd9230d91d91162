package apistub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apistub.ApiServer.*;

/**
 * The API stand-in's events area: the event categories, making an event (its picture and the
 * friends invited), the lists of events made and joined, an event's detail, the answers to it
 * (coming, maybe, not coming), its status updates and headline, its statistics and the month's
 * calendar. An event record in Data.events keeps the fields the app reads, with its invited (user
 * ids), answers (user id to status), answered and viewed (user id to time).
 */
class Events {

    /** The categories (gratitude): id and name. */
    static final String[][] CATEGORIES = {{"1", "Birthday"}, {"2", "Wedding"}, {"3", "Meetup"}, {"4", "Charity"}, {"5", "Sports"}};

    static void register() {
        route("gratitude", req -> {
            List<Object> list = new ArrayList<>();
            for (String[] category : CATEGORIES) list.add(obj("id", category[0], "name", category[1]));
            Map<String, Object> answer = ok("Event categories.");
            answer.put("gratitude", list);
            return answer;
        });

        route("event/create", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id");
            String city = req.get("city"), state = req.get("state");
            String category = categoryName(req.get("event_category"));
            if (req.get("event_name").trim().isEmpty()) return fail("Please enter event name.");
            if (req.get("street_address").trim().isEmpty()) return fail("Please enter event address.");
            if (!Accounts.cities.containsKey(city) || !Accounts.cityState.get(city).equals(state))
                return fail("Please select the state and city.");
            if (req.get("zip").trim().isEmpty()) return fail("Please enter zip code.");
            if (req.get("latitude").isEmpty() || req.get("longitude").isEmpty())
                return fail("Please select event location on map.");
            Date day = day(req.get("event_date"));
            if (day == null || !day.after(day(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))))
                return fail("Not a valid date");
            if (!req.get("event_time").matches("\\d\\d:\\d\\d")) return fail("Please enter event time.");
            if (req.get("event_description").trim().isEmpty()) return fail("Please enter event description.");
            if (category == null) return fail("Please select event category.");
            String visibility = req.get("visibility");
            List<String> invited = new ArrayList<>();
            for (String friend : req.get("to").split(",")) {
                if (friend.trim().isEmpty() || invited.contains(friend.trim())) continue;
                if (!Data.friends(me, friend.trim())) return fail("You can invite only your friends.");
                invited.add(friend.trim());
            }
            if (!visibility.equals("public") && !visibility.equals("friends")) return fail("Please select event invitties.");
            if (visibility.equals("friends") && invited.isEmpty()) return fail("Please select friends.");
            byte[] picture = req.files.get("event_picture");
            String id = Data.nextId();
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("id", id);
            event.put("user_id", me);
            event.put("event_name", req.get("event_name").trim());
            event.put("street_address", req.get("street_address").trim());
            event.put("city", city);
            event.put("cityName", Accounts.cities.get(city));
            event.put("state", state);
            event.put("stateName", Accounts.states.get(state));
            event.put("zip", req.get("zip").trim());
            event.put("event_date", req.get("event_date") + " 00:00:00");
            event.put("event_time", req.get("event_time"));
            event.put("event_description", req.get("event_description").trim());
            event.put("imgname", picture == null ? "" : storeFile(picture, "jpg"));
            event.put("event_category", req.get("event_category"));
            event.put("eventCategory", category);
            event.put("visibility", visibility);
            event.put("latitude", req.get("latitude"));
            event.put("longitude", req.get("longitude"));
            event.put("show_map", req.get("show_map").equals("true") ? "true" : "false");
            event.put("event_updates", "");
            event.put("time", Data.now());
            event.put("createdTimestamp", event.get("time"));
            event.put("invited", invited);
            event.put("answers", new LinkedHashMap<String, String>());
            event.put("answered", new LinkedHashMap<String, String>());
            event.put("viewed", new LinkedHashMap<String, String>());
            Data.events.put(id, event);
            for (String friend : invited) Data.notify(friend, me, "Event", "event_request", id);
            Map<String, Object> answer = ok("Your event has been created.");
            answer.put("id", id);
            return answer;
        });

        route("event/createedlist", req -> list(req, true));

        route("event/joinedlist", req -> list(req, false));

        route("event/detail", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !canSee(event, me)) return fail("This event is not available.");
            if (!me.equals(event.get("user_id")) && !times(event, "viewed").containsKey(me)) times(event, "viewed").put(me, Data.now());
            Map<String, Object> json = eventJson(event, me);
            Map<String, Object> creator = Data.users.get(event.get("user_id"));
            json.put("profile_picture", creator.get("profile_picture"));
            json.put("comments_count", Posts.count(Data.comments.get("event|" + event.get("id"))));
            json.put("like_count", Posts.count(Data.likes.get("event|" + event.get("id"))));
            json.put("gratitude_name", event.get("eventCategory"));
            json.put("cityname", event.get("cityName"));
            json.put("statename", event.get("stateName"));
            Map<String, Object> answer = ok("Event detail.");
            answer.put("event", json);
            return answer;
        });

        route("event/join", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id"), status = req.get("status");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !canSee(event, me)) return fail("This event is not available.");
            if (!status.matches("coming|maybe|notcoming")) return fail("Please say whether you are coming.");
            times(event, "answers").put(me, status);
            times(event, "answered").put(me, Data.now());
            if (status.equals("coming")) Data.notify((String) event.get("user_id"), me, "Event", "event_join", (String) event.get("id"));
            Map<String, Object> answer = ok("Your answer has been saved.");
            answer.put("eventDetail", obj("total_coming", String.valueOf(total(event, "coming")),
                    "total_maybe", String.valueOf(total(event, "maybe")), "total_notcoming", String.valueOf(total(event, "notcoming"))));
            return answer;
        });

        route("event/statusupdate", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !canSee(event, me)) return fail("This event is not available.");
            if (req.get("status").trim().isEmpty()) return fail("Please enter event updates.");
            String id = Data.nextId();
            Data.eventUpdates.put(id, obj("id", id, "event_id", event.get("id"), "user_id", me,
                    "event_status", req.get("status").trim(), "time", Data.now()));
            Data.notify((String) event.get("user_id"), me, "Event", "status_update", (String) event.get("id"));
            return ok("Your status has been posted.");
        });

        route("event/getstatus", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !canSee(event, me)) return fail("This event is not available.");
            String stamp = Posts.stamp(req);
            List<Map<String, Object>> updates = new ArrayList<>();
            for (Map<String, Object> update : Data.eventUpdates.values()) {
                if (update.get("event_id").equals(event.get("id")) && Posts.notNewer(update, stamp)) updates.add(update);
            }
            Collections.reverse(updates);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> update : page(updates, req.getInt("page", 0), req.getInt("perpage", 10))) {
                String id = (String) update.get("id");
                Map<String, Object> json = Posts.person((String) update.get("user_id"));
                json.put("id", id);
                json.put("event_id", update.get("event_id"));
                json.put("event_status", update.get("event_status"));
                json.put("like_count", Posts.count(Data.likes.get("eventupdate|" + id)));
                json.put("comments_count", Posts.count(Data.comments.get("eventupdate|" + id)));
                json.put("created_datetime", Posts.datetime(update));
                json.put("created_timestamp", update.get("time"));
                json.put("isLike", String.valueOf(Posts.liked("eventupdate", id, me)));
                page.add(json);
            }
            // A first page with no updates answers 100; a later page past the last update is an empty list.
            if (page.isEmpty() && req.getInt("page", 0) == 0) return fail("No more status updates.");
            Map<String, Object> answer = ok("Status updates.");
            answer.put("timestamp", stamp);
            answer.put("statusupdates", page);
            return answer;
        });

        route("eventupdate", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !user.get("user_id").equals(event.get("user_id")))
                return fail("Only the event's creator can post its updates.");
            if (req.get("status").trim().isEmpty()) return fail("Please event updates.");
            event.put("event_updates", req.get("status").trim());
            return ok("The event updates have been posted.");
        });

        route("event/getstatistics", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            Map<String, Object> event = Data.events.get(req.get("eventid"));
            if (event == null || !user.get("user_id").equals(event.get("user_id")))
                return fail("Only the event's creator can see its statistics.");
            String filter = req.get("filter");
            long now = System.currentTimeMillis() / 1000, from, to = now;
            if (filter.equals("daily")) {
                Date date = day(req.get("date"));
                if (date == null) return fail("Please select a date.");
                from = date.getTime() / 1000;
                to = from + 24 * 3600 - 1;
            } else {
                from = now - (filter.equals("weekly") ? 7 : 30) * 24 * 3600L;
            }
            Map<String, List<Object>> lists = new LinkedHashMap<>();
            for (String name : new String[]{"viewers", "coming", "maybe", "notcoming"}) lists.put(name, new ArrayList<>());
            Map<String, String> answers = times(event, "answers");
            List<String> people = new ArrayList<>(answers.keySet());
            for (String invited : invitedOf(event)) if (!people.contains(invited)) people.add(invited);
            for (String viewer : times(event, "viewed").keySet()) if (!people.contains(viewer)) people.add(viewer);
            for (String person : people) {
                String status = answers.get(person);
                String when = status != null ? times(event, "answered").get(person)
                        : times(event, "viewed").containsKey(person) ? times(event, "viewed").get(person) : (String) event.get("time");
                long time = Long.parseLong(when);
                if (time < from || time > to) continue;
                Map<String, Object> row = Posts.person(person);
                row.remove("first_name");
                row.remove("last_name");
                lists.get(status == null ? "viewers" : status).add(row);
            }
            // As the other lists, the statistics answer status 100 when nobody falls in the period.
            if (lists.values().stream().allMatch(List::isEmpty)) return fail("Nobody viewed or answered the event in this period.");
            Map<String, Object> answer = ok("Event statistics.");
            answer.putAll(lists);
            return answer;
        });

        route("event/calenderlist", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String me = (String) user.get("user_id");
            String month = String.format("%04d-%02d-", req.getInt("year", 0), req.getInt("month", 0));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> event : Data.events.values()) {
                String status = times(event, "answers").get(me);
                // The creator hosts the event, so it is on the creator's calendar as coming unless answered otherwise.
                if (status == null && me.equals(event.get("user_id"))) status = "coming";
                if (status == null || !((String) event.get("event_date")).startsWith(month)) continue;
                Map<String, Object> json = eventJson(event, me);
                json.put("status", status);
                list.add(json);
            }
            if (list.isEmpty()) return fail("No events this month.");
            Map<String, Object> answer = ok("Calendar.");
            answer.put("events", list);
            return answer;
        });
    }

    /** The events the user made (created) or was invited to or answered (joined), newest first, a page of them. */
    static Map<String, Object> list(Req req, boolean created) {
        Map<String, Object> user = Data.user(req);
        if (user == null) return fail("Please log in again.");
        String me = (String) user.get("user_id");
        String stamp = Posts.stamp(req);
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> event : Data.events.values()) {
            boolean mine = me.equals(event.get("user_id"));
            boolean joined = !mine && (invitedOf(event).contains(me) || times(event, "answers").containsKey(me));
            if ((created ? mine : joined) && Posts.notNewer(event, stamp)) events.add(event);
        }
        Collections.reverse(events);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> event : page(events, req.getInt("page", 0), req.getInt("perpage", 10))) page.add(eventJson(event, me));
        if (page.isEmpty()) return fail("No events found.");
        Map<String, Object> answer = ok("Events.");
        answer.put("timestamp", stamp);
        answer.put("events", page);
        return answer;
    }

    /** An event as the lists read it: its fields, its creator's names and the counts of answers and views. */
    static Map<String, Object> eventJson(Map<String, Object> event, String viewer) {
        Map<String, Object> creator = Data.users.get(event.get("user_id"));
        Map<String, Object> json = obj("first_name", creator.get("first_name"), "last_name", creator.get("last_name"));
        for (String field : Arrays.asList("id", "user_id", "event_name", "street_address", "city", "cityName", "state",
                "stateName", "zip", "event_date", "event_time", "event_description", "imgname", "event_category",
                "eventCategory", "latitude", "longitude", "show_map", "event_updates", "createdTimestamp"))
            json.put(field, event.get(field));
        json.put("total_coming", total(event, "coming"));
        json.put("total_maybe", total(event, "maybe"));
        json.put("total_notcoming", total(event, "notcoming"));
        json.put("total_views", String.valueOf(times(event, "viewed").size()));
        return json;
    }

    static boolean canSee(Map<String, Object> event, String userId) {
        return userId.equals(event.get("user_id")) || "public".equals(event.get("visibility"))
                || invitedOf(event).contains(userId) || times(event, "answers").containsKey(userId);
    }

    static int total(Map<String, Object> event, String status) {
        return Collections.frequency(times(event, "answers").values(), status);
    }

    @SuppressWarnings("unchecked")
    static List<String> invitedOf(Map<String, Object> event) {
        return (List<String>) event.get("invited");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> times(Map<String, Object> event, String name) {
        return (Map<String, String>) event.get(name);
    }

    static String categoryName(String id) {
        for (String[] category : CATEGORIES) if (category[0].equals(id)) return category[1];
        return null;
    }

    /** A yyyy-MM-dd date at its start, or null. */
    static Date day(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
