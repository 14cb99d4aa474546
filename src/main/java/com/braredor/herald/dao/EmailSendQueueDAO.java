/*
 * Picks one queued email that has not started sending, or whose sending started over 30 minutes
 * ago, stamps its start time, and returns it. After delivery, markProcessed deletes the row. Both
 * methods run jOOQ with the MySQL dialect on the given transaction's connection, so the select and
 * the stamp share one transaction.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.EmailSendQueue.EMAIL_SEND_QUEUE;

import com.braredor.database.schema.tables.records.EmailSendQueueRecord;
import com.braredor.herald.application.model.Email;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

public class EmailSendQueueDAO {

    public static Email getEmail(TransactionContext transactionContext) {
        // entries whose sending started more than 30 minutes ago are picked up again
        Timestamp minAllowedSendTime = new Timestamp(DateTime.now().minusMinutes(30).getMillis());
        DSLContext jooq = DSL.using(transactionContext.getHandle().getConnection(), SQLDialect.MYSQL);
        // Oldest CREATE_TIME first. A row stamped 10 minutes ago is skipped, one stamped 40
        // minutes ago is taken again.
        EmailSendQueueRecord record = jooq.selectFrom(EMAIL_SEND_QUEUE)
                .where(EMAIL_SEND_QUEUE.SEND_START_TIME.isNull())
                .or(EMAIL_SEND_QUEUE.SEND_START_TIME.lessThan(minAllowedSendTime))
                .orderBy(EMAIL_SEND_QUEUE.CREATE_TIME.asc())
                .fetchAny();
        // Empty queue, or every row started within the last 30 minutes.
        if (record == null) {
            return null;
        }

        // The stamp makes later calls skip this row for 30 minutes.
        setProcessingBegan(jooq, record);

        return new Email(
                record.getId(),
                record.getRecipientEmailAddress(),
                record.getSenderEmailAddress(),
                record.getSubject(),
                record.getMessage());
    }

    private static int setProcessingBegan(DSLContext jooq, EmailSendQueueRecord record) {
        Timestamp currentTime = new Timestamp(DateTime.now().getMillis());
        return jooq.update(EMAIL_SEND_QUEUE)
                .set(EMAIL_SEND_QUEUE.SEND_START_TIME, currentTime)
                .where(EMAIL_SEND_QUEUE.ID.equal(record.getId()))
                .execute();
    }

    /**
     * Deleting the row means it is never picked again.
     */
    public static void markProcessed(TransactionContext transaction, Email email) {
        DSLContext jooq = DSL.using(transaction.getHandle().getConnection(), SQLDialect.MYSQL);
        jooq.delete(EMAIL_SEND_QUEUE)
                .where(EMAIL_SEND_QUEUE.ID.equal(email.getId()))
                .execute();
    }
}
