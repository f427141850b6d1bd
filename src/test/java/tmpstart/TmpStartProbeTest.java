package tmpstart;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpStartProbeTest {
	@Test
	public void probe() throws Exception {
		System.out.println("TARGET " + RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
		 + " " + RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.ralsadex.simpletv.mc",0).versionName);
	}
}
