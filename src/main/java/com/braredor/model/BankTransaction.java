/*
 * Every field starts unknown. The Lombok setters take whole Knowable values, so a caller marks a
 * field known by passing Knowable.known with the value.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** A change of a bank's balance (table bank_transactions). */
@Getter
@Setter
public class BankTransaction implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private Knowable<Bank> bank = Knowable.unknown();
    private Knowable<BankTransactionType> type = Knowable.unknown();
    private Knowable<BigDecimal> amount = Knowable.unknown();
    private Knowable<Contest> contest = Knowable.unknown();
}
