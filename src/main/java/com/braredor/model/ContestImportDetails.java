/*
 * Records the template and the week or event page a contest was made from, each a Knowable that
 * starts unknown until set. The two-argument constructor fills only the template and the week; the
 * contest, the event page and both timestamps stay unset.
 */
package com.braredor.model;

import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.joda.time.DateTime;

/** Which template and week (or event page) a contest was made from (table contest_import_details). */
@Getter
@Setter
@NoArgsConstructor
public class ContestImportDetails {
    private Knowable<Contest> contest = Knowable.unknown();
    private Knowable<ContestTemplate> contestTemplate = Knowable.unknown();
    private Knowable<Week> week = Knowable.unknown();
    private Knowable<Page> eventPage = Knowable.unknown();
    private DateTime createTime;
    private DateTime updateTime;

    public ContestImportDetails(ContestTemplate template, Week week) {
        this.contestTemplate = Knowable.known(template);
        this.week = Knowable.known(week);
    }
}
