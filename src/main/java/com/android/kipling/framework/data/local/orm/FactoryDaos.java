/*
 * Supplies an OrmLite DAO for any entity class through the shared DBHelper; the key class only
 * fixes the generic type.
 */
package com.android.kipling.framework.data.local.orm;

import android.content.Context;

import com.android.kipling.framework.data.local.helper.DBHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FactoryDaos implements IFactoryDaos{

    @Override
    public <T, I> Dao<T, I> getDaoEspecifico(Class<T> entityClass, Class<I> PkClass, Context context) throws SQLException {
        return DBHelper.getInstance(context).getDao(entityClass);
    }

}
