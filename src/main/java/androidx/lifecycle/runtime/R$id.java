package androidx.lifecycle.runtime;

/**
 * Resource id constants for this package, read as plain int fields.
 */
public final class R$id
{
  public static final int a = 2131297339;
}
