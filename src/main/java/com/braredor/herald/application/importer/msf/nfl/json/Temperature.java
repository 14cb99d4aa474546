/*
 * Celsius and Fahrenheit are held as separate ints, neither computed from the other. A missing key
 * reads as 0, which is also a real temperature.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class Temperature {

    private int celsius;
    private int fahrenheit;

    public void setCelsius(int celsius) {
        this.celsius = celsius;
    }
    public int getCelsius() { return celsius; }
    public void setFahrenheit(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }
    public int getFahrenheit() { return fahrenheit; }
}
