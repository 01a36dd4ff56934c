package com.tordelia.spotted.extra;

public class SpotData {

    double latitude;
    double longitude;
    int radius;
    String address;
    String title;
    String description;
    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public void setId(int id) {
        this.width = id;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setUid(String uid) {
        this.description = uid;
    }

    public void setUserName(String userName) {
        this.address = userName;
    }

    public void setPoints(int points) {
        this.height = points;
    }

    public void setRank(int rank) {
        this.radius = rank;
    }
}
