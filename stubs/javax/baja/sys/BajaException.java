// Stand-in for the Niagara framework.
package javax.baja.sys;

public class BajaException extends RuntimeException
{
  public BajaException(String msg, Throwable cause) { super(msg, cause); }
}
