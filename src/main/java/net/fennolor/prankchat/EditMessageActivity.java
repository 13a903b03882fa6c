package net.fennolor.prankchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Edits or deletes the "msg" at "position". Save returns the edited copy as "msg"; delete returns
 * the position alone, which tells ConversationActivity to remove the message.
 */
public class EditMessageActivity extends AppCompatActivity {

    Msg msg;
    int position;
    EditText messageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);
        msg = (Msg) getIntent().getSerializableExtra("msg");
        position = getIntent().getIntExtra("position", 0);
        messageEditText = findViewById(R.id.messageEditText);
        messageEditText.setText(msg.getMessage());
    }

    public void save(View view) {
        msg.setMessage(messageEditText.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void delete(View view) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
