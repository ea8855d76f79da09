// Part of the server stand-in (see StubServer): mock exams. The exams and their questions come from
// seed.json's "exams"; the server keeps who joined each exam (and is online until they hand in), the
// answers and score each user handed in, and computes from them the exam list's figures, each
// question's right-answer rate, the statistics line and the rankings. These callers expect code "1".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Users.User;

public class ExamArea implements StubServer.Area {

    /** One user's sitting of one exam. */
    public static final class Sitting {
        public final String examUserId;
        public final User user;
        public final long joined;
        public boolean online;
        /** Null until the user hands in. */
        public Double score;
        public JsonArray answers = new JsonArray();
        public String dateBeginWrite = "";
        public String dateEndWrite = "";
        public long handedIn;
        /** Counts the hand-ins of all sittings, so the last one is known. */
        long order;

        Sitting(String examUserId, User user, long joined) {
            this.examUserId = examUserId;
            this.user = user;
            this.joined = joined;
        }
    }

    /** exam_id to the sittings by user id, in the order the users joined. */
    private final Map<String, Map<String, Sitting>> sittings = new LinkedHashMap<String, Map<String, Sitting>>();
    private int nextSitting = 1;
    private long handInCount;
    private StubServer server;

    @Override
    public void register(final StubServer server) {
        this.server = server;
        final Users users = server.users;
        server.route("/index.php/test/exam/index", form -> {
            User user = users.authed(form);
            JsonArray data = new JsonArray();
            for (JsonElement e : exams()) {
                JsonObject exam = e.getAsJsonObject();
                JsonObject row = summary(exam);
                Sitting sitting = user == null ? null : sitting(exam, user);
                row.add("user_info", sitting == null || sitting.score == null ? new JsonObject() : userInfo(exam, sitting));
                data.add(row);
            }
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/topic/index", form -> {
            JsonObject exam = exam(StubServer.value(form, "exam_id"));
            if (exam == null) {
                return StubServer.fail("考试不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : exam.getAsJsonArray("topics")) {
                JsonObject topic = e.getAsJsonObject().deepCopy();
                topic.addProperty("right_answer_percent", rightPercent(exam, topic.get("exam_topic_id").getAsString()));
                data.add(topic);
            }
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/exam/join", form -> {
            User user = users.authed(form);
            JsonObject exam = exam(StubServer.value(form, "exam_id"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (exam == null) {
                return StubServer.fail("考试不存在");
            }
            Sitting sitting = sitting(exam, user);
            if (sitting == null) {
                sitting = join(exam, user);
            }
            sitting.online = sitting.score == null;
            JsonObject data = new JsonObject();
            data.addProperty("exam_user_id", sitting.examUserId);
            data.addProperty("date_added", time(sitting.joined));
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/exam/online_user", form -> {
            int num = 0;
            String now = time(System.currentTimeMillis());
            for (JsonElement e : exams()) {
                JsonObject exam = e.getAsJsonObject();
                for (Sitting sitting : sittings(exam)) {
                    if (sitting.online && now.compareTo(exam.get("date_end").getAsString()) <= 0) {
                        num++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/user/save_batch_answer", form -> {
            User user = users.authed(form);
            JsonObject exam = exam(StubServer.value(form, "exam_id"));
            if (user == null || !user.secret.equals(StubServer.value(form, "secret"))) {
                return StubServer.fail("请先登录");
            }
            if (exam == null) {
                return StubServer.fail("考试不存在");
            }
            double score;
            JsonArray answers;
            try {
                score = Double.parseDouble(StubServer.value(form, "score"));
                answers = JsonParser.parseString(StubServer.value(form, "answers")).getAsJsonArray();
            } catch (RuntimeException e) {
                return StubServer.fail("答卷格式错误");
            }
            Sitting sitting = handIn(exam, user, score, answers, StubServer.value(form, "date_begin_write"),
                    StubServer.value(form, "date_end_write"));
            JsonObject data = new JsonObject();
            data.addProperty("exam_user_id", sitting.examUserId);
            data.addProperty("score", number(score));
            return StubServer.json("1", "交卷成功", data);
        });
        server.route("/index.php/test/user/answer_list", form -> {
            User user = users.authed(form);
            JsonObject exam = exam(StubServer.value(form, "exam_id"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            Sitting sitting = exam == null ? null : sitting(exam, user);
            return StubServer.json("1", "成功", sitting == null ? new JsonArray() : sitting.answers);
        });
        server.route("/index.php/test/statistics/line", form -> {
            User user = users.authed(form);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : exams()) {
                JsonObject exam = e.getAsJsonObject();
                Sitting sitting = sitting(exam, user);
                if (sitting != null && sitting.score != null) {
                    JsonObject row = summary(exam);
                    row.add("user_exam_info", userInfo(exam, sitting));
                    data.add(row);
                }
            }
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/statistics/rank", form -> {
            User user = users.authed(form);
            JsonObject exam = user == null ? null : lastExam(user);
            if (exam == null) {
                return StubServer.fail(user == null ? "请先登录" : "您还没有参加过模拟考试");
            }
            JsonObject data = new JsonObject();
            for (int group = 1; group <= 3; group++) {
                JsonArray rows = new JsonArray();
                List<Sitting> ranked = ranking(exam, user, group);
                for (int i = 0; i < ranked.size(); i++) {
                    Sitting sitting = ranked.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("rank", String.valueOf(i + 1));
                    row.addProperty("nickname", sitting.user.displayName());
                    row.addProperty("head_img", sitting.user.profile.get("avatar"));
                    row.addProperty("sex", sitting.user.profile.get("sex"));
                    row.addProperty("score", number(sitting.score));
                    row.addProperty("cost_time", duration(sitting.handedIn - sitting.joined));
                    rows.add(row);
                }
                data.add("a" + group, rows);
            }
            return StubServer.json("1", "成功", data);
        });
        server.route("/index.php/test/statistics/get_user_exam_rank", form -> {
            User user = users.authed(form);
            JsonObject exam = user == null ? null : lastExam(user);
            if (exam == null) {
                return StubServer.fail(user == null ? "请先登录" : "您还没有参加过模拟考试");
            }
            JsonObject data = new JsonObject();
            data.addProperty("exam_name", exam.get("name").getAsString());
            data.addProperty("score", number(sitting(exam, user).score));
            for (int group = 1; group <= 3; group++) {
                data.addProperty("a" + group, String.valueOf(ranking(exam, user, group).indexOf(sitting(exam, user)) + 1));
            }
            return StubServer.json("1", "成功", data);
        });
    }

    /**
     * Records the user's answers and score for the exam (joining it first if they had not), replacing
     * an earlier hand-in; they are no longer online.
     */
    public Sitting handIn(JsonObject exam, User user, double score, JsonArray answers, String dateBeginWrite,
            String dateEndWrite) {
        Sitting sitting = sitting(exam, user);
        if (sitting == null) {
            sitting = join(exam, user);
        }
        sitting.score = score;
        sitting.answers = answers;
        sitting.dateBeginWrite = dateBeginWrite;
        sitting.dateEndWrite = dateEndWrite;
        sitting.handedIn = System.currentTimeMillis();
        sitting.order = ++handInCount;
        sitting.online = false;
        return sitting;
    }

    /** The seeded exam with that id, or null. */
    public JsonObject exam(String examId) {
        for (JsonElement e : exams()) {
            if (e.getAsJsonObject().get("exam_id").getAsString().equals(examId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's sitting of the exam, or null. */
    public Sitting sitting(JsonObject exam, User user) {
        Map<String, Sitting> byUser = sittings.get(exam.get("exam_id").getAsString());
        return byUser == null ? null : byUser.get(user.id);
    }

    private JsonArray exams() {
        return server.seed().getAsJsonArray("exams");
    }

    private List<Sitting> sittings(JsonObject exam) {
        Map<String, Sitting> byUser = sittings.get(exam.get("exam_id").getAsString());
        return byUser == null ? new ArrayList<Sitting>() : new ArrayList<Sitting>(byUser.values());
    }

    private Sitting join(JsonObject exam, User user) {
        String examId = exam.get("exam_id").getAsString();
        if (!sittings.containsKey(examId)) {
            sittings.put(examId, new LinkedHashMap<String, Sitting>());
        }
        Sitting sitting = new Sitting(String.valueOf(nextSitting++), user, System.currentTimeMillis());
        sittings.get(examId).put(user.id, sitting);
        return sitting;
    }

    /** The points of the question at that 1-based place: 1-90 1.5, 91-120 2, 121-150 1.5, 151-180 2. */
    static double points(int location) {
        return location <= 90 ? 1.5 : location <= 120 ? 2 : location <= 150 ? 1.5 : location <= 180 ? 2 : 0;
    }

    /** The exam's fields and figures as the list shows them. */
    private JsonObject summary(JsonObject exam) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"exam_id", "name", "description", "date_start", "date_end"}) {
            row.addProperty(key, exam.get(key).getAsString());
        }
        int topics = exam.getAsJsonArray("topics").size();
        double total = 0;
        for (int i = 1; i <= topics; i++) {
            total += points(i);
        }
        double sum = 0;
        int users = 0;
        for (Sitting sitting : sittings(exam)) {
            if (sitting.score != null) {
                sum += sitting.score;
                users++;
            }
        }
        row.addProperty("cache_topic_num", String.valueOf(topics));
        row.addProperty("cache_total_score", number(total));
        row.addProperty("cache_avg_score", number(users == 0 ? 0 : Math.round(sum / users * 10) / 10.0));
        row.addProperty("cache_user_num", String.valueOf(users));
        return row;
    }

    /** The user's result: score, counts, writing times and the grade the score reaches. */
    private JsonObject userInfo(JsonObject exam, Sitting sitting) {
        int right = 0;
        for (JsonElement answer : sitting.answers) {
            if (answer.isJsonObject() && answer.getAsJsonObject().has("is_right")
                    && answer.getAsJsonObject().get("is_right").getAsString().equals("1")) {
                right++;
            }
        }
        double total = 0;
        for (int i = 1; i <= exam.getAsJsonArray("topics").size(); i++) {
            total += points(i);
        }
        double rate = total == 0 ? 0 : sitting.score / total;
        int level = rate >= 0.9 ? 1 : rate >= 0.75 ? 2 : rate >= 0.6 ? 3 : 4;
        JsonObject info = new JsonObject();
        info.addProperty("exam_user_id", sitting.examUserId);
        info.addProperty("score", number(sitting.score));
        info.addProperty("cache_answer_topic_num", String.valueOf(sitting.answers.size()));
        info.addProperty("cache_right_topic_num", String.valueOf(right));
        info.addProperty("date_begin_write", sitting.dateBeginWrite);
        info.addProperty("date_end_write", sitting.dateEndWrite);
        info.addProperty("group_level", String.valueOf(level));
        info.addProperty("group_name", new String[] {"优秀", "良好", "及格", "不及格"}[level - 1]);
        return info;
    }

    /** The percentage (0-100, whole) of handed-in answers to the question that were right. */
    private String rightPercent(JsonObject exam, String topicId) {
        int all = 0;
        int right = 0;
        for (Sitting sitting : sittings(exam)) {
            for (JsonElement e : sitting.answers) {
                JsonObject answer = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                if (answer.has("exam_topic_id") && answer.get("exam_topic_id").getAsString().equals(topicId)) {
                    all++;
                    if (answer.has("is_right") && answer.get("is_right").getAsString().equals("1")) {
                        right++;
                    }
                }
            }
        }
        return String.valueOf(all == 0 ? 0 : Math.round(right * 100f / all));
    }

    /** The exam the user handed in last, or null. */
    private JsonObject lastExam(User user) {
        JsonObject last = null;
        long at = -1;
        for (JsonElement e : exams()) {
            Sitting sitting = sitting(e.getAsJsonObject(), user);
            if (sitting != null && sitting.score != null && sitting.order > at) {
                last = e.getAsJsonObject();
                at = sitting.order;
            }
        }
        return last;
    }

    /**
     * The handed-in sittings of the exam that the group ranks, best first: higher score, then less
     * time from joining to handing in. Group 1 is everyone, 2 the user's employer, 3 the user's
     * department; a user who has not given one is ranked alone there.
     */
    private List<Sitting> ranking(JsonObject exam, User user, int group) {
        String key = group == 2 ? "hospital_id" : "department_id";
        String mine = user.profile.get(key);
        List<Sitting> out = new ArrayList<Sitting>();
        for (Sitting sitting : sittings(exam)) {
            if (sitting.score != null && (group == 1 || sitting.user == user
                    || !mine.isEmpty() && mine.equals(sitting.user.profile.get(key)))) {
                out.add(sitting);
            }
        }
        Collections.sort(out, (a, b) -> a.score.equals(b.score)
                ? Long.compare(a.handedIn - a.joined, b.handedIn - b.joined) : Double.compare(b.score, a.score));
        return out;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String duration(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
