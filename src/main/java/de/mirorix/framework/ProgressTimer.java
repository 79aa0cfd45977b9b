package de.mirorix.framework;

import java.util.Timer;

/**
 * Timer that remembers whether it was cancelled, so a task that already ran can check it under
 * the timer's lock.
 */
public class ProgressTimer extends Timer
{
	private volatile boolean cancelled;

	public ProgressTimer()
	{
		// a daemon thread, so a pending progress dialog never keeps the process alive
		super(true);
	}

	@Override
	public void cancel()
	{
		cancelled = true;
		super.cancel();
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}
