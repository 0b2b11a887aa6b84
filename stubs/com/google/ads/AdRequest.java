// Stand-in for the ad service's request (com.google.ads.AdRequest): it only keeps what the app puts
// in it; no ad is fetched.
package com.google.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public enum Gender { MALE }

    boolean testing;
    Gender gender;
    Location location;
    final List<String> keywords = new ArrayList<String>();

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }
}
