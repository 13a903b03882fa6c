// Small working replacement for the emojicon library (not served here): only what the app calls.
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/** Holds the listener that the hosting activity implements to receive a tapped emoji. */
public class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
