/*
 * Keeps conversation headers in the SQLite file conversations.db, with one column per Conversation
 * field except the messages. Both insert and update build their columns through values(), so the
 * two always write the same set. insert copies the new row id back into conversation.id, update
 * finds the row again by that id, and getFirst reads the lowest-id row back without messages.
 */
package net.fennolor.prankchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The conversation table: one row per conversation, without its messages (see MsgDatabase).
 */
public class ConversationDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "conversations";

    public ConversationDatabase(Context context) {
        // Schema version 1. Raising it would call onUpgrade, which does nothing, so the table
        // would keep its old columns.
        super(context, "conversations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT numbers rows from 1, so the first conversation ever inserted gets id 1, as
        // StartTest checks.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, friend_name TEXT,"
                + " last_seen TEXT, user_picture TEXT, background TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a new conversation and gives it the id of its row. */
    public void insert(Conversation conversation) {
        // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure. After the
        // cast, a failure leaves id at -1, which matches no row in a later update.
        conversation.id = (int) getWritableDatabase().insert(TABLE, null, values(conversation));
    }

    public void update(Conversation conversation) {
        // Rewrites all four columns from the current fields. The changed-row count is ignored, so
        // an id with no row changes nothing and raises no error.
        getWritableDatabase().update(TABLE, values(conversation), "id = ?",
                new String[]{String.valueOf(conversation.id)});
    }

    /** The first stored conversation, without its messages, or null when there is none. */
    public Conversation getFirst() {
        // Orders by id with the limit "1", so only the oldest remaining row is read.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id", "1");
        try {
            // An empty table gives null, and MainActivity then creates and inserts a default
            // conversation.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Conversation conversation = new Conversation();
            conversation.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            conversation.setFriendName(cursor.getString(cursor.getColumnIndexOrThrow("friend_name")));
            conversation.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("last_seen")));
            conversation.setUserPictureUrl(cursor.getString(cursor.getColumnIndexOrThrow("user_picture")));
            conversation.setBackgroundImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("background")));
            return conversation;
        } finally {
            // The finally block closes the cursor on both the null return and the normal return.
            cursor.close();
        }
    }

    /**
     * Puts no id, so SQLite assigns one on insert and update never changes it. Null picture paths
     * are stored as SQL NULL and read back as null.
     */
    private static ContentValues values(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("friend_name", conversation.getFriendName());
        values.put("last_seen", conversation.getLastSeen());
        values.put("user_picture", conversation.getUserPictureUrl());
        values.put("background", conversation.getBackgroundImageUrl());
        return values;
    }
}
