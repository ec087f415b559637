package com.telvora.joyonetone.activities.main.model;

/**
 * 描述 : 可选的推荐类别, 在 CategoryInfo(id, 标题) 之上加图片
 */
public class RecommendSelData extends CategoryInfo {
    private String img;

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
