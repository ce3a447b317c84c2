// Stand-in for the backend's account table, shared by the server stand-ins that run in one JVM:
// the REST stand-in registers accounts and changes passwords here; a login check anywhere sees
// the same accounts. Starts from the "accounts" of stubs/standin/seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountStore {

    /** One account; members holds the per-company member data (school id to object). */
    public static final class Account {
        public String phone;
        public String password;
        public String profileId;
        public String name;
        public String avatar;
        public String email;
        public final List<String> companies = new ArrayList<String>();
        public final JsonObject members = new JsonObject();
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
    private static long nextProfileId = 10001;
    private static boolean loaded;

    private AccountStore() {
    }

    /** Replaces all accounts with the given seed entries. */
    public static synchronized void load(JsonArray seedAccounts) {
        ACCOUNTS.clear();
        nextProfileId = 10001;
        for (JsonElement e : seedAccounts) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.phone = text(o, "phone");
            a.password = text(o, "password");
            a.profileId = o.has("profileId") ? o.get("profileId").getAsString() : String.valueOf(nextProfileId);
            a.name = o.has("name") ? o.get("name").getAsString() : a.phone;
            a.avatar = text(o, "avatar");
            a.email = text(o, "email");
            if (o.has("companies")) {
                for (JsonElement c : o.getAsJsonArray("companies")) {
                    a.companies.add(c.getAsString());
                }
            }
            if (o.has("members")) {
                for (Map.Entry<String, JsonElement> m : o.getAsJsonObject("members").entrySet()) {
                    a.members.add(m.getKey(), m.getValue().deepCopy());
                }
            }
            ACCOUNTS.put(a.profileId, a);
            nextProfileId = Math.max(nextProfileId, Long.parseLong(a.profileId) + 1);
        }
        loaded = true;
    }

    public static synchronized Account byProfileId(String profileId) {
        ensureLoaded();
        return ACCOUNTS.get(profileId);
    }

    public static synchronized Account byPhone(String phone) {
        ensureLoaded();
        for (Account a : ACCOUNTS.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Account byEmail(String email) {
        ensureLoaded();
        for (Account a : ACCOUNTS.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** All accounts, in the order they were loaded or registered. */
    public static synchronized List<Account> all() {
        ensureLoaded();
        return new ArrayList<Account>(ACCOUNTS.values());
    }

    /** A new account with the next free profile id, in no company yet. */
    public static synchronized Account register(String phone, String name, String password) {
        ensureLoaded();
        Account a = new Account();
        a.phone = phone;
        a.name = name;
        a.password = password;
        a.avatar = "";
        a.email = "";
        a.profileId = String.valueOf(nextProfileId++);
        ACCOUNTS.put(a.profileId, a);
        return a;
    }

    public static synchronized void setPassword(String profileId, String password) {
        Account a = byProfileId(profileId);
        if (a != null) {
            a.password = password;
        }
    }

    private static void ensureLoaded() {
        if (!loaded) {
            JsonObject root = new JsonParser().parse(new InputStreamReader(
                    AccountStore.class.getResourceAsStream("/standin/seed.json"), Charset.forName("UTF-8")))
                    .getAsJsonObject();
            load(root.getAsJsonArray("accounts"));
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
