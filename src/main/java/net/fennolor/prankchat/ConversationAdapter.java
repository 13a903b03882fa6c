package net.fennolor.prankchat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per message of the given list. Author 1 (types 1 and 3) sits on the start side on a
 * white bubble, author 0 (types 0 and 2) on the end side on a green one. Types 3 and 2 show the
 * picture read from the message's file, 1 and 0 its text.
 */
public class ConversationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Msg> msgs;

    public ConversationAdapter(Context context, ArrayList<Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_row, parent, false);
        }
        Msg msg = msgs.get(position);
        boolean isPicture = msg.getType() >= 2;
        boolean isAuthor1 = msg.getType() % 2 == 1;
        ((LinearLayout) convertView).setGravity(isAuthor1 ? Gravity.START : Gravity.END);
        convertView.findViewById(R.id.bubble).setBackgroundColor(isAuthor1 ? 0xFFFFFFFF : 0xFFA5D6A7);
        TextView textView = convertView.findViewById(R.id.msgTextView);
        textView.setText(msg.getMessage());
        textView.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        ImageView pictureView = convertView.findViewById(R.id.msgPicture);
        pictureView.setImageBitmap(isPicture ? BitmapFactory.decodeFile(msg.getPicture()) : null);
        pictureView.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
