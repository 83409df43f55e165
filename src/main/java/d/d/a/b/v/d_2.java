package d.d.a.b.v;

/**
 * Adds nothing to its superclass and declares no members of its own.
 */
public class d_2
  extends d.d.a.b.n.e.a {}
