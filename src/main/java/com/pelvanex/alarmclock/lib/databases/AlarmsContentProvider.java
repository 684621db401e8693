/*
 * Exposes the alarms table for reading only: onCreate takes the shared AlarmsDatabase instance and
 * query hands its arguments to AlarmsDatabase.query, while delete, insert, update and getType
 * change nothing and return 0 or null.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class AlarmsContentProvider extends ContentProvider
{
    AlarmsDatabase database;
    
    @Override
    public boolean onCreate()
    {
        database = AlarmsDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The uri is not read, so every uri queries the same alarms table.
        return database.query(projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
