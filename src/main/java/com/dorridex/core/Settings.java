/*
 * Keeps settings in memory and writes each change through to the record store. The constructor
 * opens or creates the store and loads every record, splitting at the first "=" so values may
 * themselves contain "=". put() updates memory first, then adds a record for a new key or
 * overwrites the record already known for that key. get() reads only memory, so any failure of the
 * store leaves values working for the current run.
 */
package com.dorridex.core;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps "key=value" records in a RecordStore named after the game, one record per key.
 */
public class Settings {
    private RecordStore store;
    private Hashtable values = new Hashtable();
    /**
     * Maps each key to its record id, so that putting a key again overwrites its record instead of
     * adding a second one.
     */
    private Hashtable recordIds = new Hashtable();

    public Settings(String name) {
        try {
            this.store = RecordStore.openRecordStore(name, true);
            RecordEnumeration records = this.store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                String record = new String(this.store.getRecord(id), "UTF-8");
                // A key cannot contain "=". A record with no "=" throws here, and that stops
                // loading of any records that follow.
                String key = record.substring(0, record.indexOf('='));
                this.values.put(key, record.substring(key.length() + 1));
                this.recordIds.put(key, new Integer(id));
            }
        }
        catch (Exception exception) {
        }
    }

    public String get(String key, String defaultValue) {
        String value = (String)this.values.get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, String value) {
        this.values.put(key, value);
        // If the store could not be opened, the write fails here silently and the value lives only
        // in memory.
        try {
            byte[] data = (key + "=" + value).getBytes("UTF-8");
            Integer id = (Integer)this.recordIds.get(key);
            if (id == null) {
                this.recordIds.put(key, new Integer(this.store.addRecord(data, 0, data.length)));
            } else {
                this.store.setRecord(id.intValue(), data, 0, data.length);
            }
        }
        catch (Exception exception) {
        }
    }
}
