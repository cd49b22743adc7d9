/*
 * Generic queue contract the executors drain. They call take in an endless loop with no pause of
 * their own.
 */
package com.syrirex.framework.common.queue;

import java.util.Collection;

public interface Queue <T>{

    public boolean add(T queueEvent);
    
    public T remove();
    public T take() throws InterruptedException;
    public boolean addAll(Collection<T> queueEvents);
    public void clear();
    public int size();
    public boolean isEmpty();
}
