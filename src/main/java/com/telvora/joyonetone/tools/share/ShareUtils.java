/*
 * Declares an empty class with no fields or methods.
 */
package com.telvora.joyonetone.tools.share;

public class ShareUtils {

}
