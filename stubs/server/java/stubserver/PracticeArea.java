// Part of the server stand-in (see StubServer): the statistics side of practice. Operation/Label/get gives
// the statistics of the questions asked (question_id, one or several joined by commas, or every question
// of a chapter_id): comments stored by CommentArea, right and wrong answers of all users and of the user
// the token names, from the answers uploaded to SyncArea, which also knows each question's chapter.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Users.User;

public class PracticeArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/index.php/Operation/Label/get", form -> {
            User user = server.users.authed(form);
            if (user == null) {
                return StubServer.fail("请重新登录");
            }
            List<Long> ids = new ArrayList<Long>();
            String questionId = StubServer.value(form, "question_id");
            if (!questionId.isEmpty()) {
                for (String id : questionId.split(",")) {
                    ids.add(Long.parseLong(id));
                }
            } else {
                for (Map.Entry<Long, String> e : server.area(SyncArea.class).chapters().entrySet()) {
                    if (e.getValue().equals(StubServer.value(form, "chapter_id"))) {
                        ids.add(e.getKey());
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (Long id : ids) {
                out.add(statistics(server, user, id));
            }
            return StubServer.ok(out);
        });
    }

    private static JsonObject statistics(StubServer server, User user, long id) {
        int comments = 0;
        CommentArea commentArea = server.area(CommentArea.class);
        for (CommentArea.Comment c : commentArea.comments()) {
            if (c.questionId.equals(String.valueOf(id))) {
                comments++;
            }
        }
        // [all right, all wrong, own right, own wrong]
        int[] counts = new int[4];
        SyncArea sync = server.area(SyncArea.class);
        for (User u : server.users.all()) {
            JsonObject answer = sync.records("Answer", u.id).get(id);
            if (answer != null) {
                int right = answer.get("is_right").getAsString().equals("1") ? 0 : 1;
                counts[right]++;
                if (u == user) {
                    counts[2 + right]++;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("question_id", id);
        out.addProperty("comment_count", comments);
        out.addProperty("all_right_count", counts[0]);
        out.addProperty("all_wrong_count", counts[1]);
        out.addProperty("right_count", counts[2]);
        out.addProperty("wrong_count", counts[3]);
        return out;
    }
}
