/*
 * Mutable holder for a userid, a username and five sum fields, each with a plain setter and getter
 * and no checks or computed values.
 */
package com.telvora.joyonetone.bean.setting;

public class MyScoreData {
    private String userid;
    private String username;
    private String sum1;
    private String sum2;
    /**
     * sum3 and sum4 are primitive ints and read as 0 until set, while sum1, sum2 and sum5 are
     * strings and read as null, so the sums do not share one type.
     */
    private int sum3;
    private int sum4;
    private String sum5;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setSum1(String sum1) {
        this.sum1 = sum1;
    }

    public String getSum1() {
        return sum1;
    }

    public void setSum2(String sum2) {
        this.sum2 = sum2;
    }

    public String getSum2() {
        return sum2;
    }

    public void setSum3(int sum3) {
        this.sum3 = sum3;
    }

    public int getSum3() {
        return sum3;
    }

    public void setSum4(int sum4) {
        this.sum4 = sum4;
    }

    public int getSum4() {
        return sum4;
    }

    public void setSum5(String sum5) {
        this.sum5 = sum5;
    }

    public String getSum5() {
        return sum5;
    }
}
