/*
 * Callback that receives one flag telling whether an operation succeeded.
 */
package unnamed;

public interface CompletionListener {
    public void onCompleted(boolean isSuccessful);
}
