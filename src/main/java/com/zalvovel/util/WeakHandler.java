/*
 * Wraps a Handler so that queued work does not keep outside objects alive. The callback is held
 * strongly by this object but only weakly by the inner Handler. Each posted Runnable is wrapped in
 * a Task that holds weak references. A Node in a lock-guarded doubly linked list keeps the strong
 * reference, so runnables stay alive as long as this object does. A Task unlinks its Node first
 * and then runs the Runnable.
 */
package com.zalvovel.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class WeakHandler {
    /**
     * This strong reference keeps the callback alive for the life of this object, because
     * CallbackHandler holds it only weakly.
     */
    private final Handler.Callback callback;  // hard reference to Callback. We need to keep callback in memory
    private Lock lock = new ReentrantLock();

    private final CallbackHandler handler;

    public WeakHandler() {
        this.callback = null;
        handler = new CallbackHandler();
    }

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback; // Hard referencing body
        handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    /**
     * The queue receives the Task wrapper, not r itself.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    /**
     * Messages go straight to the inner handler without any wrapping.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * Only the inner Handler's queue is cleared; Nodes already linked after head stay linked.
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * head is a sentinel with no Runnable; new Nodes go directly after it, so the list runs from
     * newest to oldest.
     */
    private final Node head = new Node(lock, null);
    private Task wrapRunnable(Runnable r) {
        // A null Runnable is rejected before any Node is created.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        Node node = new Node(lock, r);
        head.insertAfter(node);
        return node.handle;
    }

    private static class CallbackHandler extends Handler {


        private final WeakReference<Callback> wrCallback;

        CallbackHandler() {
            wrCallback = null;
        }

        CallbackHandler(WeakReference<Callback> wrCallback) {
            this.wrCallback = wrCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            // With the no-argument constructor, or once the callback has been collected, messages
            // are dropped.
            if (wrCallback == null) {
                return;
            }
            Callback callback = wrCallback.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }

    }

    static class Task implements Runnable {


        private final WeakReference<Runnable> wrRunnable;
        private final WeakReference<Node> wrNode;

        Task(WeakReference<Runnable> wrRunnable, WeakReference<Node> wrNode) {
            this.wrRunnable = wrRunnable;
            this.wrNode = wrNode;
        }

        @Override
        public void run() {
            Runnable r = wrRunnable.get();
            Node n = wrNode.get();
            // Unlinking first removes the list's strong reference before the Runnable runs; either
            // reference may already be cleared.
            if (n != null) n.remove();
            if (r != null) r.run();
        }

    }

    static class Node {
        final Task handle;
        final Runnable task;  // hard reference to the Runnable. We need to keep it in memory
        Lock lock;
        Node prev;
        Node next;

        public Node(Lock lock, Runnable r) {
            this.task = r;
            this.lock = lock;
            this.handle = new Task(new WeakReference<Runnable>(r),new WeakReference<Node>(this));
        }

        /**
         * 删除当前节点
         * @return
         */
        public Task remove() {
            // All Nodes share the WeakHandler's lock. Removing an already-unlinked Node only
            // resets its null links.
            lock.lock();
            try {
                if (this.prev != null)
                    this.prev.next = this.next;
                if (this.next != null)
                    this.next.prev = this.prev;
                this.prev = null;
                this.next = null;
            }finally {
                lock.unlock();
            }
            return this.handle;
        }

        /**
         * 将新节点插入到当前节点之后
         * @param n
         */
        public void insertAfter(Node n) {
            // Splices n between this node and its old next, so head→A followed by insertAfter(B)
            // gives head→B→A.
            lock.lock();
            try {
                if (this.next != null)
                    this.next.prev = n;
                n.next = this.next;
                this.next = n;
                n.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }
}
