/*
 * Holds the ten strings for one list row, set once in the constructor and read only through
 * getters. RecyclerViewAdapterEClassLink decides what a row shows and which screen a tap opens
 * from whether productId and mediaUrl are empty and what imageUrl contains.
 */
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


    /**
     * Arguments are stored in field order without checks. The adapter calls equals on mediaUrl and
     * productId and indexOf on imageUrl, so callers pass "" rather than null for an absent value.
     */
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


    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getDate() {
        return date;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getAlternateLabel() {
        return alternateLabel;
    }

    public String getExtraInfo1() {
        return extraInfo1;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }
}
