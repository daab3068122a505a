/*
 * One item of a category, filled either from the server data or from a database row.
 * SubCategoriesAdapter overwrites the favourite flag from the database, and the toggle writes it
 * back. DatabaseHandler stores that flag as text, while it stores the redirection flag as 0 or 1.
 */
package com.dradetro.katmovieshdfreemoviesonline.Models;

public class SubCategoriesInfo {
    private String id;
    private String image;
    private String sliderImage;
    /**
     * Kept as text and shown as it is, so no code formats or counts it.
     */
    private String favouriteCount;
    private boolean redirection_status;
    /**
     * Package name that opens in the store when redirection_status is true, in place of the video
     * list.
     */
    private String redirection_app;
    private boolean favourite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.sliderImage = sliderImage;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(String favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public boolean isRedirection_status() {
        return redirection_status;
    }

    public void setRedirection_status(boolean redirection_status) {
        this.redirection_status = redirection_status;
    }

    public String getRedirection_app() {
        return redirection_app;
    }

    public void setRedirection_app(String redirection_app) {
        this.redirection_app = redirection_app;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
