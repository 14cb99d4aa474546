/*
 * Every field starts unknown; the Lombok setters take whole Knowable values.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** A user's balance of one unit, e.g. tickets (table banks). */
@Getter
@Setter
public class Bank implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private Knowable<User> user = Knowable.unknown();
    private Knowable<BankUnitType> unitType = Knowable.unknown();
    private Knowable<BigDecimal> balance = Knowable.unknown();

    /**
     * getNonNull throws when the balance is unknown or null, and a null amount makes add throw.
     * Otherwise 10 plus -3 gives a known 7.
     */
    public void addToBalance(BigDecimal amount) {
        balance = Knowable.known(balance.getNonNull().add(amount));
    }
}
