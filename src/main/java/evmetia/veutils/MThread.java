/*
 * Runs a native thread procedure, given as two opaque long values, on a new Java Thread, and
 * offers join, sleep and a wait/notify pair on that thread's monitor.
 */
package evmetia.veutils;

class MThread {

	Thread hThread = null;

	private MThread() {

	}

	/**
	 * 用以创建一个线程并运行
	 *
	 * @param threadProc 线程函数地址
	 * @param userData 线程函数参数
	 * @return 错误码
	 */
	public int create(final long threadProc, final long userData) {
		Runnable r = new Runnable() {
			public void run() {
				// Both values go to the native method unchanged, on the new thread.
				nativeThreadProc(threadProc, userData);
			}
		};
		hThread = new Thread(r);
		hThread.start();
		return 0;
	}

	/**
	 * 用以等待线程结束
	 *
	 * @return 错误码
	 */
	public int exit() {
		// Needs create() to have run first, or hThread is null; an interrupted join is swallowed
		// and 0 is still returned.
		if (hThread.isAlive())
		{
			try {
				hThread.join();
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * 用以删除一个线程，本函数不做任何操作
	 *
	 * @return 错误码
	 */
	public int destroy() {
		return 0;
	}

	/**
	 * 用以暂停当前线程一段时间
	 */
	public int sleep(int ms) {
		try {
			Thread.sleep(ms);
		}catch(Exception e) {

		}
		return 0;
	}

	/**
	 * 用以恢复线程执行
	 */
	public synchronized int resume() {
		synchronized (hThread) {
			hThread.notify();
		}
		return 0;
	}

	/**
	 * 用以暂停线程执行
	 */
	public int suspend() {
		try {
			synchronized (hThread) {
				// Blocks the calling thread, not hThread, until resume() notifies this monitor; a
				// resume() that comes before the wait starts is not remembered.
				hThread.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private native int nativeThreadProc(long threadProc, long userData);

}
