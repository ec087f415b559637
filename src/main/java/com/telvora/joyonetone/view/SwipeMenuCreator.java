/*
 * Declares one callback, create, which is handed a SwipeMenu instance.
 */
package com.telvora.joyonetone.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
