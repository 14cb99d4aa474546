/*
 * Builds and updates contests from a ContestTemplate for a given week, and derives their display
 * names and URL names. createContestForWeek copies the template and sets the name, URL name and
 * times. It then persists the contest and uses the persisted contest to record import details and
 * to link the given joust ids with their free stakes. updateContestForWeek reapplies the template,
 * name and times, then saves. Names and URL names also have variants built from an event page's
 * home and away team abbreviations, used by setNameAndUrlName when an event page is given instead
 * of a week.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.knowable.Knowable;
import com.braredor.model.Contest;
import com.braredor.model.ContestImportDetails;
import com.braredor.model.ContestBraredor;
import com.braredor.model.ContestTemplate;
import com.braredor.model.Braredor;
import com.braredor.model.LanguageCode;
import com.braredor.model.Page;
import com.braredor.model.Sport;
import com.braredor.model.Team;
import com.braredor.model.Text;
import com.braredor.model.Week;
import com.braredor.model.sportsdata.SDImportType;
import com.braredor.service.BaseContestImportDetailsService;
import com.braredor.service.BaseContestBraredorService;
import com.braredor.service.BaseContestService;
import com.braredor.util.KnowableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

@Singleton
public class ContestFactory {

    @Inject
    private BaseContestService baseContestService;

    @Inject
    private BaseContestBraredorService baseContestBraredorService;

    @Inject
    private BaseContestImportDetailsService baseContestImportDetailsService;

    public Contest createContestForWeek(ContestTemplate template,
                                        Map<SDImportType, List<Long>> braredorIds,
                                        Week week, DateTime now) {
        Contest contest = Contest.fromTemplate(template);
        contest.setIsFeatured(true); // new contests are always featured!
        setNameAndUrlName(contest, template, Optional.of(week), Optional.<Page>absent(), now);
        setTimes(contest, week);
        // The returned contest replaces the local one, and the import details and joust links
        // created next refer to this persisted instance.
        contest = baseContestService.createContest(contest, now, LanguageCode.ENGLISH);
        createImportDetails(contest, template, Optional.of(week), Optional.<Page>absent(), now);
        assignJousts(braredorIds, contest, template.getFreeStakes(), now);
        return contest;
    }

    public boolean updateContestForWeek(Contest contest,
                                        ContestTemplate template,
                                        Week week, DateTime now) {
        // Unlike creation, an update does not force the featured flag, record import details or
        // change joust links.
        contest.updateFromTemplate(template);
        setNameAndUrlName(contest, template, Optional.of(week), Optional.<Page>absent(), now);
        setTimes(contest, week);
        return baseContestService.update(contest, LanguageCode.ENGLISH, now);
    }

    /**
     * Uses the template's fixed year when it is known and non-null, and otherwise the year of now,
     * so a template without a year follows the current date.
     */
    private Integer getYear(ContestTemplate template, DateTime now) {
        return (template.getWithYear().isKnown() && template.getWithYear().isNotNull())
                ? template.getWithYear().getNonNull()
                : now.getYear();
    }

    private Text getName(ContestTemplate template, Week week, DateTime now) {
        final Integer year = getYear(template, now);
        final Sport fromSport = template.getFromSport().getNonNull();
        // The sport abbreviation, a space and the year form the fallback prefix, used when the
        // template name is not available.
        final String prefix = KnowableUtil.unwrap(template.getName(),
                fromSport.getAbbreviation() + " " + year);

        // For a prefix of X and week 3, this gives X - Week 3.
        String value = String.format("%s - Week %s", prefix, week.getWeek().getNonNull());
        Text name = new Text(value);
        name.setLanguageCode(LanguageCode.ENGLISH);

        return name;
    }

    private Text getName(ContestTemplate template, Page eventPage, DateTime now) {
        String homeAbbr = eventPage.getHomeTeam().getNonNull()
                .getAbbreviation().getNonNull().getValue().getNonNull().toUpperCase();
        String awayAbbr = eventPage.getAwayTeam().getNonNull()
                .getAbbreviation().getNonNull().getValue().getNonNull().toUpperCase();

        final Sport fromSport = template.getFromSport().getNonNull();
        final Integer year = getYear(template, now);
        final String prefix = KnowableUtil.unwrap(template.getName(),
                fromSport.getAbbreviation() + " " + year);

        // The away team comes first here: away AAA and home HHH give prefix - AAA @ HHH.
        String value = String.format("%s - %s @ %s", prefix, awayAbbr, homeAbbr);
        Text name = new Text(value);
        name.setLanguageCode(LanguageCode.ENGLISH);

        return name;
    }

    /**
     * Example:
     * <p/>
     * nfl2014preweek1top25pickem
     *
     * @param template The template to get fields from.
     * @param week The week to get fields from.
     * @return The urlName
     */
    public String urlName(ContestTemplate template, Week week, DateTime now) {
        final Integer year = getYear(template, now);
        String season = getSeasonAbbreviation(template.getWithSeason());
        String abbr = template.getFromSport().getNonNull().getAbbreviation();

        // Only the value TRUE adds the top25 segment; any other value, including null, adds
        // nothing.
        String ranked = Boolean.TRUE == KnowableUtil.unwrapSafe(template.getRankedOnly())
                ? "top25"
                : "";

        Integer weekNum = week.getWeek().getNonNull();
        final String importTypes = importTypesString(template.getImportTypes());

        // Segments are joined without separators and lowercased. For example, abbreviation NFL,
        // season regularseason, week 3 and ranked-only give nfl, then the year, then reg, week3,
        // top25 and the import types.
        return String.format("%s%s%sweek%s%s%s",
                abbr, year, season, weekNum, ranked, importTypes).toLowerCase();
    }

    private String getSeasonAbbreviation(Knowable<String> season) {
        if (!season.isKnown() || season.isNull()) {
            return "";
        }

        String seasonFull = season.getNonNull();
        // Matching ignores case, so RegularSeason maps to reg. An unrecognised season gives an
        // empty segment, as does an unknown or null value.
        switch (seasonFull.toLowerCase()) {
            case "preseason":
                return "pre";
            case "regularseason":
                return "reg";
            case "postseason":
                return "pst";
            default:
                return "";
        }
    }

    private String importTypesString(Knowable<Set<SDImportType>> importTypes) {
        if (!importTypes.isKnown() || importTypes.isNull()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Types are appended in the set's iteration order with no separator, so the order of this
        // segment depends on the set implementation.
        for (SDImportType importType : importTypes.getNonNull()) {
            builder.append(importType.toString());
        }

        return builder.toString().toLowerCase();
    }

    /**
     * Example:
     * <p/>
     * nfl2014pre_phivdal_pickem
     *
     * @param template The template to generate from.
     * @param eventPage The event page to generate from.
     * @return The urlName
     */
    private String urlName(ContestTemplate template, Page eventPage, DateTime now) {
        String season = getSeasonAbbreviation(template.getWithSeason());
        String abbr = template.getFromSport().getNonNull().getAbbreviation();
        final Integer year = getYear(template, now);

        String homeAbbr = eventPage.getHomeTeam().getNonNull()
                .getAbbreviation().getNonNull().getValue().getNonNull().toUpperCase();
        String awayAbbr = eventPage.getAwayTeam().getNonNull()
                .getAbbreviation().getNonNull().getValue().getNonNull().toUpperCase();

        final String importTypes = importTypesString(template.getImportTypes());

        // Here the home team comes before the away team, the reverse of the order in the
        // event-page display name.
        return String.format("%s%s%s_%sv%s_%s", abbr, year, season, homeAbbr, awayAbbr,
                importTypes).toLowerCase();
    }

    private Contest setTimes(Contest contest, Week week) {
        // Open and start both take the week's start time, and close and finish both take the
        // week's finish time.
        contest.setOpenTime(KnowableUtil.unwrapSafe(week.getStartTime()));
        contest.setStartTime(KnowableUtil.unwrapSafe(week.getStartTime()));
        contest.setCloseTime(KnowableUtil.unwrapSafe(week.getFinishTime()));
        contest.setFinishTime(KnowableUtil.unwrapSafe(week.getFinishTime()));
        // The visible time is one week after the week's finish. It reads the finish with
        // getNonNull rather than unwrapSafe.
        contest.setVisibleTime(week.getFinishTime().getNonNull().plusWeeks(1));

        return contest;
    }

    private Contest setNameAndUrlName(
            Contest contest, ContestTemplate template,
            Optional<Week> week, Optional<Page> eventPage, DateTime now) {
        // A week takes precedence over an event page; with neither, the name and URL name are left
        // unchanged.
        if (week.isPresent()) {
            // The generated name is passed through Text.copy with the contest's current name
            // before it is set.
            Knowable<Text> name = Text.copy(
                    Knowable.knownNonNull(getName(template, week.get(), now)),
                    contest.getName());
            contest.setName(name.get());
            contest.setUrlName(urlName(template, week.get(), now));
        } else if (eventPage.isPresent()) {
            Knowable<Text> name = Text.copy(
                    Knowable.knownNonNull(getName(template, eventPage.get(), now)),
                    contest.getName());
            contest.setName(name.get());
            contest.setUrlName(urlName(template, eventPage.get(), now));
        }

        return contest;
    }

    private ContestImportDetails createImportDetails(Contest contest, ContestTemplate template,
                                                     Optional<Week> week,
                                                     Optional<Page> eventPage, DateTime now) {
        // Create and update time are both set to now. The details record the contest returned by
        // createContest, plus the template and the week or event page that produced it.
        ContestImportDetails details = new ContestImportDetails();
        details.setCreateTime(now);
        details.setUpdateTime(now);
        details.setContest(Knowable.known(contest));
        details.setContestTemplate(Knowable.known(template));
        details.setWeek(Knowable.knownFromOptional(week));
        details.setEventPage(Knowable.knownFromOptional(eventPage));

        baseContestImportDetailsService.insertDetails(details, now);
        return details;
    }

    private List<ContestBraredor> assignJousts(final Map<SDImportType, List<Long>> braredorIds,
                                            final Contest contest,
                                            final Knowable<Long> freeStakes,
                                            final DateTime now) {
        // This allows for a null value to be passed in, disabling free stakes
        final Optional<Long> appliedFreeStakes = freeStakes.isKnown() ?
                freeStakes.getOptional() :
                Optional.<Long>absent();

        List<ContestBraredor> contestJousts = new ArrayList<>();
        for (Map.Entry<SDImportType, List<Long>> entry : braredorIds.entrySet()) {
            // PICKEM links always get a free stake, defaulting to 1 when none applies, while other
            // types get the template's value or none. If freeStakes is unknown, PICKEM gets 1 and
            // the others get none; if it is known as 5, every type gets 5.
            final Optional<Long> freeStake = entry.getKey().equals(SDImportType.PICKEM) ?
                    Optional.of(appliedFreeStakes.or(1L)) :
                    appliedFreeStakes;
            // Lists.transform is a lazy view, and addAll copies it so each ContestBraredor is built
            // once.
            List<ContestBraredor> newContestJousts = Lists.transform(entry.getValue(),
                    new Function<Long, ContestBraredor>() {
                        @Nullable
                        @Override
                        public ContestBraredor apply(@Nullable Long input) {
                            return new ContestBraredor(contest, new Braredor(input), freeStake);
                        }
                    });
            contestJousts.addAll(newContestJousts);
        }

        // Links for every import type are saved in a single add call after the loop.
        baseContestBraredorService.add(contestJousts, now);
        return contestJousts;
    }
}
