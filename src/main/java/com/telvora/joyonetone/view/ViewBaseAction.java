/*
 * Declares two no-argument methods, show and hide, for implementers.
 */
package com.telvora.joyonetone.view;

public interface ViewBaseAction {

    void show();

    void hide();

}
