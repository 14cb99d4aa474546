package com.braredor.app.sport.api.data.monitor.processor;

import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTS_API_CONTENT_TYPES;
import static com.braredor.database.schema.Tables.SPORTS_API_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_RESPONSE_DETAILS;

import com.braredor.app.sports.api.data.monitoring.config.SportsApiDataMonitoringConfiguration;
import com.braredor.database.DSLContextProvider;
import com.braredor.model.SportApiDataMonitoringSummary;
import com.braredor.model.SportApiDataMonitoringTypes;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.impl.DSL;

/**
 * Reports what the sports API calls brought, per sport and content type, in each configured time
 * window (sports_api_response_details), as a CSV file; keeps the last report that was sent in the
 * previous-report folder to compare the next one with.
 */
@Singleton
public class SportApiDataMonitorProcessor {

    private static final String HEADER = "window_hours,sport,content_type,calls,failed_calls";

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private SportsApiDataMonitoringConfiguration configuration;

    /**
     * Counts the calls of each window into types and their totals by window, and writes the report
     * file (named for the time, and whether the job or a person asked for it).
     */
    public File sportApiDataMonitor(List<SportApiDataMonitoringTypes> types, boolean byAutoJob,
                                    Map<Long, Integer> timeParamWiseTotalRecords, DateTime now) throws IOException {
        Field<BigDecimal> failed = DSL.sum(DSL.decode().when(SPORTS_API_RESPONSE_DETAILS.RESPONSE_CODE.eq(200), DSL.inline(0)).otherwise(DSL.inline(1)));
        List<String> lines = new ArrayList<>(Collections.singletonList(HEADER));
        for (Integer hours : configuration.getTimeWindowsInHours()) {
            int total = 0;
            for (Record record : jooq.get().select(SPORTS.ABBREVIATION, SPORTS_API_CONTENT_TYPES.CONTENT_TYPE, DSL.count(), failed)
                    .from(SPORTS_API_RESPONSE_DETAILS)
                    .join(SPORTS_API_DETAILS).on(SPORTS_API_DETAILS.ID.eq(SPORTS_API_RESPONSE_DETAILS.SPORTS_API_DETAIL_ID))
                    .join(SPORTS).on(SPORTS.ID.eq(SPORTS_API_DETAILS.SPORTS_ID))
                    .join(SPORTS_API_CONTENT_TYPES).on(SPORTS_API_CONTENT_TYPES.ID.eq(SPORTS_API_DETAILS.SPORTS_API_CONTENT_TYPE_ID))
                    .where(SPORTS_API_RESPONSE_DETAILS.CREATE_TIME.gt(new Timestamp(now.minusHours(hours).getMillis())))
                    .groupBy(SPORTS.ABBREVIATION, SPORTS_API_CONTENT_TYPES.CONTENT_TYPE)
                    .orderBy(SPORTS.ABBREVIATION, SPORTS_API_CONTENT_TYPES.CONTENT_TYPE).fetch()) {
                SportApiDataMonitoringTypes type = new SportApiDataMonitoringTypes((long) hours, record.getValue(SPORTS.ABBREVIATION),
                        record.getValue(SPORTS_API_CONTENT_TYPES.CONTENT_TYPE), record.getValue(DSL.count()), record.getValue(failed).intValue());
                types.add(type);
                total += type.getCalls();
                lines.add(hours + "," + type.getSport() + "," + type.getContentType() + "," + type.getCalls() + "," + type.getFailedCalls());
            }
            timeParamWiseTotalRecords.put((long) hours, total);
        }
        Path folder = Files.createDirectories(Paths.get(configuration.getReportDirectory()));
        Path report = folder.resolve((byAutoJob ? "auto" : "manual") + "-sport-api-data-" + now.toString("yyyyMMdd-HHmmss") + ".csv");
        return Files.write(report, lines, StandardCharsets.UTF_8).toFile();
    }

    /** Whether any call was made in the shortest window. */
    public boolean isRecentDataFetched(List<SportApiDataMonitoringTypes> types) {
        long shortest = Collections.min(configuration.getTimeWindowsInHours());
        for (SportApiDataMonitoringTypes type : types) {
            if (type.getWindowHours() == shortest && type.getCalls() > 0) {
                return true;
            }
        }
        return false;
    }

    public void prepareSportApiDataMonitoringSummary(List<SportApiDataMonitoringTypes> types, List<SportApiDataMonitoringSummary> summaries) {
        for (SportApiDataMonitoringTypes type : types) {
            summaries.add(new SportApiDataMonitoringSummary("last " + type.getWindowHours() + " h", type.getSport(),
                    type.getContentType(), type.getCalls(), type.getFailedCalls()));
        }
    }

    /** Whether the report says the same as the last one sent; false when none was sent yet. */
    public boolean compareToOlderReportFiles(File report) throws IOException {
        File previous = getPrevReportFile();
        return previous != null && Arrays.equals(Files.readAllBytes(previous.toPath()), Files.readAllBytes(report.toPath()));
    }

    /** The last report sent, or null. */
    public File getPrevReportFile() throws IOException {
        File[] files = Files.createDirectories(Paths.get(configuration.getPreviousReportDirectory())).toFile().listFiles();
        File newest = null;
        for (File file : files) {
            if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return newest;
    }

    /** Keeps the report as the last one sent; true when it was moved. */
    public boolean moveReportToPrevReportDirectory(File report) {
        try {
            Path folder = Files.createDirectories(Paths.get(configuration.getPreviousReportDirectory()));
            Files.move(report.toPath(), folder.resolve(report.getName()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void deletePrevReport(File report) throws IOException {
        Files.deleteIfExists(report.toPath());
    }
}
