/*
 * Static level methods send each message to logcat and, when file logging is on, to a lazily
 * created singleton whose WriterThread appends it to a dated file. Callers only enqueue; the
 * writer thread drains the shared queue under its lock, stamps each entry with the time it is
 * written, and sleeps when the queue is empty. release stops that thread and clears the singleton,
 * so the next log call starts a fresh logger. Old files are removed only by deleteOldLog, one day
 * at a time.
 */
package com.sensetime.senselock.task;

import android.os.Environment;
import android.util.Log;

import com.sensetime.senselock.Constants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * Logs to logcat and appends each entry to a daily file in the log directory,
 * written by a background thread.
 */
public class FileLogger {

	private static Boolean logcatEnabled = true;
	private static Boolean fileLogEnabled = true;
	/**
	 * With 'v' every level reaches its own Log method; other values restrict which branches of
	 * logInternal match.
	 */
	private static char minLevel = 'v';
	/**
	 * How many days back deleteOldLog reaches through getExpiryDate.
	 */
	private static int keepDays = 15;
	private static String LOG_FILE_NAME = "Log.txt";
	private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * logger.
	 */
	private volatile static FileLogger instance = null;
	private WriterThread writerThread = null;

	/**
	 * The Object overloads call toString first, so a null msg throws NullPointerException here.
	 */
	public static void warn(String tag, Object msg) {
		logInternal(tag, msg.toString(), 'w');
	}
	
	public static void error(String tag, Object msg) {
		logInternal(tag, msg.toString(), 'e');
	}
	
	public static void debug(String tag, Object msg) {	
		logInternal(tag, msg.toString(), 'd');
	}

	public static void info(String tag, Object msg) {
		logInternal(tag, msg.toString(), 'i');
	}
    public static void verbose(String tag, Object msg) {
        logInternal(tag, msg.toString(), 'v');
    }
	
	public static void warn(String tag, String msg) {
		logInternal(tag, msg, 'w');
	}
	
	public static void error(String tag, String msg) {
		logInternal(tag, msg, 'e');
	}
	
	public static void debug(String tag, String msg) {	
		logInternal(tag, msg, 'd');
	}

	public static void info(String tag, String msg) {
		logInternal(tag, msg, 'i');
	}
    public static void verbose(String tag, String msg) {
        logInternal(tag, msg, 'v');
    }
	
	private static void logInternal(String tag, String msg, char level) {
		if(logcatEnabled){
			if('e' == level && ('e' == minLevel || 'v' == minLevel)) {
				Log.e(tag, msg);
			} else if ('w' == level && ('w' == minLevel || 'v' == minLevel)) {
				Log.w(tag, msg);			
			} else if ('d' == level && ('d' == minLevel || 'v' == minLevel)) {
				Log.d(tag, msg);
			} else if ('i' == level && ('d' == minLevel || 'v' == minLevel)) {
				Log.i(tag, msg);
			} else {
				Log.v(tag, msg);
			}
		}

		if (fileLogEnabled) {
			// The first file write creates the singleton and starts its writer thread.
			getInstance().writeLog(String.valueOf(level), tag, msg);
		}
	}
	
	/**
	 * Get FileLogger instance
	 *
	 * @return FileLogger instance
	 */
	public static FileLogger getInstance() {
		if (instance == null) {
			synchronized (FileLogger.class) {
				if (instance == null) {
					instance = new FileLogger();
				}
			}
		}
		return instance;
	}
	
	private FileLogger() {
        writerThread = new WriterThread();
        writerThread.start();
	}

	// Multi-thread safe
	public synchronized void writeLog(String level, String tag, String msg) {
		// No timestamp is added here; writeEntry prefixes the time when the thread writes the
		// entry, which can lag the log call.
		String message = "    " + level + "    " + tag + "    " + msg;
		writerThread.enqueue(message);
	}
	
