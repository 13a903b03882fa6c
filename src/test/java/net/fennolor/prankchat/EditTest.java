/*
 * Robolectric tests that drive ConversationActivity through Screens. They send, edit and delete
 * messages via EditMessageActivity, change the header via EditConversationActivity, and open
 * UnderConstruction from the phone menu item. Each editing check reads both the on-screen adapter
 * and the rows reread from the databases, so the UI and storage must agree.
 */
package net.fennolor.prankchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Test
    public void editsAndDeletesMessages() {
        ConversationActivity activity = Screens.start();
        // Two sends give the list ["one", "two"] at positions 0 and 1.
        for (String text : new String[]{"one", "two"}) {
            activity.messageEditText.setText(text);
            activity.sendButton.performClick();
        }
        // Clicking row 1 ("two") opens the message editor for a result, and Screens.open runs that
        // pending intent.
        activity.listView.performItemClick(null, 1, 1);
        EditMessageActivity edit = Screens.open(activity, EditMessageActivity.class);
        edit.messageEditText.setText("2");
        edit.findViewById(R.id.saveButton).performClick();
        // After saving "2" the list is ["one", "2"]. Deleting row 0 next should leave only ["2"].
        Screens.returnResult(activity, edit);
        activity.listView.performItemClick(null, 0, 0);
        edit = Screens.open(activity, EditMessageActivity.class);
        // delete returns only the position, with no "msg" extra.
        edit.findViewById(R.id.deleteButton).performClick();
        Screens.returnResult(activity, edit);

        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals("2", ((Msg) activity.listView.getAdapter().getItem(0)).getMessage());
        // The stored rows must match the adapter, so both the edit and the delete have to reach
        // MsgDatabase.
        assertEquals("2", MainActivity.msgDatabase.getMessages(activity.conversation.id).get(0).getMessage());
        assertEquals(1, MainActivity.msgDatabase.getMessages(activity.conversation.id).size());
    }

    @Test
    public void editsTheHeader() {
        ConversationActivity activity = Screens.start();
        // Clicking the title bar opens the header editor with the current conversation.
        activity.titleLayout.performClick();
        EditConversationActivity edit = Screens.open(activity, EditConversationActivity.class);
        edit.friendNameEditText.setText("Sam");
        edit.lastSeenEditText.setText("online");
        edit.findViewById(R.id.saveButton).performClick();
        Screens.returnResult(activity, edit);
        assertEquals("Sam", activity.userNameTextView.getText().toString());
        // A non-empty last-seen line is shown, and it is persisted to the conversation row.
        assertEquals(View.VISIBLE, activity.lastSeenTextView.getVisibility());
        assertEquals("online", MainActivity.conversationDatabase.getFirst().getLastSeen());

        activity.titleLayout.performClick();
        edit = Screens.open(activity, EditConversationActivity.class);
        // Emptying last-seen must hide the line while the friend name from the first edit stays
        // stored.
        edit.lastSeenEditText.setText("");
        edit.findViewById(R.id.saveButton).performClick();
        Screens.returnResult(activity, edit);
        assertEquals(View.GONE, activity.lastSeenTextView.getVisibility());
        assertEquals("Sam", MainActivity.conversationDatabase.getFirst().getFriendName());
    }

    @Test
    public void phoneOpensUnderConstruction() {
        ConversationActivity activity = Screens.start();
        // clickMenuItem calls the options-menu handler directly. The phone item starts
        // UnderConstruction as a plain activity, not for a result.
        shadowOf(activity).clickMenuItem(R.id.menuPhone);
        assertEquals(UnderConstruction.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
