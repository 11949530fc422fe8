/*
 * Plain holder for an int distance and three double values named type1 to type3, with accessors
 * only.
 */
package com.cynemex.passengercommon.data.entity;

public class EvaluationInfo {


    /**
     * distance : 0
     * type1 : 0.0
     * type2 : 0.0
     * type3 : 0.0
     */

    private int distance;
    /**
     * Held as doubles, unlike the int distance, so fractional values survive; the sample above
     * shows 0.0 for each.
     */
    private double type1;
    private double type2;
    private double type3;

    public int getDistance() {
        return distance;
    }

    public double getType1() {
        return type1;
    }

    public double getType2() {
        return type2;
    }

    public double getType3() {
        return type3;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setType1(double type1) {
        this.type1 = type1;
    }

    public void setType2(double type2) {
        this.type2 = type2;
    }

    public void setType3(double type3) {
        this.type3 = type3;
    }
}
