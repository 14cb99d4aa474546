package com.braredor.model;

/** What moved a bank's balance; the ids are those of bank_transaction_types. */
public enum BankTransactionType {
    CONTEST_ENTRY_FEE(1L), CONTEST_PRIZE(2L), PURCHASE_TICKETS(3L);

    private final Long id;

    BankTransactionType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
