/*
 * Holds a set of filter values in plain Java fields: five Star_ Integer slots, amenity, locality
 * and temple lists, and two Integer lists. No field carries Gson annotations, so any Gson mapping
 * uses the field names exactly as written. Every accessor reads or replaces its field directly,
 * with no copying or checks.
 */
package com.garmebex.in.hotel.hotel_entity;

import java.io.Serializable;
import java.util.List;

public class HotelFilterEntity implements Serializable {

    /**
     * Boxed Integers, so an unset star slot is null rather than 0, and the getters return that
     * null unchanged.
     */
    private Integer Star_1;
    private Integer Star_2;
    private Integer Star_3;
    private Integer Star_4;
    private Integer Star_5;
    private List<Amenity> amenities;
    private List<Locality> locality;
    /**
     * Nothing here ties these Integer lists to the amenities or locality lists; the class does not
     * check that they agree.
     */
    private List<Integer> selectLocatity;
    private List<Integer> selectAminity;



    private List<TempleFilter> temples;

    public List<TempleFilter> getTemples() {
        return temples;
    }

    public void setTemples(List<TempleFilter> temples) {
        this.temples = temples;
    }

    public Integer getStar_1() {
        return Star_1;
    }

    public void setStar_1(Integer value) {
        this.Star_1 = value;
    }

    public Integer getStar_2() {
        return Star_2;
    }

    public void setStar_2(Integer value) {
        this.Star_2 = value;
    }

    public Integer getStar_3() {
        return Star_3;
    }

    public void setStar_3(Integer value) {
        this.Star_3 = value;
    }

    public Integer getStar_4() {
        return Star_4;
    }

    public void setStar_4(Integer value) {
        this.Star_4 = value;
    }

    public Integer getStar_5() {
        return Star_5;
    }

    public void setStar_5(Integer value) {
        this.Star_5 = value;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    public List<Locality> getLocality() {
        return locality;
    }

    public void setLocality(List<Locality> locality) {
        this.locality = locality;
    }

    public List<Integer> getSelectLocatity() {
        return selectLocatity;
    }

    public void setSelectLocatity(List<Integer> selectLocatity) {
        this.selectLocatity = selectLocatity;
    }

    public List<Integer> getSelectAminity() {
        return selectAminity;
    }

    public void setSelectAminity(List<Integer> selectAminity) {
        this.selectAminity = selectAminity;
    }
}
