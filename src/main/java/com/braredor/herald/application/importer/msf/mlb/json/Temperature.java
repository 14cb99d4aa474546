/*
 * Holds one temperature as whole degrees in both Celsius and Fahrenheit, each filled separately
 * from JSON rather than converted.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class Temperature {

    private int celsius;

    private int fahrenheit;

    public void setCelsius(int celsius) {
        this.celsius = celsius;
    }

    public int getCelsius() {
        return celsius;
    }

    public void setFahrenheit(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public int getFahrenheit() {
        return fahrenheit;
    }
}
