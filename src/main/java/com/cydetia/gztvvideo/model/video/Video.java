/*
 * Holds one video: paging counts, descriptive text, credits and a list of episode parts, each with
 * its own sources. The class and its nested Part, Actor and Director types implement Serializable,
 * so Java serialization of a Video also needs every object reachable from it, list elements
 * included, to be serializable. Only setParts copies its argument; the other list setters keep the
 * caller's list itself.
 */
package com.cydetia.gztvvideo.model.video;

import com.cydetia.gztvvideo.model.video.ry.Source;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Video implements Serializable {

    private int pageCount;
    private int pageItemNum;
    private String title;
    private int videoId;
    private String flag;
    /**
     * Actors and directors start as empty lists, so a fresh object has non-null credits, but their
     * setters can still store null.
     */
    private List<Actor> actors = new ArrayList<>();
    private List<Director> directors = new ArrayList<>();
    private String typeText;
    private String description;
    private String imageUrl;
    private String bannerImageUrl;
    private String year;
    private String area;
    private String language;
    /**
     * Null until setParts is called; unlike the credit lists it has no empty default, so readers
     * must handle null.
     */
    private ArrayList<Part> parts;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageItemNum() {
        return pageItemNum;
    }

    public void setPageItemNum(int pageItemNum) {
        this.pageItemNum = pageItemNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public void setActors(List<Actor> actors) {
        this.actors = actors;
    }

    public List<Director> getDirectors() {
        return directors;
    }

    public void setDirectors(List<Director> directors) {
        this.directors = directors;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the held list itself, so changes a caller makes alter this video's parts.
     */
    public ArrayList<Part> getParts() {
        return parts;
    }

    /**
     * Copies into a new ArrayList, which fits the field's type and keeps later changes to the
     * caller's list out. Null stays null, and the Part objects themselves are shared rather than
     * copied.
     */
    public void setParts(List<Part> parts) {
        this.parts = parts == null ? null : new ArrayList<>(parts);
    }

    /**
     * One part of the video with its own id, title, url and source list; setSourceList keeps the
     * caller's list rather than copying it.
     */
    public static class Part implements Serializable {
        private int chapterId;
        private String title;
        private String url;
        private List<Source> sourceList;

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<Source> getSourceList() {
            return sourceList;
        }

        public void setSourceList(List<Source> sourceList) {
            this.sourceList = sourceList;
        }
    }

    /**
     * Actor and Director are separate types of the same shape, each holding only a name.
     */
    public static class Actor implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Director implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
