/*
 * Lazily created singleton holding one single-thread executor, so submitted runnables run one at a
 * time in submission order. The holder class is initialised on the first getInstance call. excute
 * and submit behave identically and return nothing.
 */
package com.syrirex.framework.common.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 公共线程，单线程
 */
public class CommonExcutors {
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private static class LazyHolder {
        private static final CommonExcutors INSTANCE = new CommonExcutors();
    }
    public static CommonExcutors getInstance() {
        
        return LazyHolder.INSTANCE;
    }
   
    
    public void excute(Runnable runnable){
        threadPool.execute(runnable);
    }
    public void submit(Runnable runnable){
        threadPool.execute(runnable);
    }
}