	private static void writeLogFile(String level, String tag, String msg) {
		Date date = new Date();
		String strDate = DATE_FORMAT.format(date);
		String message = TIME_FORMAT.format(date) + "    " + level + "    " + tag + "    " + msg;

		File dir = new File(Constants.LOG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir, strDate + LOG_FILE_NAME);
		FileWriter fileWriter;
		try {
			fileWriter = new FileWriter(file, true);
			BufferedWriter bufWriter = new BufferedWriter(fileWriter);
			bufWriter.write(message);
			bufWriter.newLine();
			bufWriter.close();
			fileWriter.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Removes only the file named for the date exactly keepDays ago; files older than that stay.
	 */
	public static void deleteOldLog() {
		String date = DATE_FORMAT.format(getExpiryDate());
		File file = new File(Constants.LOG_DIR, date + LOG_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
	}

    /**
     * The thread stops at its next wait, which throws InterruptedException; clearing instance
     * makes the next getInstance build a new logger and thread.
     */
    public void release() {
        if (writerThread != null) {
            writerThread.interrupt();
            writerThread = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    public class WriterThread extends Thread {
        /**
         * True while run is draining; enqueue skips the notify then and relies on run to see the
         * new entry.
         */
        private volatile boolean busy = false;
        private final Object lock = new Object();
        private ConcurrentLinkedQueue<String> pendingLogs = new ConcurrentLinkedQueue<>();

        /**
         * Starts true so messages queued before run begins send no notify; run drains them on its
         * first pass anyway.
         */
        WriterThread(){
            this.busy = true;
        }

        public boolean isExternalStorageMounted(){
            String ext_dir_state = Environment.getExternalStorageState();
            return ext_dir_state.equals(Environment.MEDIA_MOUNTED);
        }

        void enqueue(String message) {
            pendingLogs.add(message);
            if (!isBusy()) {
                wakeUp();
            }
        }

        public boolean isBusy() {
            return this.busy;
        }

        void wakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            while(true) {
                synchronized (lock) {
                    busy = true;
                    while (!pendingLogs.isEmpty()) {
                        try {
                            // Exceptions are swallowed per entry so one failed write does not stop
                            // the thread.
                            writeEntry(pendingLogs.poll());
                        } catch (Exception e) {
                        }
                    }
                    busy = false;
                    try {
                        // A message queued while busy was still set sent no notify, so the queue
                        // is checked again before waiting. wait() releases the lock.
                        // InterruptedException ends the thread.
                        if (pendingLogs.isEmpty()) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // interrupted by release(): stop the thread
                        return;
                    }
                }
            }
        }

        /**
         * Opens the file, appends one line and closes it for each entry; the name is the formatted
         * date followed by Log.txt, so each day gets its own file.
         */
        void writeEntry(String message) {
            Date date = new Date();
            String strDate = DATE_FORMAT.format(date);
            String line = TIME_FORMAT.format(date) + message;

            File dir = new File(Constants.LOG_DIR);
            // Recreated on every write if it is missing, for example after deleteLogDir.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, strDate + LOG_FILE_NAME);
            FileWriter fileWriter;
            try {
                fileWriter = new FileWriter(file, true);
                BufferedWriter bufWriter = new BufferedWriter(fileWriter);
                bufWriter.write(line);
                bufWriter.newLine();
                bufWriter.close();
                fileWriter.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Subtracts keepDays from the day of the month; the lenient Calendar rolls negative values
     * back, so day 10 minus 15 gives day -5, which normalizes into the previous month.
     */
    private static Date getExpiryDate() {
		Date baseDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(baseDate);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - keepDays);
		baseDate = calendar.getTime();

		return baseDate;
	}

	/**
	 * File.delete removes a directory only when it is empty, so the log files must be deleted
	 * first for this to succeed.
	 */
	public static void deleteLogDir() {
		File file = new File(Constants.LOG_DIR);
		if (file.isDirectory())
			file.delete();
	}

}
