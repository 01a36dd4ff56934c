/*
 * Plain mutable holder for a spot record: latitude, longitude, id, name, uid, user name, rank and
 * points. Values are filled through setters and read through getters.
 */
package com.tordelia.spotted.extra;

public class SpotData {

    /**
     * The fields are package-private, so classes in this package can read them directly; that
     * includes name, the only field without a getter.
     */
    double latitude;
    double longitude;
    int rank;
    String userName;
    String name;
    String uid;
    int id;
    int points;

    public int getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public int getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }
}
