/*
 * CancellationException that records a Job and an optional cause, is compared by value, and is
 * created without a stack trace.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
   public final Job job;

   public JobCancellationException(String message, Throwable cause, Job job) {
      super(message);
      this.job = job;
      if (cause != null) {
         this.initCause(cause);
      }

   }

   public boolean equals(Object obj) {
      if (obj != this) {
         if (obj instanceof JobCancellationException) {
            JobCancellationException other = (JobCancellationException)obj;
            // Two instances are equal when message, job and cause all match under
            // Intrinsics.areEqual, which accepts nulls on either side.
            if (Intrinsics.areEqual(other.getMessage(), this.getMessage()) && Intrinsics.areEqual(other.job, this.job) && Intrinsics.areEqual(other.getCause(), this.getCause())) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public Throwable fillInStackTrace() {
      // Sets an empty stack array instead of capturing the current stack, so creating these
      // exceptions costs no stack walk.
      this.setStackTrace(new StackTraceElement[0]);
      return (Throwable)this;
   }

   public int hashCode() {
      String message = this.getMessage();
      // checkNotNull throws on a null message, so hashCode needs a non-null message and job; a
      // null cause contributes 0.
      Intrinsics.checkNotNull(message);
      int hashCode = (message.hashCode() * 31 + this.job.hashCode()) * 31;
      Throwable cause = this.getCause();
      int result = hashCode + (cause != null ? cause.hashCode() : 0);
      return result;
   }

   public String toString() {
      return super.toString() + "; job=" + this.job;
   }
}
