package com.braredor.jpa.pagination;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.SelectLimitStep;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

/**
 * The results of an ordered query, read a page at a time (a query each): items() runs through all
 * of them, pages() hands them out a page at a time.
 */
public class Pagination<T> {

    private final SelectLimitStep<? extends Record> query;
    private final Function<Record, T> mapper;
    private final int pageSize;
    private List<List<T>> pages;

    public Pagination(SelectLimitStep<? extends Record> query, Function<Record, T> mapper, int pageSize) {
        this.query = query;
        this.mapper = mapper;
        this.pageSize = pageSize;
    }

    /** The pages, read once: the query's limit cannot be moved back to the first page. */
    public Iterable<List<T>> pages() {
        if (pages != null) {
            return pages;
        }
        List<List<T>> read = new ArrayList<>();
        for (int offset = 0; ; offset += pageSize) {
            List<T> page = new ArrayList<>();
            for (Record record : query.limit(offset, pageSize).fetch()) {
                page.add(mapper.apply(record));
            }
            if (page.isEmpty()) {
                pages = read;
                return pages;
            }
            read.add(page);
        }
    }

    public Iterable<T> items() {
        return Iterables.concat(pages());
    }

    public long getTotalItemCount() {
        return Iterables.size(items());
    }
}
