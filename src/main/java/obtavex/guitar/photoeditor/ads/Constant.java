/*
 * Public, reassignable address strings for the promoted-apps feature, plus a decrypt helper.
 */
package obtavex.guitar.photoeditor.ads;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The promoted-apps server's addresses. decrypt is a stand-in: the real one, which turned the
 * hidden url and imageUrl into addresses, is not part of this project, so it always throws
 * and getJson keeps dscLink and dscImageLink as set here. They point at the server replacement
 * in stubs/server on this machine.
 */
public class Constant {
    public static String url = "";
    public static String imageUrl = "";
    public static String dscLink = "http://localhost:8765/apps";
    public static String dscImageLink = "http://localhost:8765/icons/";

    /**
     * Always throws GeneralSecurityException, whatever the text and key, so every caller takes its
     * failure path.
     */
    public static String decrypt(String text, String key) throws GeneralSecurityException, IOException {
        throw new GeneralSecurityException("no decoder here");
    }
}
