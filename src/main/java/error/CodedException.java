/*
 * Checked exception that carries an int error code along with the exception that caused it.
 */
package error;

public final class CodedException extends Exception {
   public final int errorCode;

   public CodedException(int code, Exception cause) {
      super(cause);
      this.errorCode = code;
   }
}
