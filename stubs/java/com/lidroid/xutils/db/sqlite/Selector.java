package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2.x Selector (com.lidroid.xutils.db.sqlite, served by no registry): a query
 * on one entity class. Conditions are "column op ?" with the values kept apart as parameters.
 */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		whereArgs.clear();
		return append(null, columnName, op, value);
	}

	public Selector or(String columnName, String op, Object value) {
		return append("OR", columnName, op, value);
	}

	private Selector append(String join, String columnName, String op, Object value) {
		if (join != null && where.length() > 0) {
			where.append(' ').append(join).append(' ');
		}
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		whereArgs.add(String.valueOf(value));
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE condition with "?" for each value, or null for all rows. */
	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public List<String> getWhereArgs() {
		return whereArgs;
	}

	/** At most this many rows; -1 for no limit. */
	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}
}
