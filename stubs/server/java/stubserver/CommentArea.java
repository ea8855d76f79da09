// Part of the server stand-in (see StubServer): comments on questions. Stored comments, each possibly
// answering another one (its "replay" in the lists), likes by user (each user's like counts once),
// edits and deletes by the author, the newest and hottest comments of a question, lists by author
// (user_id) and by the user answered (to_user_id) with unread marks for that user, and the ad row
// that the seed's "comment_ad" gives (none when it is null).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Users.User;

public class CommentArea implements StubServer.Area {

    /** How many comments the hot group holds at most; only liked comments are hot. */
    static final int HOT_COUNT = 3;

    public static final class Comment {
        public final String id;
        public final String questionId;
        public final String userId;
        /** The comment this one answers and its author, "" for a comment on the question. */
        public final String replyTo;
        public final String toUserId;
        public String content;
        public final String location;
        public final long time;
        public final Set<String> diggers = new LinkedHashSet<String>();
        /** Whether the answered user has seen it in their list. */
        public boolean readed;

        Comment(String id, String questionId, String userId, String replyTo, String toUserId,
                String content, String location, long time) {
            this.id = id;
            this.questionId = questionId;
            this.userId = userId;
            this.replyTo = replyTo;
            this.toUserId = toUserId;
            this.content = content;
            this.location = location;
            this.time = time;
        }
    }

    /** The stored comments, oldest first. */
    private final List<Comment> comments = new ArrayList<Comment>();
    private int nextId = 1;
    private long lastTime;
    private StubServer server;

    public List<Comment> comments() {
        return comments;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/index.php/Operation/Comment/get", this::get);
        server.route("/index.php/Operation/Comment/post", this::post);
        server.route("/index.php/Operation/Comment/edit", form -> {
            User user = viewer(form);
            Comment c = find(StubServer.value(form, "comment_id"));
            String content = StubServer.value(form, "content").trim();
            if (user == null || c == null || !c.userId.equals(user.id)) {
                return StubServer.fail(user == null ? "请先登录" : "只能编辑自己的评论");
            }
            if (content.isEmpty()) {
                return StubServer.fail("请输入评论内容");
            }
            c.content = content;
            return StubServer.json("200", "编辑成功", item(c, user));
        });
        server.route("/index.php/Operation/Comment/delete", form -> {
            User user = viewer(form);
            Comment c = find(StubServer.value(form, "comment_id"));
            if (user == null || c == null || !c.userId.equals(user.id)) {
                return StubServer.fail(user == null ? "请先登录" : "只能删除自己的评论");
            }
            comments.remove(c);
            return StubServer.json("200", "删除成功", null);
        });
        server.route("/index.php/Operation/Comment/digg", form -> {
            User user = viewer(form);
            Comment c = find(StubServer.value(form, "comment_id"));
            if (user == null || c == null) {
                return StubServer.fail(user == null ? "请先登录" : "该评论已删除");
            }
            if (!c.diggers.add(user.id)) {
                return StubServer.fail("您已经赞过了");
            }
            return StubServer.json("200", "点赞成功", item(c, user));
        });
    }

