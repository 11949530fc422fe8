package com.cynemex.passenger.helper;

/**
 * The fare estimate per car type that the home screen fetched last (valuation reply's type1..3);
 * type1 stays 0 until one arrives.
 */
public class FareConfig {

    private static final FareConfig instance = new FareConfig();

    private double type1;
    private double type2;
    private double type3;

    private FareConfig() {
    }

    public static FareConfig getInstance() {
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
