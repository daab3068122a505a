/*
 * Holds one category for the home list: its id, name, image address and description, plus the
 * items shown in its row. CategoriesAdapter reads all five fields: the id, name and description go
 * to the category screen, and the item list feeds a SubCategoriesAdapter.
 */
package com.dradetro.katmovieshdfreemoviesonline.Models;

import java.util.List;

public class CategoriesInfo {
    private String id;
    private String catName;
    private String catImage;
    private String catDescription;
    /**
     * Passed to SubCategoriesAdapter as it is, and that adapter sets each item's favourite flag on
     * these same objects.
     */
    private List<SubCategoriesInfo> subCategoriesInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getCatDescription() {
        return catDescription;
    }

    public void setCatDescription(String catDescription) {
        this.catDescription = catDescription;
    }

    public List<SubCategoriesInfo> getSubCategoriesInfos() {
        return subCategoriesInfos;
    }

    public void setSubCategoriesInfos(List<SubCategoriesInfo> subCategoriesInfos) {
        this.subCategoriesInfos = subCategoriesInfos;
    }
}
