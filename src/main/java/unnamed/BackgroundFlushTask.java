/*
 * Runnable that flushes the shared BackgroundWorker instance each time it runs.
 */
package unnamed;

final class BackgroundFlushTask implements Runnable
{
	@Override
	public final void run ()
	{
		BackgroundWorker.INSTANCE.flush ();
	}
}
