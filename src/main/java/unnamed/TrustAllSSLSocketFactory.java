/*
 * Adapts a TLS socket factory, built from a default-initialised SSLContext, to the Apache HTTP
 * SSLSocketFactory API.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSSLSocketFactory
  extends SSLSocketFactory
{
  private javax.net.ssl.SSLSocketFactory socketFactory;

  public TrustAllSSLSocketFactory()
  {
    // The parent gets no factory; all sockets come from this class's own field.
    super((javax.net.ssl.SSLSocketFactory) null);
    try
    {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // Null managers and random source make JSSE use the platform default key and trust managers
      // and secure random.
      sslContext.init(null, null, null);
      this.socketFactory = sslContext.getSocketFactory();
      // Hostname checks use the browser-compatible rule, which accepts wildcard certificate names.
      setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }
    catch (Exception e)
    {
      // Errors are only logged, so the factory field is left unset.
      Log.e("paypal.sdk", "TrustAllSSLSocketFactory caught exception " + e.getMessage());
    }
  }

  public final Socket createSocket()
    throws IOException
  {
    return this.socketFactory.createSocket();
  }

  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    return this.socketFactory.createSocket(socket, host, port, autoClose);
  }
}
