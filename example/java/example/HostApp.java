package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Plays the host app: runs FirstScreen, where Robolectric hosts the SDK.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=example.HostApp -Drobolectric.usePreinstrumentedJars=false
 */
public class HostApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            // runClasses prints nothing by itself, so each failure's trace is printed here.
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
