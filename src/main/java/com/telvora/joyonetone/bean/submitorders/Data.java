/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.telvora.joyonetone.bean.submitorders;

public class Data {
}
