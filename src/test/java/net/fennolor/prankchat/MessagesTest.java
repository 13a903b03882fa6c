/*
 * Tests sending messages with both authors, the author switch, returning the conversation to
 * MainActivity, and rereading the messages on the next start. They also check that both back paths
 * finish the chat with RESULT_OK.
 */
package net.fennolor.prankchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void sendsWithEachAuthorReturnsThemAndKeepsThemForTheNextStart() {
        ConversationActivity activity = Screens.start();
        // The camera icon shows while the text field is empty and gives way to the author bubble
        // once there is text.
        assertEquals(View.VISIBLE, activity.cameraImageView.getVisibility());
        activity.messageEditText.setText("hello");
        assertEquals(View.VISIBLE, activity.msgAuthorBubble.getVisibility());
        assertEquals(View.GONE, activity.cameraImageView.getVisibility());
        activity.sendButton.performClick();
        // The camera showing again means a send clears the text field.
        assertEquals(View.VISIBLE, activity.cameraImageView.getVisibility());
        activity.messageEditText.setText("bye");
        // Clicking the bubble switches to author 0, shown by the green right bubble.
        activity.msgAuthorBubble.performClick();
        assertEquals(R.drawable.green_bubble_right, Screens.drawableId(activity.msgAuthorBubble));
        activity.sendButton.performClick();
        // A second send with the field already cleared adds nothing, so the count stays 2.
        activity.sendButton.performClick();
        assertEquals(2, activity.listView.getAdapter().getCount());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("position", -1));
        ArrayList<Msg> returned = ((Conversation) result.getSerializableExtra("conversation")).getMessagesArray();
        // Types 1 then 0 show the default author is 1 and the bubble click switched to 0.
        assertEquals(1, returned.get(0).getType());
        assertEquals(0, returned.get(1).getType());
        // Handing the result to MainActivity's pending request makes it finish.
        shadowOf(Screens.main.get()).receiveResult(shadowOf(Screens.main.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
        assertTrue(Screens.main.get().isFinishing());

        // A fresh start rereads both messages from the databases in insertion order.
        ConversationActivity again = Screens.start();
        assertEquals(2, again.listView.getAdapter().getCount());
        assertEquals("hello", ((Msg) again.listView.getAdapter().getItem(0)).getMessage());
        assertEquals("bye", ((Msg) again.listView.getAdapter().getItem(1)).getMessage());
    }

    @Test
    public void backArrowReturnsTheConversation() {
        ConversationActivity activity = Screens.start();
        // The back arrow also finishes with RESULT_OK.
        activity.backArrow.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
