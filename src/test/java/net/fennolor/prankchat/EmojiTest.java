/*
 * Tests the emoji panel of ConversationActivity. The toggle shows the grid and swaps its icon,
 * grid entries insert or delete at the cursor, touching the text field or toggling again hides the
 * panel, and back closes an open panel instead of finishing the screen.
 */
package net.fennolor.prankchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void panelInsertsAndDeletesEmojiAtTheCursor() {
        ConversationActivity activity = Screens.start();
        activity.emojiToggleImageView.performClick();
        assertEquals(View.VISIBLE, activity.emojicons.getVisibility());
        assertEquals(R.drawable.keyboard, Screens.drawableId(activity.emojiToggleImageView));

        // The panel's first child is the grid. Its first entry inserts an emoji and its last entry
        // deletes.
        ViewGroup grid = (ViewGroup) activity.emojicons.getChildAt(0);
        activity.messageEditText.setText("ab");
        // Putting the cursor between "a" and "b" makes the emoji land in the middle. The expected
        // emoji takes two UTF-16 chars.
        activity.messageEditText.setSelection(1);
        grid.getChildAt(0).performClick();
        assertEquals("a\uD83D\uDE00b", activity.messageEditText.getText().toString());
        // The result "ab" means delete removes both chars of the emoji before the cursor, not just
        // one.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals("ab", activity.messageEditText.getText().toString());

        activity.messageEditText.performClick();
        assertEquals(View.GONE, activity.emojicons.getVisibility());
        activity.emojiToggleImageView.performClick();
        // The earlier field click hid the panel, so the first toggle reopens it and the second
        // closes it again, back on the smiley icon.
        activity.emojiToggleImageView.performClick();
        assertEquals(View.GONE, activity.emojicons.getVisibility());
        assertEquals(R.drawable.smiley, Screens.drawableId(activity.emojiToggleImageView));
    }

    @Test
    public void backClosesAnOpenPanelFirst() {
        ConversationActivity activity = Screens.start();
        activity.emojiToggleImageView.performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.emojicons.getVisibility());
        // Not finishing shows that this back press only closed the panel.
        assertFalse(activity.isFinishing());
    }
}
