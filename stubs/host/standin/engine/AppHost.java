// The app's start under Robolectric (the Android host here): the stand-in server, MainActivity and the host's
// pump, until the engine hears the init result. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package standin.engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		StandInServer.start();
		Host host = new Host();
		host.startMain();
		boolean told = host.pump(() -> NativeEngine.saw("nativeOnInitFinish"), 20000);
		System.out.println("AppHost: " + (told ? "started, engine told " + NativeEngine.last("nativeOnInitFinish")
				: "no init result within 20 s") + "; native calls: " + NativeEngine.calls());
	}
}
