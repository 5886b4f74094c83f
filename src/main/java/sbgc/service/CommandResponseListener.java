/*
 * Queues responses delivered by SerialCommandDispatcher in a bounded list and lets a caller block
 * until one or several arrive or the timeout passes. The static helpers register the listener,
 * send through SerialCommandProcessor, then wait, so an early reply is already queued.
 * onCommandReceived runs on the delivering thread and wakes waiters with notifyAll on the same
 * monitor. waitFor and waitForCount unregister on exit, so such a listener serves one exchange.
 */
package sbgc.service;

import java.util.LinkedList;

import org.apache.log4j.Logger;

import sbgc.service.upgrade.IProgressListener;

/**
 * Allows to send command and wait for response in synchronous mode
 */
public class CommandResponseListener implements Runnable, ICommandResponseListener{
	static final Logger logger = Logger.getLogger(CommandResponseListener.class.getName());
	
	/**
	 * While the queue holds this many commands, new ones are dropped with a warning instead of
	 * queued.
	 */
	public static final int CMD_BUF_MAX_SIZE = 100;
	private int commandId = -1;
	private LinkedList<SerialCommand> cmdBuf = new LinkedList<>();
	/**
	 * Wait budget in milliseconds. With the one-argument constructor it stays 0, so waitFor and
	 * waitForCount return only what is already queued, while run's wait(0) has no limit.
	 */
	private long timeout = 0;
	
	public CommandResponseListener(int commandId) {
		this.commandId = commandId;
	}

	public CommandResponseListener(int commandId, long timeout){
		this.commandId = commandId;
		this.timeout = timeout;
	}

	@Override
	protected void finalize() throws Throwable {
		SerialCommandDispatcher.getInstance().removeResponseListener(this);
		super.finalize();
	}

	@Override
	public int getCommandId(){
		return commandId;
	}

	@Override
	public void onCommandReceived(SerialCommand cmd) {
		synchronized (this) {
			if (!cmd.isHeavyDutyCommand(false))
				logger.trace("onCommandReceived " + cmd.toHeaderString());
			if (cmdBuf.size() < CMD_BUF_MAX_SIZE) {
				cmdBuf.add(cmd);
				notifyAll();
			} else
				logger.warn("buffer is overflown, command (" + cmd.id + ") is lost!");
		}
	}
	
	private boolean isResponseReceived(){
		return cmdBuf.size()>0;
	}

	public synchronized SerialCommand waitShort(long timeout) throws InterruptedException {
		SerialCommand res = null;

		// Waits at most once, and a notify can end that wait early. A timeout of 0 or less skips
		// the wait, so the call only polls.
		if (!isResponseReceived() && timeout>0)
			wait(timeout);

		if (cmdBuf.size() > 0)
			res = cmdBuf.poll();

		return res;
	}

	public SerialCommand waitFor(IProgressListener progressListener) throws InterruptedException {
		SerialCommand res = null;
		try {
			// Waits in 100 ms steps so progress can be reported and interruption checked. With
			// timeout 1000 there are at most 10 steps, reporting progress 0, 10, … 90.
			for (long i = 0; i < timeout && !Thread.currentThread().isInterrupted(); i += 100) {
				synchronized (this) {
					if (isResponseReceived())
						break;
					wait(100);
					// A listener returning false aborts with InterruptedException, and the finally
					// block still unregisters.
					if (progressListener != null)
						if (!progressListener.onProgressChange((int) (i * 100 / timeout)))
							throw new InterruptedException("Interrupted by user!");
				}
			}
		} finally {
			// Runs on normal exit, timeout, cancel or interruption, so the listener is always
			// removed and any queued response is returned; null means none arrived.
			synchronized (this) {
				SerialCommandDispatcher.getInstance().removeResponseListener(this);
				if (cmdBuf.size() > 0)
					res = cmdBuf.poll();
			}
		}
		return res;
	}
	
	/**
	 * Wait for several responses
	 */
	public SerialCommand[] waitForCount(IProgressListener progressListener, int count) throws InterruptedException {
		SerialCommand[] res = null;
		try {
			for (long i = 0; i < timeout && !Thread.currentThread().isInterrupted(); i += 100) {
				synchronized (this) {
					if (cmdBuf.size() >= count)
						break;
					wait(100);
					if (progressListener != null)
						if (!progressListener.onProgressChange((int) (i * 100 / timeout)))
							throw new InterruptedException("Interrupted by user!");
				}
			}
		} finally {
			synchronized (this) {
				SerialCommandDispatcher.getInstance().removeResponseListener(this);
				if (cmdBuf.size() > 0) {
					// Returns up to count responses, fewer on timeout, and null when none arrived;
					// any extras stay queued after the listener is removed.
					res = new SerialCommand[Math.min(cmdBuf.size(), count)];
					for (int i=0, l=res.length; i<l; i++)
						res[i] = cmdBuf.poll();
				}
			}
		}
		return res;
	}

	/**
	 * Wait for the response or timeout
	 */
	public static SerialCommand waitFor(int commandId, long timeout, IProgressListener progressListener) throws InterruptedException {
		return registerResponseListener(commandId, timeout).waitFor(progressListener);
	}

	/**
	 * Wait for the response or timeout
	 */
	public static SerialCommand waitFor(int commandId, long timeout) throws InterruptedException {
		return waitFor(commandId, timeout, null);
	}
	
	/**
	 * Register the response listener before sending the command to avoid missing of the response
	 */
	public static CommandResponseListener registerResponseListener(int commandId, long timeout) {
		CommandResponseListener commandResponseListener = new CommandResponseListener(commandId, timeout);
		SerialCommandDispatcher.getInstance().addResponseListener(commandResponseListener);
		return commandResponseListener;
	}

	public static SerialCommand sendCommandAndWaitAnswer(SerialCommand cmd, long timeout, IProgressListener progressListener) throws InterruptedException {
		// An already-interrupted caller gets null without anything being registered or sent.
		if (Thread.currentThread().isInterrupted()){
			logger.debug("Thread is interrupted, skipping..");
			return null;
		}
		CommandResponseListener listener = registerResponseListener(cmd.id, timeout);
		SerialCommandProcessor.sendCommand(cmd);
		return listener.waitFor(progressListener);
	}

	public static SerialCommand sendCommandAndWaitAnswer(SerialCommand command, long timeout) throws InterruptedException {
		return sendCommandAndWaitAnswer(command, timeout, null);
	}

	public static boolean sendCommandAndWaitConfirm(SerialCommand command, long timeout) throws InterruptedException {
		SerialCommand resp  = sendCommandAndWaitAnswer(command, timeout);
		// False on timeout or on a reply with any other id.
		return resp != null && resp.getId() == SerialCommand.CMD_CONFIRM;
	}

	public static SerialCommand[] sendCommandAndWaitAnswers(SerialCommand cmd, long timeout, IProgressListener progressListener, int count) throws InterruptedException {
		if (Thread.currentThread().isInterrupted()){
			logger.debug("Thread is interrupted, skipping..");
			return null;
		}
		CommandResponseListener listener = registerResponseListener(cmd.id, timeout);
		SerialCommandProcessor.sendCommand(cmd);
		return listener.waitForCount(progressListener, count);
	}

	@Override
	public void run() {
		logger.trace("Waiting command result...");
		synchronized (this) {
			try {
				// Blocks until the timeout expires or a response's notifyAll wakes it; an
				// interruption just ends the wait.
				wait(timeout);
			} catch (InterruptedException ignore) {
			}
			logger.trace("Out from command waiting.");
		}
	}
}
