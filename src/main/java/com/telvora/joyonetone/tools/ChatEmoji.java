package com.telvora.joyonetone.tools;

/**
 * One emoji of the picker: the drawable resource shown for it.
 */
public class ChatEmoji {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
