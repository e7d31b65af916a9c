package com.obnolio.baladprivateschools;

public class Product {

    private String name;
    private String subtitle;
    private String imageUrl;
    private String productId;
    private String teacher;
    private String date;
    private String mediaUrl;
    private String alternateLabel;
    private String extraInfo1;
    private String extraInfo2;


    public Product(String name, String subtitle, String imageUrl,
                   String productId, String teacher, String date,
                   String mediaUrl, String alternateLabel,
                   String extraInfo1, String extraInfo2) {

        this.name = name;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.productId = productId;
        this.teacher = teacher;
        this.date = date;
        this.mediaUrl = mediaUrl;
        this.alternateLabel = alternateLabel;
        this.extraInfo1 = extraInfo1;
        this.extraInfo2 = extraInfo2;
    }


    public String getSchNme() {
        return name;
    }

    public String getSchNme2() {
        return subtitle;
    }

    public String getSchNme3() {
        return imageUrl;
    }

    public String getSchNme4() {
        return productId;
    }

    public String getSchNme5() {
        return teacher;
    }

    public String getSchNme6() {
        return date;
    }

    public String getSchNme7() {
        return mediaUrl;
    }

    public String getSchNme8() {
        return alternateLabel;
    }

    public String getSchNme9() {
        return extraInfo1;
    }

    public String getSchNme10() {
        return extraInfo2;
    }
}
