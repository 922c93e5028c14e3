package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for a Play services task: it is complete when it is made, and listeners run at once on
 * the caller's thread.
 */
public class Task<TResult>
{
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forResult(TResult result)
    {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception)
    {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    /**
     * A failed task throws IllegalStateException here, unlike the library, which throws
     * RuntimeExecutionException wrapping the failure.
     */
    public TResult getResult()
    {
        if(exception != null)
            throw new IllegalStateException(exception);
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
    {
        if(isSuccessful())
            listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener)
    {
        listener.onComplete(this);
        return this;
    }
}
