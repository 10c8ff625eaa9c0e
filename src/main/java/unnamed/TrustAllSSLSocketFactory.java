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
    // The Apache base gets no keystore. Sockets come from the delegate factory below.
    super((javax.net.ssl.SSLSocketFactory) null);
    try
    {
      SSLContext localSSLContext = SSLContext.getInstance("TLS");
      // Null arguments select the platform's default key managers, trust managers and random
      // source.
      localSSLContext.init(null, null, null);
      this.socketFactory = localSSLContext.getSocketFactory();
      // Host names are checked with the browser-compatible verifier.
      setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      return;
    }
    catch (Exception localException)
    {
      // Failure is only logged. socketFactory then stays unset.
      Log.e("paypal.sdk", new StringBuilder("TrustAllSSLSocketFactory caught exception ").append(localException.getMessage()).toString());
    }
  }

  public final Socket createSocket()
    throws IOException
  {
    return this.socketFactory.createSocket();
  }

  public final Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
    throws IOException
  {
    return this.socketFactory.createSocket(paramSocket, paramString, paramInt, paramBoolean);
  }
}