    /**
     * A page of comments, newest first, of one question ("hot" and "new", and the ad on the first page)
     * or, for question_id 0, of an author (user_id) and/or to a user (to_user_id) as "list". time is
     * "0" on a first page and then the time that page answered, so that later pages keep their place.
     */
    private StubServer.Answer get(Map<String, String> form) {
        User viewer = viewer(form);
        String questionId = form.get("question_id");
        String userId = form.get("user_id");
        String toUserId = form.get("to_user_id");
        int count = (int) Math.max(1, number(StubServer.value(form, "count"), 20));
        int page = (int) Math.max(1, number(StubServer.value(form, "page"), 1));
        long time = number(StubServer.value(form, "time"), 0);
        if (time == 0) {
            time = now();
        }
        List<Comment> matching = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.time <= time && matches(questionId, c.questionId) && matches(userId, c.userId)
                    && matches(toUserId, c.toUserId)) {
                matching.add(c);
            }
        }
        int from = (page - 1) * count;
        if (page > 1 && from >= matching.size()) {
            return StubServer.fail("没有更多评论了");
        }
        List<Comment> shown = matching.subList(Math.min(from, matching.size()),
                Math.min(from + count, matching.size()));
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(time));
        JsonArray list = items(shown, viewer);
        if (!isSet(questionId)) {
            data.add("list", list);
        } else {
            data.add("new", list);
            List<Comment> hot = new ArrayList<Comment>();
            for (Comment c : matching) {
                if (!c.diggers.isEmpty()) {
                    hot.add(c);
                }
            }
            // Most liked first; equal counts keep newest first.
            hot.sort((a, b) -> b.diggers.size() - a.diggers.size());
            data.add("hot", items(hot.subList(0, Math.min(HOT_COUNT, hot.size())), viewer));
            JsonElement ad = server.seed().get("comment_ad");
            if (ad != null && ad.isJsonObject()) {
                data.add("ad", ad);
            }
        }
        // The answered user has now seen what their list of comments about them showed.
        for (Comment c : shown) {
            if (viewer != null && viewer.id.equals(toUserId)) {
                c.readed = true;
            }
        }
        return StubServer.ok(data);
    }

    private StubServer.Answer post(Map<String, String> form) {
        User user = viewer(form);
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        String content = StubServer.value(form, "content").trim();
        if (content.isEmpty()) {
            return StubServer.fail("请输入评论内容");
        }
        String questionId = zero(StubServer.value(form, "question_id"));
        String replyTo = zero(StubServer.value(form, "comment_id"));
        Comment target = find(replyTo);
        if (!replyTo.isEmpty() && target == null) {
            return StubServer.fail("该评论已删除");
        }
        if (questionId.isEmpty()) {
            return StubServer.fail("缺少题目");
        }
        StringBuilder location = new StringBuilder();
        for (String key : new String[]{"province", "city", "xian"}) {
            String part = StubServer.value(form, key).trim();
            if (location.indexOf(part) < 0) {
                location.append(part);
            }
        }
        Comment c = add(user, questionId, target, content, location.toString());
        return StubServer.json("200", "发表成功", item(c, user));
    }

    /** Stores a comment of the user on the question, answering target (null: none). */
    public Comment add(User user, String questionId, Comment target, String content, String location) {
        Comment c = new Comment(String.valueOf(nextId++), questionId, user.id,
                target == null ? "" : target.id, target == null ? "" : target.userId, content, location, now());
        comments.add(c);
        return c;
    }

    private JsonArray items(List<Comment> list, User viewer) {
        JsonArray out = new JsonArray();
        for (Comment c : list) {
            out.add(item(c, viewer));
        }
        return out;
    }

    /** A comment as the lists give it, with the comment it answers as "replay" ("" when none is left). */
    private JsonObject item(Comment c, User viewer) {
        JsonObject out = author(c);
        out.addProperty("question_id", c.questionId);
        out.addProperty("publish_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(c.time)));
        out.addProperty("digg_count", String.valueOf(c.diggers.size()));
        out.addProperty("is_digg", viewer != null && c.diggers.contains(viewer.id) ? "1" : "0");
        out.addProperty("is_readed", viewer != null && c.toUserId.equals(viewer.id) && !c.readed ? "0" : "1");
        Comment answered = find(c.replyTo);
        if (answered == null) {
            out.addProperty("replay", "");
        } else {
            out.add("replay", author(answered));
        }
        return out;
    }

    /** comment_id, content, location and the author's user_id, nickname and avatar. */
    private JsonObject author(Comment c) {
        JsonObject out = new JsonObject();
        User user = server.users.byId(c.userId);
        out.addProperty("comment_id", c.id);
        out.addProperty("content", c.content);
        out.addProperty("location", c.location);
        out.addProperty("user_id", c.userId);
        out.addProperty("nickname", user == null ? "" : user.displayName());
        out.addProperty("avatar", user == null ? "" : user.profile.get("avatar"));
        return out;
    }

    private Comment find(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The user whose token the form carries; user_id names whose comments to list, not who asks. */
    private User viewer(Map<String, String> form) {
        Map<String, String> session = new HashMap<String, String>();
        session.put("token", StubServer.value(form, "token"));
        return server.users.authed(session);
    }

    /** Strictly increasing, so that the newest comment is also the last. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** Whether a list parameter names something: absent and "0" stand for any. */
    private static boolean isSet(String filter) {
        return filter != null && !filter.equals("0");
    }

    /** A set filter matches its own value only; an empty one (no one logged in) matches nothing. */
    private static boolean matches(String filter, String value) {
        return !isSet(filter) || (!filter.isEmpty() && filter.equals(value));
    }

    private static String zero(String value) {
        return value.equals("0") ? "" : value.trim();
    }

    private static long number(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
