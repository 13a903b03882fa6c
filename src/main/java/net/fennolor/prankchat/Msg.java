package net.fennolor.prankchat;

import java.io.Serializable;

/**
 * One chat message. Type 1 and 0 are text by author 1 and 0; 3 and 2 are a picture by author 1
 * and 0, whose file path is in picture.
 */
public class Msg implements Serializable {

    private String message;
    private int type;
    private String picture;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
