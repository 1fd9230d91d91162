package apistub;

import static apistub.ApiServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's place lookups, in place of the outside geocoding service: geocode/json with
 * latlng=LAT,LNG answers the nearest of its own places; with address=TEXT it answers the places
 * whose name or address contains the text.
 */
class Places {

    /** Name, address, latitude, longitude. */
    static final Object[][] PLACES = {
            {"Central Park", "Central Park, New York, NY, USA", 40.7829, -73.9654},
            {"Golden Gate Park", "Golden Gate Park, San Francisco, CA, USA", 37.7694, -122.4862},
            {"Hyde Park", "Hyde Park, London, UK", 51.5073, -0.1657},
            {"Eiffel Tower", "Eiffel Tower, Champ de Mars, 75007 Paris, France", 48.8584, 2.2945},
            {"Brandenburg Gate", "Brandenburg Gate, Pariser Platz, 10117 Berlin, Germany", 52.5163, 13.3777},
            {"Sydney Opera House", "Sydney Opera House, Bennelong Point, Sydney NSW 2000, Australia", -33.8568, 151.2153},
            {"Gateway of India", "Gateway of India, Apollo Bandar, Colaba, Mumbai, India", 18.9220, 72.8347},
            {"Shibuya Crossing", "Shibuya Crossing, Shibuya, Tokyo, Japan", 35.6595, 139.7005},
    };

    static void register() {
        route("geocode/json", req -> {
            List<Map<String, Object>> results = new ArrayList<>();
            String latlng = req.get("latlng");
            String address = req.get("address").trim().toLowerCase();
            // A latlng lookup answers just the nearest of these eight fixed places, by squared
            // degree distance, however far away it is, while the real geocoding service answers
            // the actual addresses at that point.
            if (!latlng.isEmpty()) {
                String[] parts = latlng.split(",");
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                Object[] nearest = null;
                double best = Double.MAX_VALUE;
                for (Object[] place : PLACES) {
                    double dLat = (Double) place[2] - lat, dLng = (Double) place[3] - lng;
                    double distance = dLat * dLat + dLng * dLng;
                    if (distance < best) {
                        best = distance;
                        nearest = place;
                    }
                }
                results.add(result(nearest));
            } else if (!address.isEmpty()) {
                for (Object[] place : PLACES) {
                    if (((String) place[0]).toLowerCase().contains(address)
                            || ((String) place[1]).toLowerCase().contains(address)) {
                        results.add(result(place));
                    }
                }
            }
            return obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
        });
    }

    private static Map<String, Object> result(Object[] place) {
        return obj("name", place[0], "formatted_address", place[1],
                "geometry", obj("location", obj("lat", place[2], "lng", place[3])));
    }
}
