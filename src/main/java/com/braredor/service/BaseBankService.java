package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.BANKS;
import static com.braredor.database.schema.Tables.BANK_TRANSACTIONS;

import com.braredor.database.schema.tables.Banks;
import com.braredor.database.schema.tables.records.BanksRecord;
import com.braredor.knowable.Knowable;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.BankTransactionType;
import com.braredor.model.BankUnitType;
import com.braredor.model.Contest;
import com.braredor.model.User;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigDecimal;

import org.joda.time.DateTime;

/** The users' banks of tickets (table banks): each change is a transaction plus a new balance. */
@Singleton
public class BaseBankService extends AbstractService {

    @Inject
    private BaseBankTransactionService baseBankTransactionService;

    @Override
    public Banks getPrimaryTable() {
        return BANKS;
    }

    public Bank getById(Long id) {
        return fromRecord(jooq().fetchOne(BANKS, BANKS.ID.eq(id)));
    }

    /** The user's bank of the unit, opened empty when the user has none. */
    public Bank getBankByUser(User user, BankUnitType unitType) {
        BanksRecord record = jooq().fetchOne(BANKS, BANKS.USER_ID.eq(user.getId().getNonNull()).and(BANKS.BANK_UNIT_TYPE_ID.eq(unitType.getId())));
        if (record == null) {
            record = jooq().newRecord(BANKS);
            record.setUserId(user.getId().getNonNull());
            record.setBankUnitTypeId(unitType.getId());
            record.setBalance(BigDecimal.ZERO);
            record.store();
        }
        return fromRecord(record);
    }

    /** Writes the bank's balance; true when a bank was updated. */
    public boolean updateTicketsBalance(Bank bank, DateTime now) {
        return jooq().update(BANKS).set(BANKS.BALANCE, bank.getBalance().getNonNull()).set(BANKS.UPDATE_TIME, toTimestamp(now))
                .where(BANKS.ID.eq(bank.getId().getNonNull())).execute() == 1;
    }

    /** Gives the user the contest's prize tickets; returns the user's ticket bank. */
    public Bank issueContestPrize(Contest contest, User user, BigDecimal amount, DateTime now) {
        return change(contest, user, BankTransactionType.CONTEST_PRIZE, amount, now);
    }

    /** Applies the contest's entry fee to the user's tickets: a fee of -5 (one charged earlier) gives back 5. */
    public void applyContestEntryFee(Contest contest, User user, BigDecimal fee, DateTime now) {
        change(contest, user, BankTransactionType.CONTEST_ENTRY_FEE, fee.negate(), now);
    }

    /** Undoes the transaction: it is deleted and its amount taken back from the bank. */
    public void retractTransaction(BankTransaction transaction, DateTime now) {
        Bank bank = getById(transaction.getBank().getNonNull().getId().getNonNull());
        bank.addToBalance(transaction.getAmount().getNonNull().negate());
        jooq().delete(BANK_TRANSACTIONS).where(BANK_TRANSACTIONS.ID.eq(transaction.getId().getNonNull())).execute();
        updateTicketsBalance(bank, now);
    }

    private Bank change(Contest contest, User user, BankTransactionType type, BigDecimal amount, DateTime now) {
        Bank bank = getBankByUser(user, BankUnitType.TICKET);
        baseBankTransactionService.createTransaction(bank, type, amount, contest, null, now);
        bank.addToBalance(amount);
        updateTicketsBalance(bank, now);
        return bank;
    }

    private static Bank fromRecord(BanksRecord record) {
        Bank bank = new Bank();
        bank.setId(Knowable.known(record.getId()));
        bank.setUser(Knowable.known(new User(record.getUserId())));
        bank.setUnitType(Knowable.known(BankUnitType.fromId(record.getBankUnitTypeId())));
        bank.setBalance(Knowable.known(record.getBalance()));
        return bank;
    }
}
