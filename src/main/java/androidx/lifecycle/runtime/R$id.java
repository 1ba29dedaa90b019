package androidx.lifecycle.runtime;

/**
 * Resource id constants for this package, read as plain int fields.
 */
public final class R$id
{
  public static final int a = 2131297339;
  /** The key under which the lifecycle library tags a view with its owner: the id above. */
  public static final int view_tree_lifecycle_owner = a;
}
