package apistub;

import static apistub.ApiServer.*;

/**
 * The API stand-in's accounts area: the intro video, accounts and their sessions.
 */
class Accounts {

    static void register() {
        FILES.put("producttour.mp4", new byte[0]);
        route("producttour/video", req -> {
            java.util.Map<String, Object> answer = ok("Product tour video.");
            answer.put("id", "1");
            answer.put("path", host + "files/producttour.mp4");
            return answer;
        });
    }
}
