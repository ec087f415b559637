package com.telvora.joyonetone.fragment.main.main.model;

/**
 * Plain holder for a cart count and a status, both kept as strings.
 */
public class ShopCarData {
    private String cart_num;
    private String status;
    public void setCart_num(String cart_num) {
         this.cart_num = cart_num;
     }
     public String getCart_num() {
         return cart_num;
     }

    public void setStatus(String status) {
         this.status = status;
     }
     public String getStatus() {
         return status;
     }

}
