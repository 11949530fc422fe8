package com.cynemex.passenger.helper;

/**
 * The fare evaluation for the map centre (tag "INFO"): one value per vehicle type. 0 means not
 * fetched yet.
 */
public class FareConfig {
    private static FareConfig instance;

    private double type1;
    private double type2;
    private double type3;

    private FareConfig() {
    }

    public static FareConfig getInstance() {
        if (instance == null) {
            instance = new FareConfig();
        }
        return instance;
    }

    public double getType1() {
        return type1;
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
