package com.braredor.util;

import com.braredor.knowable.Knowable;
import com.braredor.model.sportsdata.SDImportType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jooq.Condition;
import org.jooq.Field;

/** Conditions from optional (knowable) filter values: an unknown or null value adds nothing. */
public final class JooqUtil {

    private JooqUtil() {
    }

    public static <T> Condition addEqCondition(Condition condition, Knowable<T> value, Field<T> field) {
        return value.isNotNull() ? condition.and(field.eq(value.get())) : condition;
    }

    public static Condition addInCondition(Condition condition, Knowable<? extends Collection<SDImportType>> types,
                                           Field<Long> field) {
        if (!types.isNotNull()) {
            return condition;
        }
        List<Long> ids = new ArrayList<>();
        for (SDImportType type : types.get()) {
            ids.add(type.getId());
        }
        return condition.and(field.in(ids));
    }

    /** Requires the field to be set when the flag is true. */
    public static Condition addNotNullCondition(Condition condition, Knowable<Boolean> flag, Field<?> field) {
        return flag.contains(Boolean.TRUE) ? condition.and(field.isNotNull()) : condition;
    }
}
