package com.braredor.game.contest;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.IMAGES;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.database.DSLContextProvider;
import com.braredor.game.contest.entity.Contest;
import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;
import com.google.common.collect.ObjectArrays;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigDecimal;

import org.jooq.Record;

/** Loads contest entities. */
@Singleton
public class ContestRepository {

    @Inject
    private DSLContextProvider jooq;

    /** The contest, or null when there is none with that id. */
    public Contest findById(Long id) {
        Record record = jooq.get().select(ObjectArrays.concat(CONTESTS.fields(), IMAGES.URL)).from(CONTESTS)
                .leftOuterJoin(IMAGES).on(IMAGES.ID.eq(CONTESTS.ICON_IMAGE_ID))
                .where(CONTESTS.ID.eq(id)).fetchOne();
        if (record == null) {
            return null;
        }
        Contest contest = new Contest(id);
        for (String name : jooq.get().select(STRINGS.VALUE).from(STRINGS)
                .where(STRINGS.LOGICAL_ID.eq(record.getValue(CONTESTS.NAME_STRING_ID))).orderBy(STRINGS.LANGUAGE_CODE_ID)
                .fetch(STRINGS.VALUE)) {
            contest.getName().add(new Text(name));
        }
        contest.setUrlName(record.getValue(CONTESTS.URL_NAME));
        String iconUrl = record.getValue(IMAGES.URL);
        contest.setIconImage(iconUrl == null ? null : new ApplicationImage(iconUrl));
        BigDecimal reloadPercentage = record.getValue(CONTESTS.RELOAD_PERCENTAGE);
        contest.setReloadPercentage(reloadPercentage == null ? null : reloadPercentage.doubleValue());
        return contest;
    }
}
