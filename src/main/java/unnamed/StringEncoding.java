/*
 * Text encodings for fields sent to the terminal, each holding the Charset that turns strings into
 * bytes.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Kodowanie tekstu w polach wysyłanych do terminala.
 */
public enum StringEncoding {
    UTF8(StandardCharsets.UTF_8);

    private final Charset charset;

    StringEncoding(Charset charset) {
        this.charset = charset;
    }

    public Charset charset() {
        return charset;
    }
}
