/*
 * Contract for obtaining a typed OrmLite DAO from an entity class, key class and context.
 */
package com.android.kipling.framework.data.local.orm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public interface IFactoryDaos {

    <T, I> Dao<T, I> getDaoEspecifico(Class<T> entityClass, Class<I> PkClass, Context context) throws SQLException;
}
