/*
 * Reads and writes bank transaction rows and turns them into BankTransaction models with every
 * field wrapped as known. It works with BaseBankService in both directions. That service calls
 * createTransaction and then updates the balance itself. This one loads each listed transaction's
 * bank through BaseBankService.getById.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.BANK_TRANSACTIONS;

import com.braredor.database.schema.tables.BankTransactions;
import com.braredor.database.schema.tables.records.BankTransactionsRecord;
import com.braredor.knowable.Knowable;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.BankTransactionType;
import com.braredor.model.Contest;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

/** The transactions of the users' banks (table bank_transactions). */
@Singleton
public class BaseBankTransactionService extends AbstractService {

    /**
     * Used only to load banks in getBankTransactionStream.
     */
    @Inject
    private BaseBankService baseBankService;

    @Override
    public BankTransactions getPrimaryTable() {
        return BANK_TRANSACTIONS;
    }

    /** The contest's transactions of the type, each with its bank and the bank's user. */
    public Iterator<BankTransaction> getBankTransactionStream(Contest contest, BankTransactionType type) {
        // Every matching row is fetched and converted before the iterator is returned, so nothing
        // is read lazily.
        List<BankTransaction> transactions = new ArrayList<>();
        for (BankTransactionsRecord record : jooq().selectFrom(BANK_TRANSACTIONS)
                .where(BANK_TRANSACTIONS.CONTEST_ID.eq(contest.getId().getNonNull()))
                .and(BANK_TRANSACTIONS.BANK_TRANSACTION_TYPE_ID.eq(type.getId())).orderBy(BANK_TRANSACTIONS.ID).fetch()) {
            BankTransaction transaction = new BankTransaction();
            transaction.setId(Knowable.known(record.getId()));
            // One further bank query per transaction.
            transaction.setBank(Knowable.known(baseBankService.getById(record.getBankId())));
            transaction.setType(Knowable.known(type));
            transaction.setAmount(Knowable.known(record.getAmount()));
            // The caller's contest object is reused, not reloaded.
            transaction.setContest(Knowable.known(contest));
            transactions.add(transaction);
        }
        return transactions.iterator();
    }

    /** Records a transaction of the bank; the caller changes the bank's balance. */
    public BankTransaction createTransaction(Bank bank, BankTransactionType type, BigDecimal amount, Contest contest,
                                             Long orderId, DateTime now) {
        BankTransactionsRecord record = jooq().newRecord(BANK_TRANSACTIONS);
        record.setBankId(bank.getId().getNonNull());
        record.setBankTransactionTypeId(type.getId());
        record.setAmount(amount);
        // The contest is optional; null leaves the column null.
        record.setContestId(contest == null ? null : contest.getId().getNonNull());
        // BaseBankService passes null here.
        record.setOrderId(orderId);
        record.setCreateTime(toTimestamp(now));
        // Inserts the row; the generated id is then read from the record below.
        record.store();
        BankTransaction transaction = new BankTransaction();
        transaction.setId(Knowable.known(record.getId()));
        // The returned model holds the same bank object the caller passed, and its balance is not
        // changed here.
        transaction.setBank(Knowable.known(bank));
        transaction.setType(Knowable.known(type));
        transaction.setAmount(Knowable.known(amount));
        transaction.setContest(Knowable.known(contest));
        return transaction;
    }
}
