package d.d.a.b.v;

/**
 * Declares no members of its own; all behaviour comes from the superclass.
 */
public class e
  extends d.d.a.b.n.b_2 {}
