// Part of the server stand-in (see StubServer): accounts. Verification codes (there is no SMS: the
// code stays on the server, and lastCode gives it to a test), registration, login with a
// new token and secret each time, password reset, profiles, the employer list and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Users.User;

/**
 * Pending codes and feedback live here, while users come from the server's shared Users; register
 * must run before any route is called, because hospitals and edit read server.seed() through the
 * field it sets.
 */
public class AccountArea implements StubServer.Area {

    /** Profile fields that registration and the profile edit take from the form. */
    private static final String[] EDITABLE = {"nickname", "sex", "avatar", "hospital_id", "department_id",
            "work_time_id", "work_time_name"};

    /**
     * Keyed by mobile; a new send_verify for the same mobile replaces the earlier code, so only
     * the latest code is accepted.
     */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private StubServer server;

    /** The last verification code sent to the mobile and not yet used, or null. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback received, each with user_id and content. */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        final Users users = server.users;
        server.route("/index.php/user/index/send_verify", form -> {
            String mobile = StubServer.value(form, "mobile");
            // Only exactly eleven digits pass; anything else is refused before a code is made, so
            // nothing is stored for that mobile.
            if (!mobile.matches("\\d{11}")) {
                return StubServer.fail("手机号格式不正确");
            }
            String code = users.digits(6);
            codes.put(mobile, code);
            return StubServer.json("200", "验证码已发送", null);
        });
        server.route("/index.php/user/index/register", form -> {
            String mobile = StubServer.value(form, "mobile");
            // The checks run in order (mobile free, password present, code right), and useCode
            // consumes the code only when the first two pass, so an earlier failure leaves the
            // code usable.
            if (users.byMobile(mobile) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (StubServer.value(form, "password").isEmpty()) {
                return StubServer.fail("请输入密码");
            }
            if (!useCode(mobile, StubServer.value(form, "code"))) {
                return StubServer.fail("验证码错误");
            }
            // value() already showed the password is not empty, so the raw form value stored here
            // is set.
            User user = users.add(mobile, form.get("password"));
            // edit runs before session(user) builds the answer, so the reply already carries the
            // chosen fields and the resolved hospital and department names.
            edit(user, form);
            users.newSession(user);
            return StubServer.json("200", "注册成功", session(user));
        });
        server.route("/index.php/user/index/login", form -> {
            User user = users.byMobile(StubServer.value(form, "mobile"));
            if (user == null || !user.password.equals(StubServer.value(form, "password"))) {
                return StubServer.fail("手机号或密码错误");
            }
            users.newSession(user);
            return StubServer.json("200", "登录成功", session(user));
        });
        server.route("/index.php/user/index/reset_password", form -> {
            String mobile = StubServer.value(form, "mobile");
            User user = users.byMobile(mobile);
            if (user == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (StubServer.value(form, "password").isEmpty()) {
                return StubServer.fail("请输入密码");
            }
            if (!useCode(mobile, StubServer.value(form, "code"))) {
                return StubServer.fail("验证码错误");
            }
            // The password changes, but no new session is issued here, so the user's token and
            // secret stay as they were.
            user.password = form.get("password");
            return StubServer.json("200", "密码已重置", null);
        });
        server.route("/index.php/user/index/getToken", form -> {
            User user = users.byId(form.get("user_id"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("secret", user.secret);
            return StubServer.ok(data);
        });
        server.route("/index.php/user/user/get_info", form -> {
            User user = users.byId(form.get("user_id"));
            // Looked up by user_id alone, with no token check, unlike edit_info and feedback.
            return user == null ? StubServer.fail("用户不存在") : StubServer.ok(user.info());
        });
        server.route("/index.php/user/user/edit_info", form -> {
            User user = users.authed(form);
            if (user == null) {
                return StubServer.fail("请重新登录");
            }
            edit(user, form);
            return StubServer.json("200", "保存成功", user.info());
        });
        server.route("/index.php/user/data/hospital", this::hospitals);
        server.route("/index.php/home/index/feedback", form -> {
            User user = users.authed(form);
            if (user == null) {
                return StubServer.fail("请重新登录");
            }
            // Blank content is refused, but the stored entry keeps the untrimmed form value.
            if (StubServer.value(form, "content").trim().isEmpty()) {
                return StubServer.fail("请输入反馈内容");
            }
            Map<String, String> entry = new HashMap<String, String>();
            entry.put("user_id", user.id);
            entry.put("content", form.get("content"));
            feedback.add(entry);
            return StubServer.json("200", "感谢您的反馈", null);
        });
    }

    /**
     * The seed's employer tree, one level a call: no province_id gives the provinces, a province_id the
     * cities in it, and also a city_id the employers there with their departments. Provinces and
     * cities carry their id as province_id.
     */
    private StubServer.Answer hospitals(Map<String, String> form) {
        // The walk below goes down one level per set id and stops at the first empty one:
        // province_id "1" with no city_id runs once and yields that province's cities, while a
        // city_id with no province_id yields the provinces.
        JsonArray level = server.seed().getAsJsonArray("hospitals");
        String[] path = {StubServer.value(form, "province_id"), StubServer.value(form, "city_id")};
        String[] children = {"cities", "hospitals"};
        for (int i = 0; i < path.length && !path[i].isEmpty(); i++) {
            JsonObject node = find(level, "province_id", path[i]);
            // An unknown id gives an empty array, and a later step then finds nothing in it, so
            // the answer is an empty list rather than a failure.
            level = node == null ? new JsonArray() : node.getAsJsonArray(children[i]);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : level) {
            // Copied so that removing the child arrays does not strip them from the seed itself.
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("cities");
            item.remove("hospitals");
            out.add(item);
        }
        return StubServer.ok(out);
    }

    /**
     * Only keys present in the form are written, so an edit that leaves a field out keeps its old
     * value.
     */
    private void edit(User user, Map<String, String> form) {
        for (String key : EDITABLE) {
            if (form.containsKey(key)) {
                user.profile.put(key, form.get(key));
            }
        }
        JsonObject hospital = null;
        // Every city of every province is searched, and a later match replaces an earlier one, so
        // a hospital_id repeated in the seed resolves to its last occurrence.
        for (JsonElement province : server.seed().getAsJsonArray("hospitals")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject found = find(city.getAsJsonObject().getAsJsonArray("hospitals"), "hospital_id",
                        user.profile.get("hospital_id"));
                hospital = found == null ? hospital : found;
            }
        }
        JsonObject department = hospital == null ? null
                : find(hospital.getAsJsonArray("department"), "department_id", user.profile.get("department_id"));
        user.profile.put("hospital_name", hospital == null ? "" : hospital.get("title").getAsString());
        user.profile.put("department_name", department == null ? "" : department.get("title").getAsString());
    }

    /** The login answer: the user's info with the session's token and secret, unlock counts and mobile. */
    private static JsonObject session(User user) {
        // info() gives a fresh object here that is then extended; the added fields show only in
        // login and register answers, not in get_info.
        JsonObject data = user.info();
        data.addProperty("mobile", user.mobile);
        data.addProperty("token", user.token);
        data.addProperty("secret", user.secret);
        JsonArray unlock = new JsonArray();
        for (int count : user.unlock) {
            unlock.add(count);
        }
        data.add("unlock", unlock);
        return data;
    }

    /** True when the code is the one last sent to the mobile; a code is used once. */
    private boolean useCode(String mobile, String code) {
        // A wrong or empty code leaves the stored one in place, so the user can retry with the
        // right code until a new one replaces it.
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private static JsonObject find(JsonArray items, String key, String id) {
        for (JsonElement e : items) {
            // Ids are compared as strings, so "01" does not match "1"; the first matching item
            // wins.
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
