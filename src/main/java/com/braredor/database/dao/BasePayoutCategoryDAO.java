/*
 * Loads payout category rows with jOOQ and turns each into a PayoutCategories model whose name is
 * tagged with a caller-chosen language. The getAllWhere overloads replace a missing condition with
 * a true condition. They then build one select over the aliased category table, fetch it, and map
 * the rows through fromRecord into a lazily transformed list.
 */
package com.braredor.database.dao;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.inject.Singleton;
import com.braredor.database.schema.tables.PayoutCategory;
import com.braredor.database.schema.tables.PayoutTypes;
import com.braredor.model.LanguageCode;
import com.braredor.model.PayoutCategories;
import com.braredor.model.Text;

import java.util.List;

import javax.annotation.Nullable;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.Select;
import org.jooq.SortField;
import org.jooq.impl.DSL;

@Singleton
public class BasePayoutCategoryDAO extends BaseAbstractDAO  {
	
	public static class Tables {
		
		public static final PayoutTypes PT = com.braredor.database.schema.Tables.PAYOUT_TYPES.as("pt");
		public static final PayoutCategory PC = com.braredor.database.schema.Tables.PAYOUT_CATEGORY.as("pc");
		
	}
	public List<PayoutCategories> getAll(LanguageCode languageCode) {
        return getAllWhere(null, languageCode);
    }
	
	
	public List<PayoutCategories> getAllWhere(Condition where, final LanguageCode languageCode) {
        return getAllWhere(where, null, languageCode);
    }
	
	
	 /**
	  * A null condition becomes DSL.trueCondition(), so calling with no filter returns every
	  * category row.
	  */
	 public List<PayoutCategories> getAllWhere(Condition where, SortField<?>[] orderBy, final LanguageCode languageCode) {
		where =  (where != null) ? where : DSL.trueCondition();
		Select<?> query = getQuery(where, orderBy);
		return getAll(query, languageCode);
	    }
	 
	 
	 protected Select<?> getQuery(SortField<?>[] orderBy) {
			return getQuery(DSL.trueCondition(), orderBy);
		}
	 
	 private Select<?> getQuery(Condition where, SortField<?>[] orderBy) {
			// A null or empty sort array falls back to ascending PC.ID, so callers that pass no
			// order still get a stable order by id.
			if (orderBy == null || orderBy.length == 0) {
	            orderBy = new SortField[] { Tables.PC.ID.asc() };
	        }
			// Only these five columns are selected. fromRecord reads three of them: ID,
			// CATEGORY_NAME and IS_ACTIVE.
			return jooq().select(Tables.PC.ID,Tables.PC.CATEGORY_NAME,Tables.PC.IS_ACTIVE,Tables.PC.CREATE_TIME,Tables.PC.UPDATE_TIME)
					.from(Tables.PC).where(where).orderBy(orderBy);
		}
	 
	 protected List<PayoutCategories> getAll(Select<?> query, final LanguageCode languageCode) {
			// Guava's Lists.transform returns a view over the fetched result, so fromRecord runs
			// again each time an element is read rather than once up front.
			return Lists.transform(query.fetch(), new Function<Record, PayoutCategories>() {
	            @Override
	            @Nullable
	            public PayoutCategories apply(@Nullable Record input) {
	                if (input == null) {
	                    return null;
	                }
	                return fromRecord(input, languageCode);
	            }
	        });
		}
	 
	 protected PayoutCategories fromRecord(Record record, LanguageCode language) {
			Long id   = getFromRecord(record, Tables.PC.ID).longValue();
			String name = getFromRecord(record, Tables.PC.CATEGORY_NAME);
			Byte isActive = getFromRecord(record, Tables.PC.IS_ACTIVE);
			PayoutCategories model = new PayoutCategories();
			model.setId(id);
			model.setPayoutTypeName(Text.fromNullable(name, language));
			// The Byte flag is unboxed and compared to 1. A stored 1 gives true, and any other
			// value, such as 0 or 2, gives false.
			if(isActive == 1){
			model.setIsActive(true);
			}else{
				model.setIsActive(false);
			}
			
			return model;
		}

}
