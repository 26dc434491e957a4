// A small stand-in for the afinal library written for this project: FinalDb, objects kept in Android SQLite tables.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per entity class: the table is named after the class (dots as underscores), with one
 * column per field of a simple type (String, int, long, float, double, boolean, their boxes, Date
 * as milliseconds). The key is the field marked {@link Id}, else a field named id or _id; a
 * numeric key that is 0 or null on save is assigned by SQLite and written back to the object.
 */
public class FinalDb {
	private static final String DEFAULT_DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> DAO_MAP = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase db;
	private final Set<String> createdTables = new HashSet<String>();

	private FinalDb(Context context, String dbName) {
		// The version is fixed at 1 and onUpgrade does nothing, so no schema change is ever
		// applied to an existing file; afinal's create can also take a version and an upgrade
		// listener.
		db = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase database) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static FinalDb create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	/** One instance per database file, shared by every caller that names it. */
	public static synchronized FinalDb create(Context context, String dbName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String key = app.getDatabasePath(dbName).getAbsolutePath();
		FinalDb dao = DAO_MAP.get(key);
		if (dao == null || !dao.db.isOpen()) {
			dao = new FinalDb(app, dbName);
			DAO_MAP.put(key, dao);
		}
		return dao;
	}

	public void save(Object entity) {
		Table t = checkTable(entity.getClass());
		ContentValues values = t.values(entity);
		Object id = t.get(t.id, entity);
		boolean generated = t.numericId && (id == null || ((Number) id).longValue() == 0);
		if (!generated) {
			put(values, t.id, id);
		}
		long rowId = db.insert(t.name, null, values);
		// Unlike afinal's save, which leaves the object's id as it was (saveBindId is the call
		// there that writes it back), this save puts the new row id into the object: saving an
		// entity with id 0 into a table whose highest id so far is 7 leaves the entity with id 8.
		if (generated && rowId != -1) {
			Class<?> type = t.id.getType();
			Object newId = (type == long.class || type == Long.class) ? (Object) rowId : (Object) (int) rowId;
			t.set(t.id, entity, newId);
		}
	}

	public void update(Object entity) {
		Table t = checkTable(entity.getClass());
		db.update(t.name, t.values(entity), quote(t.id.getName()) + "=?", idArg(t.get(t.id, entity)));
	}

	public void delete(Object entity) {
		Table t = checkTable(entity.getClass());
		db.delete(t.name, quote(t.id.getName()) + "=?", idArg(t.get(t.id, entity)));
	}

	public void deleteById(Class<?> clazz, Object id) {
		Table t = checkTable(clazz);
		db.delete(t.name, quote(t.id.getName()) + "=?", idArg(id));
	}

	/** The where text is the caller's SQL (without the WHERE word); null or empty deletes every row. */
	public void deleteByWhere(Class<?> clazz, String where) {
		Table t = checkTable(clazz);
		db.delete(t.name, where, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	/** The where text is the caller's SQL (without the WHERE word). */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		Table t = checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(t.name, null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(clazz.cast(t.read(cursor)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private Table checkTable(Class<?> clazz) {
		Table t;
		synchronized (TABLES) {
			t = TABLES.get(clazz);
			if (t == null) {
				t = new Table(clazz);
				TABLES.put(clazz, t);
			}
		}
		synchronized (createdTables) {
			if (!createdTables.contains(t.name)) {
				db.execSQL(t.createSql());
				createdTables.add(t.name);
			}
		}
		return t;
	}

	private static String[] idArg(Object id) {
		if (id == null) {
			throw new IllegalArgumentException("the entity's id is null");
		}
		return new String[] { String.valueOf(id) };
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static boolean isSimple(Class<?> type) {
		return type == String.class || type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == float.class || type == Float.class || type == double.class
				|| type == Double.class || type == boolean.class || type == Boolean.class || type == Date.class;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static void put(ContentValues values, Field field, Object value) {
		String column = field.getName();
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		}
	}

	/** The mapping of one entity class. */
	private static final class Table {
		final Class<?> clazz;
		final String name;
		final Field id;
		final boolean numericId;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();

		Table(Class<?> clazz) {
			this.clazz = clazz;
			this.name = clazz.getName().replace('.', '_');
			Field marked = null;
			Field named = null;
			// Only fields of the types in isSimple become columns; afinal's many-to-one and
			// one-to-many fields are skipped here, so no related object is saved or loaded with
			// its owner.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| !isSimple(f.getType()) || columns.containsKey(f.getName())) {
						continue;
					}
					f.setAccessible(true);
					columns.put(f.getName(), f);
					if (marked == null && f.isAnnotationPresent(Id.class)) {
						marked = f;
					}
					if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
						named = f;
					}
				}
			}
			id = marked != null ? marked : named;
			if (id == null) {
				throw new IllegalStateException("the class " + clazz.getName() + " has no id field");
			}
			Class<?> type = id.getType();
			numericId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
			sql.append(quote(id.getName())).append(numericId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(id.getType()) + " PRIMARY KEY");
			for (Field f : columns.values()) {
				if (f != id) {
					sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
				}
			}
			return sql.append(')').toString();
		}

		/** Every column but the id. */
		ContentValues values(Object entity) {
			ContentValues values = new ContentValues();
			for (Field f : columns.values()) {
				if (f != id) {
					put(values, f, get(f, entity));
				}
			}
			return values;
		}

		Object read(Cursor cursor) {
			Object entity;
			try {
				Constructor<?> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				entity = constructor.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + clazz.getName(), e);
			}
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Field f = columns.get(cursor.getColumnName(i));
				if (f == null) {
					continue;
				}
				Class<?> type = f.getType();
				if (cursor.isNull(i)) {
					if (!type.isPrimitive()) {
						set(f, entity, null);
					}
				} else if (type == String.class) {
					set(f, entity, cursor.getString(i));
				} else if (type == int.class || type == Integer.class) {
					set(f, entity, cursor.getInt(i));
				} else if (type == long.class || type == Long.class) {
					set(f, entity, cursor.getLong(i));
				} else if (type == float.class || type == Float.class) {
					set(f, entity, cursor.getFloat(i));
				} else if (type == double.class || type == Double.class) {
					set(f, entity, cursor.getDouble(i));
				} else if (type == boolean.class || type == Boolean.class) {
					set(f, entity, cursor.getInt(i) != 0);
				} else if (type == Date.class) {
					set(f, entity, new Date(cursor.getLong(i)));
				}
			}
			return entity;
		}

		Object get(Field f, Object entity) {
			try {
				return f.get(entity);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		void set(Field f, Object entity, Object value) {
			try {
				f.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
