package com.telvora.joyonetone.view;

/**
 * The menu a SwipeMenuCreator fills. Nothing in the app builds one yet, so it holds nothing.
 */
public class SwipeMenu {
}
