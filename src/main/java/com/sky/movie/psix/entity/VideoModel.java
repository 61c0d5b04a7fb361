/*
 * Plain holder whose constructor copies its five strings into public, mutable fields in the given
 * order; no value is checked.
 */
package com.sky.movie.psix.entity;

/**
 * A clip to play: id, title, description, cover and URL.
 */
public class VideoModel {
    public String id;
    public String title;
    public String desc;
    public String cover;
    public String url;

    public VideoModel(String id, String title, String desc, String cover, String url) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.cover = cover;
        this.url = url;
    }
}
