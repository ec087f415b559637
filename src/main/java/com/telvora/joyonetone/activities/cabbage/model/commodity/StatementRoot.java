/*
 * A Gson target; the statement is reached through data, which is null if absent.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * buy/submitcartware 的返回(购物清单)。
 */
public class StatementRoot {
    private StatementData data;

    public StatementData getData() {
        return data;
    }
}
