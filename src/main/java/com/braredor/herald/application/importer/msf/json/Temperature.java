/*
 * Temperature held as two ints, Celsius and Fahrenheit, bound through setter names with no
 * conversion between them.
 */
package com.braredor.herald.application.importer.msf.json;

public class Temperature {

    /**
     * Both values are independent and default to 0 when their key is absent.
     */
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
