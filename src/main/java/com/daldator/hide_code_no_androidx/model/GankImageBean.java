/*
 * Gson model of one image entry, where each field takes the JSON key named in its SerializedName.
 * The keys _id and desc are read into id and description. Missing keys leave the strings and the
 * list null and the counts 0.
 */
package com.daldator.hide_code_no_androidx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GankImageBean {

    @SerializedName("_id")
    public String id;

    @SerializedName("author")
    public String author;

    @SerializedName("category")
    public String category;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("desc")
    public String description;

    @SerializedName("likeCounts")
    public int likeCounts;

    @SerializedName("publishedAt")
    public String publishedAt;

    @SerializedName("stars")
    public int stars;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("views")
    public int views;

    @SerializedName("images")
    public List<String> images;

}
