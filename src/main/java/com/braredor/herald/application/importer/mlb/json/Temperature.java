/*
 * Holds one temperature in both Celsius and Fahrenheit as separate ints, with no conversion
 * between them; absent keys read as 0.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class Temperature {
	
    private int celsius;
    private int fahrenheit;

    public void setCelsius(int celsius) {
        this.celsius = celsius;
    }
    
    public int getCelsius(){
    	return celsius;
    }
    
    public void setFahrenheit(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }
    
    public int getFahrenheit(){
    	return fahrenheit;
    }

}
