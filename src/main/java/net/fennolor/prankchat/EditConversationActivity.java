/*
 * Edit screen opened for a result with a serialized Conversation under "conversation" and an int
 * under "position". onCreate fills the two fields from the conversation. save() writes the edited
 * texts back into it, returns the conversation and the same position with RESULT_OK, and finishes.
 */
package net.fennolor.prankchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Edits the friend's name and the last-seen line of the "conversation" at "position"; save
 * returns both extras with the edited conversation.
 */
public class EditConversationActivity extends AppCompatActivity {

    Conversation conversation;
    int position;
    EditText friendNameEditText, lastSeenEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_conversation);
        // If the intent lacks this extra, conversation is null and the setText calls below throw.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        // Defaults to 0 when missing. It is only echoed back so the caller knows which
        // conversation was edited.
        position = getIntent().getIntExtra("position", 0);
        friendNameEditText = findViewById(R.id.friendNameEditText);
        lastSeenEditText = findViewById(R.id.lastSeenEditText);
        friendNameEditText.setText(conversation.getFriendName());
        lastSeenEditText.setText(conversation.getLastSeen());
    }

    public void save(View view) {
        conversation.setFriendName(friendNameEditText.getText().toString());
        // An emptied field is kept as "", which EditTest shows hides the last-seen line.
        conversation.setLastSeen(lastSeenEditText.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("conversation", conversation);
        intent.putExtra("position", position);
        // Leaving with back instead skips this, and the caller gets the default RESULT_CANCELED
        // with no data.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
