/*
 * Area segments held as JSON strings. area_a wraps AreaData.json in brackets to make a one-element
 * array, and every other segment is empty. Concatenating all the segments in order therefore gives
 * exactly that array.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 省市区数据, 各段按 area_a..area_z, area_1..area_15 的顺序拼成 AreaRoot 的 JSON 数组。
 * 数据只有 AreaData 中的上海一段, 其余各段为空。
 */
public class NationalData {
    public String area_a = "[" + AreaData.json + "]";
    public String area_b = "", area_c = "", area_d = "", area_e = "", area_f = "", area_g = "",
            area_h = "", area_i = "", area_j = "", area_k = "", area_l = "", area_m = "",
            area_n = "", area_o = "", area_p = "", area_q = "", area_r = "", area_s = "",
            area_t = "", area_u = "", area_v = "", area_w = "", area_x = "", area_y = "",
            area_z = "", area_1 = "", area_2 = "", area_3 = "", area_4 = "", area_5 = "",
            area_6 = "", area_7 = "", area_8 = "", area_9 = "", area_10 = "", area_11 = "",
            area_12 = "", area_13 = "", area_14 = "", area_15 = "";
}
