// Stand-in for the Niagara framework.
package javax.baja.sys;

public class Type
{
}
