/*
 * Stores chat messages in msgs.db, one row per Msg tagged with its conversation's id. insert
 * appends a row, getMessages reads a conversation's rows in insertion order, and
 * deleteConversation removes them all. There is no per-message update or delete, so with these
 * methods a changed list can only be stored by deleting the conversation's messages and inserting
 * the list again in order.
 */
package net.fennolor.prankchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The message table: each row belongs to a conversation by its id, in the order it was inserted.
 */
public class MsgDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "msgs";

    public MsgDatabase(Context context) {
        super(context, "msgs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // conversation_id is a plain integer with no foreign key, so removing a conversation row
        // leaves its messages in place.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id INTEGER,"
                + " message TEXT, type INTEGER, picture TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Msg has no id field, so the row id assigned here is not kept anywhere.
     */
    public void insert(int conversationId, Msg msg) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversationId);
        values.put("message", msg.getMessage());
        values.put("type", msg.getType());
        values.put("picture", msg.getPicture());
        // The returned row id is ignored, so a failed insert drops the message without notice.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Deletes every message of the conversation. */
    public void deleteConversation(int conversationId) {
        getWritableDatabase().delete(TABLE, "conversation_id = ?", new String[]{String.valueOf(conversationId)});
    }

    public ArrayList<Msg> getMessages(int conversationId) {
        ArrayList<Msg> msgs = new ArrayList<Msg>();
        // Ordering by the autoincrement id keeps insertion order. For example, "hello" and then
        // "bye" get ids 1 and 2 and come back in that order, as MessagesTest checks.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "conversation_id = ?",
                new String[]{String.valueOf(conversationId)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                msg.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                msg.setPicture(cursor.getString(cursor.getColumnIndexOrThrow("picture")));
                msgs.add(msg);
            }
        } finally {
            cursor.close();
        }
        // Never null: a conversation with no rows gets an empty list.
        return msgs;
    }
}
