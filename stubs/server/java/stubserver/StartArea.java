// Part of the server stand-in (see StubServer): what the app asks at its start. The version check
// against the seeded latest version, the start settings, the days to the seeded exam date and two
// small HTML pages.
package stubserver;

import com.google.gson.JsonObject;
import com.umeng.update.UmengUpdateAgent;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class StartArea implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
        server.route("/app/checkVersion", form -> {
            JsonObject latest = server.seed().getAsJsonObject("version");
            String sent = StubServer.value(form, "version");
            boolean newer = UmengUpdateAgent.compare(sent, latest.get("version").getAsString()) < 0;
            JsonObject data = new JsonObject();
            data.addProperty("is_force_update", !newer ? ""
                    : UmengUpdateAgent.compare(sent, latest.get("min_version").getAsString()) < 0 ? "1" : "0");
            data.addProperty("message", newer ? latest.get("message").getAsString() : "");
            data.addProperty("app_link", newer ? latest.get("app_link").getAsString() : "");
            return StubServer.ok(data);
        });
        server.route("/index.php/home/index/start", form -> {
            JsonObject data = server.seed().getAsJsonObject("start").deepCopy();
            data.addProperty("year", server.seed().getAsJsonArray("years").toString());
            return StubServer.ok(data);
        });
        server.route("/index.php/home/index/setting", form -> {
            LocalDate exam = LocalDate.parse(server.seed().get("exam_date").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("exam_date", exam.toString());
            data.addProperty("assessment", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), exam))));
            return StubServer.ok(data);
        });
        server.route("/index.php/home/index/introduce",
                form -> StubServer.html(server.seed().getAsJsonObject("pages").get("introduce").getAsString()));
        server.route("/index.php/home/index/about",
                form -> StubServer.html(server.seed().getAsJsonObject("pages").get("about").getAsString()));
    }
}
