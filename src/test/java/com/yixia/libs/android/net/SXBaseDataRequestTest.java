/*
 * Checks that an SXBaseDataRequest cancelled while its background call is still running reports
 * exactly one finish to its listener, and that this finish carries the cancel code. The anonymous
 * subclass blocks inside doRequestWithParams on a latch, so the test can cancel at a known point
 * and then let the call return. The test then pumps the main looper until the AsyncTask status
 * reads FINISHED and compares the codes it recorded.
 */
package com.yixia.libs.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SXBaseDataRequestTest
{
    @Test
    public void aRequestCancelledInFlightFinishesOnceWithTheCancelCode() throws Exception
    {
        // started tells the test that the background call has begun; answer holds that call until
        // after cancleRequest, so the cancel always lands while the request is in flight.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        SXBaseDataRequest request = new SXBaseDataRequest()
        {
            @Override
            protected byte[] doRequestWithParams(Map<String, String> params)
            {
                started.countDown();
                try
                {
                    // The wait lasts at most 5 seconds; if the thread is interrupted, the wait
                    // ends early and the body below is still returned.
                    answer.await(5, TimeUnit.SECONDS);
                }
                catch (InterruptedException e)
                {
                }
                // A success body is returned even after the cancel, so the final assertion shows
                // that the cancel code is what gets reported.
                return "{\"result\":1}".getBytes();
            }

            @Override
            protected byte getResponseType()
            {
                return 1;
            }
        };
        final List<Integer> codes = new ArrayList<Integer>();
        request.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener()
        {
            @Override
            public void requestDidStarted(SXBaseDataRequest r)
            {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest r, SXRequestResult result)
            {
                // Every delivered code is kept, so a second finish would show up as a second
                // element in the list.
                codes.add(result.requestResultCode);
            }
        });
        request.execute();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        request.cancleRequest();
        answer.countDown();
        // Up to 250 rounds of 20 ms, about 5 seconds in all; AsyncTask's completion callbacks are
        // posted to the main looper, which Robolectric runs only when it is idled.
        for (int i = 0; i < 250 && request.getStatus() != AsyncTask.Status.FINISHED; i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(AsyncTask.Status.FINISHED, request.getStatus());
        assertEquals(Collections.singletonList(SXRequestResult.SXREQUEST_ERROR_CODE_CANCLE), codes);
    }
}
