package com.beldelin.singletons;

import android.content.Context;

import com.beldelin.common.Constants;
import com.beldelin.common.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Singleton class that persists saved ads to disk.
 * We are using this class to manage saved ads.
 * 
 * Before using this class init() method should be called.
 * 
 */
public class AdsSaver {
	
	/**
	 * Static and set only by init(); every file access resolves the path through it.
	 */
	private static Context appContext;
	public static final String SAVED_ADS_FILENAME = Constants.SAVED_ADS_FILENAME;
	
	private Set<Record> records;
	private static AdsSaver INSTANCE;
	
	/**
	 * Get instance of this singleton class.
	 * 
	 * @return AdsSaver
	 */
	public static AdsSaver getInstance() {
		// Created lazily on first call. records stays null until init() loads it.
		if (INSTANCE == null)
			INSTANCE = new AdsSaver();
		return INSTANCE;
	}
	
	/**
	 * Private constructor.
	 */
	private AdsSaver() {}
	
	/**
	 * Initilize class. ALWAYS call this method before using other method 
	 * in this class!
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The context must be stored before load(), because load resolves the file through
		// appContext.
		appContext = context;
		load();
	}
	
	/**
	 * This methods loads records from disk and stores them 
	 * in record list which is used in the application.
	 */
	@SuppressWarnings("unchecked")
	public void load() {
		try {
			// Before init, appContext is null, so this throws NullPointerException, which is
			// turned into IllegalStateException below.
			File file = new File(appContext.getFilesDir(), SAVED_ADS_FILENAME);
			// The streams are closed also when reading fails.
			try (FileInputStream fis = new FileInputStream(file);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				// The file holds the HashSet that saveRecords serializes.
				records = (HashSet<Record>) ois.readObject();
			}
		} catch (FileNotFoundException e) {
			// No file yet means no saved ads, so start with an empty set. A file that cannot be
			// read is treated the same way.
			records = new HashSet<Record>();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			records = new HashSet<Record>();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			records = new HashSet<Record>();
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initialized");
		} catch (IOException e) {
			e.printStackTrace();
			records = new HashSet<Record>();
		}
	}
	
	/**
	 * This method saves records to disk on a background thread,
	 * if the saved ads file already exists.
	 */
	public void saveRecords() {
		// Serialization runs on its own background-priority thread so the caller does not wait for
		// disk.
		Thread save = new Thread(new Runnable() {
			
			@Override
			public void run() {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				
				try {
					File file = new File(appContext.getFilesDir(), SAVED_ADS_FILENAME);
					
					// Writes only when the file already exists; otherwise nothing is written.
					if (file.exists()) {
						try {
							FileOutputStream fos = new FileOutputStream(file);
							// Closes fos also when writing fails.
							try (fos; ObjectOutputStream oos = new ObjectOutputStream(fos)) {
								// Held while writing, so ads cannot be added or removed meanwhile.
								synchronized (AdsSaver.this) {
									oos.writeObject(records);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException e) {
					// Thrown on the save thread, not in the caller of saveRecords.
					throw new IllegalStateException("AdsSaver not initilalized");
				}
			}
		});

		save.start();
	}

	/**
	 * Add Record to saved Records list.
	 * 
	 * @param record
	 * @return boolean
	 */
	public synchronized boolean addRecord(Record record) {
		// Changes stay in memory until saveRecords() is called.
		try {
			// Uses Record equality; returns false when an equal record is already saved.
			return records.add(record);
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initilalized");
		}		
	}
	
	/**
	 * Remove record from saved Records list.
	 * 
	 * @param record
	 * @return boolean
	 */
	public synchronized boolean removeRecord(Record record) {
		try {
			return records.remove(record);
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initilalized");
		}		
	}
	
	/**
	 * Get set of saved records.
	 * 
	 * @return Set<Record> records
	 */
	public Set<Record> getSavedRecords() {
		// Returns the live set, not a copy, so changes made through it change the saved ads.
		// Returns null before init.
		return records;
	}
	
	/**
	 * Method used for checking if record is saved in our list.
	 * 
	 * @param record
	 * @return boolean
	 */
	public boolean isFavorite(Record record) {
		try {
			return records.contains(record);
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initilalized");
		}
	}
	
	/**
	 * Method to remove all records.
	 */
	public synchronized void deleteAll() {
		// Clears memory only; saveRecords() must follow to persist the empty set.
		try {
			records.clear();
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initilalized");
		}
	}
	
	/**
	 * Method to check if there are any saved records.
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		try {
			return records.size() == 0;
		} catch (NullPointerException e) {
			throw new IllegalStateException("AdsSaver not initilalized");
		}
	}

}
