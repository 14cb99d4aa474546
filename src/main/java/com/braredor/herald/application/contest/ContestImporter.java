/*
 * Creates or refreshes weekly contests for one sport from that sport's active English contest
 * templates, all inside a single serializable transaction. processSport filters the templates,
 * looks up the sport's current week and hands each usable template to doForWeek. doForWeek either
 * updates the contest already matching the template and week, or creates a new one when enough
 * open items exist. Each handled template adds one Statistic to the returned Statistics, recorded
 * as updated, unmodified or inserted. Templates that are skipped or refused add nothing.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.service.ContestService;
import com.braredor.herald.application.service.ContestTemplateService;
import com.braredor.herald.application.service.BraredorService;
import com.braredor.model.Contest;
import com.braredor.model.ContestImportDetails;
import com.braredor.model.ContestTemplate;
import com.braredor.model.LanguageCode;
import com.braredor.model.Page;
import com.braredor.model.Sport;
import com.braredor.model.Week;
import com.braredor.model.sportsdata.SDImportType;
import com.braredor.service.BaseWeekService;
import com.braredor.util.KnowableUtil;
import com.braredor.util.Statistics;
import com.braredor.util.Statistics.ChangeType;
import com.braredor.util.Statistics.Statistic;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestImporter {

    private static final Logger log = LoggerFactory.getLogger(ContestImporter.class);

    @Inject
    private ContestTemplateService contestTemplateService;
    @Inject
    private BraredorService braredorService;
    @Inject
    private BaseWeekService baseWeekService;
    @Inject
    private ContestService contestService;
    @Inject
    private ContestFactory contestFactory;

    /**
     * Smallest total number of open IDs, summed over all import types, that doForWeek needs before
     * it creates a new contest. Existing contests are updated whatever the count.
     */
    public static final int MINIMUM_BRAREDOR_COUNT = 8;

    /**
     * Serializable isolation covers the whole loop, so contest lookups, updates and inserts for
     * every template of the sport commit or roll back together.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public Statistics<Sport, Contest> processSport(final Sport sport, final DateTime now) {

        final List<ContestTemplate> templates = contestTemplateService.getActiveContestTemplatesBySport(sport,
                LanguageCode.ENGLISH);

        log.debug("Processing {} templates for {}.", templates.size(), sport.getAbbreviation());

        final Statistics<Sport, Contest> stats = new Statistics<Sport, Contest>();

        for (final ContestTemplate template : templates) {

            // A template with no import types could never find open IDs, so it is dropped before
            // any week or contest lookup.
            if (template.getImportTypes().getNonNull().isEmpty()) {
                log.debug("Contest template {} does not specify any braredor import types. Skipping template.",
                        KnowableUtil.unwrap(template.getId()));
                continue;
            }

            // Only WEEKS is handled. Every other frequency goes to default and is skipped with an
            // info log. The continue statements in this switch move on to the next template, not
            // out of the switch.
            switch (template.getFrequency()) {
                case WEEKS:
                    // The week is looked up again for each weekly template, always with the same
                    // now, so every template in one call resolves to the same week.
                    final Optional<Week> week = baseWeekService.getWeekBySport(sport, now);
                    if (!week.isPresent()) {
                        log.error("Contest template has weeks selected but no current week found for {}",
                                sport.getAbbreviation());
                        continue;
                    } else {
                        log.debug("Found current week {} for {}", week.get().getWeek().getNonNull(),
                                sport.getAbbreviation());
                        // An absent result means the template was refused for having too few open
                        // IDs, and it is left out of the statistics.
                        final Optional<Statistic<Sport, Contest>> stat = doForWeek(template, week.get(), now);
                        if (stat.isPresent()) {
                            stats.addStatistic(stat.get());
                        }
                    }
                    break;
                default:
                    log.info("We only support generating contests by week at this time. Skipping template ID {}",
                            template.getId().getNonNull());
                    continue;
            }
        }
        return stats;
    }

    private Optional<Statistic<Sport, Contest>> doForWeek(final ContestTemplate template, final Week week,
            final DateTime now) {

        // Template and week together identify the contest. Finding a match on this key is what
        // keeps repeated runs for the same week from inserting a second contest.
        final ContestImportDetails importDetails = new ContestImportDetails(template, week);

        final Optional<Contest> contest = contestService.findByImportDetails(importDetails, LanguageCode.ENGLISH);

        if (contest.isPresent()) {
            return Optional.of(updateWeeklyContest(contest.get(), template, week, now));
        } else {
            // Open IDs are fetched only when a new contest is needed. No page is given, and the
            // grouping by import type is passed unchanged to contestFactory.
            final Map<SDImportType, List<Long>> braredorIds = braredorService.getOpenBraredorIDs(template, Optional.of(week),
                    Optional.<Page> absent(), now);

            final int braredorCount = braredorCount(braredorIds);

            if (braredorCount < MINIMUM_BRAREDOR_COUNT) {
                log.debug("There are only {} open jousts. Won't create contest for template {} week {}", braredorCount,
                        KnowableUtil.unwrap(template.getId()), KnowableUtil.unwrap(week.getWeek()));

                return Optional.absent();
            }

            return Optional.of(createWeeklyContest(template, braredorIds, week, now));
        }
    }

    /**
     * Marks the contest UPDATED when contestFactory reports a change and UNMODIFIIED otherwise.
     * The statistic is keyed by the template's sport.
     */
    private Statistic<Sport, Contest> updateWeeklyContest(final Contest contest, final ContestTemplate template,
            final Week week, final DateTime now) {

        final Statistic<Sport, Contest> stat = new Statistic<Sport, Contest>(
                KnowableUtil.unwrap(template.getFromSport()));

        final ChangeType changeType = contestFactory.updateContestForWeek(contest, template, week, now) ? ChangeType.UPDATED
                : ChangeType.UNMODIFIIED;

        stat.setTarget(contest, changeType);

        return stat;
    }

    private Statistic<Sport, Contest> createWeeklyContest(final ContestTemplate template,
            final Map<SDImportType, List<Long>> braredorIds, final Week week, final DateTime now) {

        final Contest newContest = contestFactory.createContestForWeek(template, braredorIds, week, now);

        log.debug("Created contest {} from template {}", KnowableUtil.unwrapKnowableValue(newContest.getName()),
                KnowableUtil.unwrap(template.getId()));

        final Statistic<Sport, Contest> stat = new Statistic<Sport, Contest>(
                KnowableUtil.unwrap(template.getFromSport()));

        stat.setTarget(newContest, ChangeType.INSERTED);

        return stat;
    }

    /**
     * Sums the sizes of all lists. For example, {A: [1,2,3], B: [4,5]} gives 5, which is below 8,
     * so no contest is created. An empty map gives 0.
     */
    private int braredorCount(final Map<SDImportType, List<Long>> map) {

        int count = 0;
        for (final Entry<SDImportType, List<Long>> entry : map.entrySet()) {
            count += entry.getValue().size();
        }
        return count;
    }
}
