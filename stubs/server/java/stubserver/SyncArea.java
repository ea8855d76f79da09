// Part of the server stand-in (see StubServer): the records the app keeps in step with the server, per
// user: favourites (Operation/Collection), notes (Operation/Note) and answers (Operation/Answer).
// post_batch adds or replaces records by question_id (Collection also removes those in "cancel"),
// get_batch lists them, clear_batch removes those of one chapter (Answer with wrong=1: only the wrong
// ones). The chapter of a question comes from the question bank's SQL, src/main/sql/sifakaoshi_tiku.sql
// (read from the working directory, the project's root).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncArea implements StubServer.Area {

    /** The kind of record in the path, and the form field post_batch sends it in. */
    private static final String[][] KINDS = {{"Collection", "collection"}, {"Note", "note"}, {"Answer", "answer"}};

    private static final Pattern QUESTION = Pattern.compile(
            "INSERT INTO \"question_info\" VALUES \\((\\d+), '[^']*', '([^']*)'");

    /** kind -> user_id -> question_id -> the record as posted. */
    private final Map<String, Map<String, Map<Long, JsonObject>>> records = new HashMap<>();
    private Map<Long, String> chapters;

    /** The user's records of that kind ("Collection", "Note", "Answer"), by question_id. */
    public Map<Long, JsonObject> records(String kind, String userId) {
        return records.get(kind).computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    @Override
    public void register(StubServer server) {
        for (String[] kind : KINDS) {
            final String name = kind[0];
            final String field = kind[1];
            records.put(name, new HashMap<>());
            String base = "/index.php/Operation/" + name + "/";
            server.route(base + "get_batch", form -> {
                if (server.users.byId(form.get("user_id")) == null) {
                    return StubServer.fail("用户不存在");
                }
                JsonArray out = new JsonArray();
                records(name, form.get("user_id")).values().forEach(out::add);
                return StubServer.ok(out);
            });
            server.route(base + "post_batch", form -> {
                if (server.users.byId(form.get("user_id")) == null) {
                    return StubServer.fail("用户不存在");
                }
                JsonArray posted = array(form.get(field));
                JsonArray cancel = array(StubServer.value(form, "cancel"));
                if (posted == null || cancel == null) {
                    return StubServer.fail("数据格式错误");
                }
                Map<Long, JsonObject> mine = records(name, form.get("user_id"));
                for (JsonElement e : posted) {
                    JsonObject record = e.getAsJsonObject();
                    mine.put(record.get("question_id").getAsLong(), record);
                }
                for (JsonElement e : cancel) {
                    mine.remove(e.getAsJsonObject().get("question_id").getAsLong());
                }
                return StubServer.ok(null);
            });
            server.route(base + "clear_batch", form -> {
                if (server.users.byId(form.get("user_id")) == null) {
                    return StubServer.fail("用户不存在");
                }
                String chapter = StubServer.value(form, "chapter_id");
                boolean wrongOnly = StubServer.value(form, "wrong").equals("1");
                Iterator<Map.Entry<Long, JsonObject>> it = records(name, form.get("user_id")).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, JsonObject> entry = it.next();
                    boolean wrong = entry.getValue().has("is_right")
                            && entry.getValue().get("is_right").getAsString().equals("0");
                    if (chapter.equals(chapters().get(entry.getKey())) && (!wrongOnly || wrong)) {
                        it.remove();
                    }
                }
                return StubServer.ok(null);
            });
        }
    }

    /** The form's JSON array, an empty one for "", or null when it is not a JSON array. */
    private static JsonArray array(String text) {
        if (text == null || text.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Each question's chapter id, in the bank's order. */
    Map<Long, String> chapters() {
        if (chapters == null) {
            chapters = new LinkedHashMap<>();
            try {
                String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/sifakaoshi_tiku.sql")),
                        StandardCharsets.UTF_8);
                Matcher m = QUESTION.matcher(sql);
                while (m.find()) {
                    chapters.put(Long.parseLong(m.group(1)), m.group(2));
                }
            } catch (IOException e) {
                throw new IllegalStateException("question bank not found", e);
            }
        }
        return chapters;
    }
}
