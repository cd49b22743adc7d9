/*
 * Unit of work run by the executors. Returning false gets logged as a failure.
 */
package com.syrirex.framework.common.queue;

public interface QueueEvent {

    public boolean execute();
}
