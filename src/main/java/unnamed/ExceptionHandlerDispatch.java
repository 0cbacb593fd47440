/*
 * Delivers a coroutine exception to every registered handler and then to the current thread's
 * uncaught-exception handler. The handler list is loaded once, at class initialization, from
 * HandlerSource and made read-only. A handler that throws does not stop the loop. Its error is
 * reported at once to the thread's uncaught handler, wrapped in a RuntimeException with the
 * original suppressed, unless it is the original exception itself.
 */
package unnamed;

import java.util.List;

public final class ExceptionHandlerDispatch {
    public static final List handlers = ReadOnlyLists.optimize(ListBuilder.toMutableList(HandlerSource.load()));

    public static final void handleException(CoroutineContextHolder context, Throwable exception) {
        Throwable runtimeException;
        for (ExceptionHandler exceptionHandler : (List<ExceptionHandler>) handlers) {
            try {
                exceptionHandler.handleException(context, exception);
            } catch (Throwable handlerError) {
                Thread threadCurrentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = threadCurrentThread.getUncaughtExceptionHandler();
                if (exception == handlerError) {
                    runtimeException = exception;
                } else {
                    RuntimeException runtimeException2 = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    ThrowableUtils.addSuppressed(runtimeException2, exception);
                    runtimeException = runtimeException2;
                }
                uncaughtExceptionHandler.uncaughtException(threadCurrentThread, runtimeException);
            }
        }
        Thread threadCurrentThread2 = Thread.currentThread();
        try {
            // The context is attached as a suppressed StackTraceWrapper; if this fails, the error
            // goes to createFailureResult, and the final report still happens.
            ThrowableUtils.addSuppressed(exception, new StackTraceWrapper(context));
        } catch (Throwable suppressError) {
            AndroidUiUtils.createFailureResult(suppressError);
        }
        threadCurrentThread2.getUncaughtExceptionHandler().uncaughtException(threadCurrentThread2, exception);
    }
}
