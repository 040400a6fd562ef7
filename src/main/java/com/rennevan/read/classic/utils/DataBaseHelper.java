/*
 * Process-wide wrapper around one KJDB database named "TraditionalChineseMedicine". The first
 * getInstance call creates both the wrapper and the static database handle from the Context it is
 * given; later calls return the same object whatever Context they pass. Every data method is
 * synchronized on that single instance, so reads and writes from different threads run one after
 * another.
 */
package com.rennevan.read.classic.utils;

import android.content.Context;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class DataBaseHelper {

    private static DataBaseHelper instance;

    /**
     * Static so that the handle, once opened, is shared by every caller.
     */
    private static KJDB db;

    private DataBaseHelper(Context context) {
        if (db == null) {
            db = KJDB.create(context, "TraditionalChineseMedicine");
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and build two
     * wrappers.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context);
        }
        return instance;
    }


    public synchronized <T> T findById(String id, Class<T> clazz) {
        return db.findById(id, clazz);
    }


    public synchronized <T> T findById(int id, Class<T> clazz) {
        return db.findById(id, clazz);
    }

    public synchronized void save(Object object) {
        db.save(object);
    }

    public synchronized void saveAll(List<?> object) {
        db.save(object);
    }

    public synchronized void reomve(Object object) {
        db.delete(object);
    }

    public synchronized void update(Object object) {
        db.update(object);
    }


    public synchronized <T> List<T> findAll(Class<T> clazz) {
        return db.findAll(clazz);
    }


    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderLy) {
        return db.findAllByWhere(clazz, strWhere, orderLy);
    }

}
