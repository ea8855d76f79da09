// Part of the server stand-in (see StubServer): the accounts, shared by all areas. A password is kept
// as the app sends it (already digested); each login gives a new token and secret.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class Users {

    /** The profile fields a user has, all strings, "" until set. */
    static final String[] PROFILE = {"nickname", "sex", "avatar", "hospital_id", "hospital_name",
            "department_id", "department_name", "work_time_id", "work_time_name"};

    public static final class User {
        public final String id;
        public final String mobile;
        public String password;
        public String token = "";
        public String secret = "";
        public final Map<String, String> profile = new LinkedHashMap<String, String>();
        /** The share-to-unlock counts recorded for the user, one per level. */
        public final int[] unlock = new int[5];

        User(String id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            for (String key : PROFILE) {
                profile.put(key, "");
            }
        }

        /** The nickname, or the mobile with its middle hidden when none is set. */
        public String displayName() {
            String name = profile.get("nickname");
            if (!name.isEmpty() || mobile.length() < 11) {
                return name;
            }
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }

        /** user_id, the profile fields and sex_str, as the app reads them. */
        public JsonObject info() {
            JsonObject out = new JsonObject();
            out.addProperty("user_id", id);
            for (Map.Entry<String, String> e : profile.entrySet()) {
                out.addProperty(e.getKey(), e.getValue());
            }
            String sex = profile.get("sex");
            out.addProperty("sex_str", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
            return out;
        }
    }

    private final Map<String, User> byId = new LinkedHashMap<String, User>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    public User add(String mobile, String password) {
        User user = new User(String.valueOf(nextId++), mobile, password);
        byId.put(user.id, user);
        return user;
    }

    public User byId(String id) {
        return id == null ? null : byId.get(id);
    }

    public Iterable<User> all() {
        return byId.values();
    }

    public User byMobile(String mobile) {
        for (User user : byId.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user whose current token the form carries in "token", and, when the form names a user_id,
     * that user; null when there is none.
     */
    public User authed(Map<String, String> form) {
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = form.get("user_id");
        for (User user : byId.values()) {
            if (user.token.equals(token) && (id == null || id.isEmpty() || id.equals(user.id))) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new token and secret, ending the session it had. */
    public void newSession(User user) {
        user.token = hex();
        user.secret = hex();
    }

    /** A random code of that many digits. */
    String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    private String hex() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
