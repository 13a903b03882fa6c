// Small working replacement for the emojicon library (not served here): only what the app calls.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * The emoji panel: a grid of a few emoji and a backspace key. A tapped emoji goes to the hosting
 * activity's onEmojiconClicked, the backspace key to its onEmojiconBackspaceClicked. Emoji are
 * always drawn by the system font here, whatever newInstance is given.
 */
public class EmojiconsFragment extends Fragment {

    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\u2764"};

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(5);
        for (final String emoji : EMOJI) {
            key(grid, emoji).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(emoji));
                }
            });
        }
        key(grid, "\u232B").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        return grid;
    }

    private TextView key(GridLayout grid, String text) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setTextSize(28);
        key.setPadding(16, 16, 16, 16);
        grid.addView(key);
        return key;
    }

    /** Puts the emoji at the cursor, in place of the selection if there is one. */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or else the character (a whole emoji) before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (end > 0) {
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
    }
}
