/*
 * Wraps an afinal FinalDb opened on the pj_youxia.db file and forwards save, update, delete and
 * query calls to it, with each query typed by the entity class passed in.
 */
package com.solnevio.youxia.db;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class BaseDB<T> {
	protected FinalDb db;

	public BaseDB(Context context) {
		this.db = FinalDb.create(context, "pj_youxia.db");
	}

	public void save(Object entity) {
		db.save(entity);
	}

	public void delete(Object entity) {
		db.delete(entity);
	}

	public List<T> findAll(Class<T> clazz) {
		return db.findAll(clazz);
	}

	public List<T> findByid(Class<T> clazz, String id) {
		// single quotes are doubled so the id stays inside the SQL literal
		return db.findAllByWhere(clazz, " id = '" + String.valueOf(id).replace("'", "''") + "'");
	}

	public List<T> findByWhere(Class<T> clazz, String where) {
		return db.findAllByWhere(clazz, where);
	}

	public void update(Object entity) {
		db.update(entity);
	}

	/**
	 * Loads every row of clazz first, then deletes each one through delete; an empty table leads
	 * to no delete calls.
	 */
	public void deleteAll(Class<T> clazz) {
		List<T> list = findAll(clazz);
		for (T t : list) {
			delete(t);
		}
	}

}
