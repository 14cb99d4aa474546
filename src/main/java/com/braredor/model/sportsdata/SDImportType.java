package com.braredor.model.sportsdata;

/** The kinds of sports data imports that questions come from (sportsdata_question_imports). */
public enum SDImportType {
    PICKEM(1L);

    private final Long id;

    SDImportType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public static SDImportType fromId(Long id) {
        for (SDImportType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new IllegalArgumentException("No sports data import type with id " + id);
    }
}
