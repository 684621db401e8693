package com.velvatro.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log keeps at most maxLogs rows: each new entry pushes the oldest out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Test
	public void logKeepsTheNewestRowsUpToItsCap() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		Logger.init(context);
		Logger.disable(context);
		// the worker thread first stores what is on its way
		Thread.sleep(300);
		Logger.clearLogs(context);
		Logger.instance.maxLogs = 3;
		for (int i = 1; i <= 5; i++)
			new LogRecorder("entry " + i).run();
		assertEquals(3, Logger.count());
		String report = Logger.buildReport(context);
		assertFalse(report.contains("entry 2"));
		assertTrue(report.contains("entry 3") && report.contains("entry 5"));

		// Above the cap (it was lowered): the oldest rows go until there is room for one.
		Logger.instance.maxLogs = 1;
		new LogRecorder("entry 6").run();
		assertEquals(1, Logger.count());
		assertTrue(Logger.buildReport(context).contains("entry 6"));
		Logger.instance.maxLogs = 500;
		Logger.enable(context);
	}
}
