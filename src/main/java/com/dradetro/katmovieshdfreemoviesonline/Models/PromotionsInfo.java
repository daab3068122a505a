/*
 * One promoted app in the exit dialog: PromotionsAdapter shows its name and image, and a tap
 * passes the package name to the store redirect, which builds the store address from it.
 */
package com.dradetro.katmovieshdfreemoviesonline.Models;

public class PromotionsInfo {
    private String appName;
    private String packageName;
    private String image;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
