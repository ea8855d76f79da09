// Part of the server stand-in (see StubServer): the year side of practice. Corrections sent from the
// question screens (a wrong stem, a wrong answer or explanation, anything else), kept per user.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Users.User;

public class YearArea implements StubServer.Area {

    private static final String[] CONTENT = {"content_title", "content_explain", "content_other"};

    private final List<Map<String, String>> corrections = new ArrayList<Map<String, String>>();

    /** The corrections received, each with user_id, question_id and the three content fields. */
    public List<Map<String, String>> corrections() {
        return corrections;
    }

    @Override
    public void register(StubServer server) {
        final Users users = server.users;
        server.route("/index.php/Operation/common/questionfeedback", form -> {
            User user = users.authed(form);
            if (user == null) {
                return StubServer.fail("请重新登录");
            }
            if (!StubServer.value(form, "question_id").matches("\\d+")) {
                return StubServer.fail("题目不存在");
            }
            Map<String, String> entry = new HashMap<String, String>();
            boolean empty = true;
            for (String key : CONTENT) {
                entry.put(key, StubServer.value(form, key));
                empty &= entry.get(key).trim().isEmpty();
            }
            if (empty) {
                return StubServer.fail("请填写纠错内容");
            }
            entry.put("user_id", user.id);
            entry.put("question_id", form.get("question_id"));
            corrections.add(entry);
            return StubServer.json("200", "提交成功", null);
        });
    }
}
