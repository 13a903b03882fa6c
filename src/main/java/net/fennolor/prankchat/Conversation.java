/*
 * Holds one fake chat's header and its messages as a Serializable bean, so activities can pass it
 * whole as an Intent extra. ConversationDatabase stores every field except the message list, which
 * MsgDatabase keeps apart and MainActivity attaches after loading.
 */
package net.fennolor.prankchat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fake conversation: the friend's name, the last-seen line ("" hides it), the picture paths
 * (null when unset) and the messages (null when none were loaded).
 */
public class Conversation implements Serializable {

    /**
     * Row id set by ConversationDatabase.insert or getFirst. update finds the row by it, so a
     * conversation that was never inserted keeps 0 and updates no row.
     */
    public int id;
    private String friendName = "";
    private String lastSeen = "";
    private String userPictureUrl;
    private String backgroundImageUrl;
    /**
     * Stays null until setMessagesArray is called, because ConversationDatabase neither writes nor
     * reads it.
     */
    private ArrayList<Msg> messagesArray;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public ArrayList<Msg> getMessagesArray() {
        return messagesArray;
    }

    public void setMessagesArray(ArrayList<Msg> messagesArray) {
        this.messagesArray = messagesArray;
    }
}
