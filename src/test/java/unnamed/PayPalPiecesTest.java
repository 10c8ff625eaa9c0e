/*
 * Tests four groups of billing helpers, each in its own nested class under the Enclosed runner:
 * the error-code mapper, the two name sets, the SSL socket factory and payment completion. The
 * first three run as plain JUnit tests. Only Completion needs Robolectric, because it builds a
 * real PaymentActivity. Completion sets the date read through PaymentActivity.d, calls
 * PaymentHolder.onComplete, and checks whether the screen finishes at once or later through the
 * timer read back with PaymentActivity.e.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The bundled billing pieces: error messages, the name sets, payment completion and the SSL factory.
 */
@RunWith(Enclosed.class)
public class PayPalPiecesTest {

    public static class ErrorMapper {
        @Test
        public void knownCodeGetsItsOwnMessage() {
            assertEquals("There was a problem communicating with the server. Please try again.",
                    PayPalErrorMapper.getErrorMessageForCode("SERVER_PROBLEM"));
        }

        @Test
        public void unknownCodeGetsTheFallbackWithTheCode() {
            String message = PayPalErrorMapper.getErrorMessageForCode("NO_SUCH_CODE");
            assertEquals("System error (NO_SUCH_CODE). Please try again later.", message);
        }

        /**
         * retryable is static state shared by every caller, so each check reads it right after its
         * setErrorCode call; the empty code must also come out non-retryable.
         */
        @Test
        public void onlyKnownRetryableCodesAreRetryable() {
            PayPalErrorMapper.setErrorCode("SERVER_COMMUNICATION_ERROR");
            assertTrue(PayPalErrorMapper.retryable);
            PayPalErrorMapper.setErrorCode("PARSE_RESPONSE_ERROR");
            assertFalse(PayPalErrorMapper.retryable);
            PayPalErrorMapper.setErrorCode("");
            assertFalse(PayPalErrorMapper.retryable);
        }
    }

    public static class NameSets {
        @Test
        public void cardTypeNameSetHoldsTheEnabledCardTypes() {
            Set<String> enabled = new HashSet<>();
            for (CardType type : CardType.values()) {
                if (type.enabled) {
                    enabled.add(type.getName());
                }
            }
            // Set equality needs the same members on both sides, so this proves every enabled
            // CardType name is in CardTypeNameSet and no disabled one is.
            assertEquals(enabled, new CardTypeNameSet());
            // Visa in and JCB out pin the enabled flags themselves, not only that the set agrees
            // with them.
            assertTrue(enabled.contains("Visa"));
            assertFalse(enabled.contains("JCB"));
        }

        @Test
        public void charsetNameSetHoldsEveryCharsetName() {
            CharsetNameSet names = new CharsetNameSet();
            // The size check plus the contains loop means exactly one name per CharsetType and no
            // extras; isSupported further requires each name to be a charset this JVM supports.
            assertEquals(CharsetType.values().length, names.size());
            for (CharsetType type : CharsetType.values()) {
                assertTrue(names.contains(type.getName()));
                assertTrue(Charset.isSupported(type.getName()));
            }
        }
    }

    public static class SslFactory {
        @Test
        public void makesSocketsThroughItsDelegate() throws Exception {
            TrustAllSSLSocketFactory factory = new TrustAllSSLSocketFactory();
            // The no-argument createSocket gives an unconnected socket, which must still be an
            // SSLSocket.
            assertTrue(factory.createSocket() instanceof SSLSocket);
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                    Socket plain = new Socket("127.0.0.1", server.getLocalPort());
                    Socket layered = factory.createSocket(plain, "127.0.0.1", server.getLocalPort(), true)) {
                // The layered socket wraps the already connected plain socket; an SSLSocket does
                // not handshake until its first I/O, so only its type, connection state and remote
                // port are checked.
                assertTrue(layered instanceof SSLSocket);
                assertTrue(layered.isConnected());
                assertEquals(server.getLocalPort(), layered.getPort());
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Completion {
        @Test
        public void completesAtOnceWhenTheDateHasPassed() {
            PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).create().get();
            // One second in the past means the shown time has passed, so onComplete must finish at
            // once, with RESULT_CANCELED and no timer stored.
            PaymentActivity.d(activity).setTime(System.currentTimeMillis() - 1000);
            new PaymentHolder(activity).onComplete();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
            assertNull(PaymentActivity.e(activity));
        }

        @Test
        public void completesAfterTheDelayOtherwise() throws Exception {
            PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).create().get();
            // Only 300 ms ahead: onComplete must not finish yet, and the loop polls every 20 ms
            // for up to five seconds for the delayed finish.
            PaymentActivity.d(activity).setTime(System.currentTimeMillis() + 300);
            new PaymentHolder(activity).onComplete();
            assertFalse(activity.isFinishing());
            long end = System.currentTimeMillis() + 5000;
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(activity.isFinishing());
            // The timer read back through e is cancelled so its thread does not outlive the test.
            PaymentActivity.e(activity).cancel();
        }
    }
}
