package com.ralsadex.simpletv.tvstub;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test (its name keeps it out of `mvn test`): runs the TV stand-in's main() under an
 * Android host, for the README's command
 * `mvn -q test -Dtest=TvStandInRun -Dtv.name=StandIn-TV -Dtv.seconds=0` (0: until stopped).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvStandInRun {

	@Test
	public void run() throws Exception {
		// With tv.seconds at 0, main sleeps without end, so this run blocks until the process is
		// stopped.
		TvStandIn.main(new String[] {System.getProperty("tv.name", TvStandIn.DEFAULT_NAME),
				System.getProperty("tv.seconds", "0")});
	}
}
