package net.fennolor.prankchat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens the databases and the stored conversation (a first one is created when
 * there is none) in ConversationActivity, and finishes when that screen returns.
 */
public class MainActivity extends AppCompatActivity {

    /** Ad unit id of the interstitial that ConversationActivity shows. */
    public static String interstitialAdUnitId = "prankchat-interstitial";
    public static ConversationDatabase conversationDatabase;
    public static MsgDatabase msgDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationDatabase = new ConversationDatabase(this);
        msgDatabase = new MsgDatabase(this);
        if (savedInstanceState != null) {
            return;
        }
        Conversation conversation = conversationDatabase.getFirst();
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFriendName(getString(R.string.default_friend_name));
            conversationDatabase.insert(conversation);
        }
        conversation.setMessagesArray(msgDatabase.getMessages(conversation.id));
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("position", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
