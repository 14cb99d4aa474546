package com.braredor.model;

/** What a bank counts; the ids are those of bank_unit_types. */
public enum BankUnitType {
    TICKET(1L);

    private final Long id;

    BankUnitType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public static BankUnitType fromId(Long id) {
        for (BankUnitType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new IllegalArgumentException("No bank unit type with id " + id);
    }
}
