// Small working replacement for the emojicon library (not served here): only what the app calls.
package io.github.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/** One emoji, as its text. */
public class Emojicon implements Serializable {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
