// Stand-in for the servers' shared verification-code store (SMS codes and login codes of the
// backend). The REST stand-in issues codes over HTTP; the XMPP stand-in checks them at login.
// Both run in one JVM and share this class.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class CodeStore {

    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private CodeStore() {
    }

    /** Makes a new 6-digit code for the phone (replacing its old one) and returns it. */
    public static synchronized String issue(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        return code;
    }

    /** Stores a code for the phone (replacing its old one). */
    public static synchronized void put(String phone, String code) {
        CODES.put(phone, code);
    }

    /** True when the code is the phone's current one. A check does not use the code up. */
    public static synchronized boolean check(String phone, String code) {
        return phone != null && code != null && code.equals(CODES.get(phone));
    }
}
