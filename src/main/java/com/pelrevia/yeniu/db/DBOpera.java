/*
 * Wraps one xUtils DbUtils handle in a lazily created singleton and offers save, update, delete
 * and query helpers for entity classes and raw tables. Each helper catches DbException, prints the
 * stack trace and reports failure through its return value: false for writes, null for queries,
 * and nothing at all for dropping a table. Callers therefore have to check the result rather than
 * expect an exception.
 */
package com.pelrevia.yeniu.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库操作
 */
public class DBOpera<T> {

	private DbUtils db;

	private static DBOpera instance;

	/**
	 * The first call creates the instance from the given context; later calls return that same
	 * instance and ignore their argument.
	 */
	public static DBOpera getInstance(Context context) {
		if (instance == null) {
			instance = new DBOpera(context);
		}
		return instance;
	}

	private DBOpera(Context context) {
		db = DbUtils.create(context);
	}

	// 插入数据
	public boolean saveData(T object) {
		boolean success = true;
		try {
			db.save(object);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	// 插入数据
	public boolean saveDatas(List<T> objects) {
		boolean success = true;
		try {
			db.saveAll(objects);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	// 更新一条数据
	public boolean updateData(T object) {
		// Starts false and becomes true only after update returns, while the other writers start
		// true and flip on failure; the result is the same either way.
		boolean success = false;
		try {
			db.update(object);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}

	// 更新多条数据
	public boolean updataDatas(List<T> object, String stockcode) {
		boolean success = true;
		try {
			// The string is passed on unchanged as the second argument of updateAll.
			db.updateAll(object, stockcode);
		} catch (DbException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	// 删除一条数据
	public boolean delData(T object) {
		boolean success = true;
		try {
			db.delete(object);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	// 删除多条数据
	public boolean delDatas(List<T> object) {
		boolean success = true;
		try {
			db.deleteAll(object);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	// 删除所有的数据
	public boolean delAllData(Class<T> object) {
		boolean success = true;
		try {
			db.deleteAll(object);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	// 查询所有数据
	public List<T> queryAllData(Class<T> object) {
		// Stays null if findAll throws, so null here means failure.
		List<T> db_list = null;
		try {
			db_list = db.findAll(object);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return db_list;
	}

	// 查询多条数据
	public Cursor queryMulDatas(String table, int pageNum, int offset) {
		Cursor l = null;
		try {
			// In SQLite "LIMIT a , b" skips a rows and returns at most b, so pageNum is the number
			// of rows skipped and offset is the row count; for example (20, 10) returns rows 21 to
			// 30.
			l = db.execQuery("SELECT * FROM " + table + " LIMIT " + pageNum + " , "
					+ offset);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return l;
	}

	// 查询多条数据
	public List<T> queryMulDatas(Class<T> object, int pageNum, int offset) {
		List<T> objects = null;
		try {
			// Paging works as in the raw-SQL overload: offset(pageNum) skips rows and
			// limit(offset) caps the count.
			objects = db.findAll(Selector.from(object).offset(pageNum)
					.limit(offset));
		} catch (DbException e) {
			// 捕获异常
			e.printStackTrace();
		}

		return objects;
	}

	// 根据查询结果返回第一条符合条件的数据结果
	public T queryFirst(Class<T> object, String value) {
		T t = null;
		try {
			// Matches on the stockCode column only, whatever entity class is passed.
			t = db.findFirst(Selector.from(object).where("stockCode", "=",
					value));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Returns rows where either field contains value anywhere, using "%value%" patterns joined by
	 * OR.
	 */
	public List<T> queryDimDatas(Class<T> object, String field1, String field2,
			String value) {
		List<T> db_list = null;
		try {
			db_list = db.findAll(Selector.from(object)
					.where(field1, "like", "%" + value + "%")
					.or(field2, "like", "%" + value + "%"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return db_list;
	}

	public void deleteTable(Class<T> object) {
		try {
			db.dropTable(object);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
